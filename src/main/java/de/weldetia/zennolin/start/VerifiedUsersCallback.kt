/*
 * Receives the result of loading verified users and only logs its outcome.
 */
package de.weldetia.zennolin.start

import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.repository.Resource
import de.jalvirio.zennolin.stashlog.logInfo

internal class VerifiedUsersCallback(
    private val activity: StartActivity,
) : (Resource<Boolean>) -> Unit {

    fun onVerifiedUsersResult(res: Resource<Boolean>) {
        // Error is tested before success, so a resource that reports both only logs the API error;
        // any other state does nothing.
        when {
            res.isError() -> res.error.logApiError()
            res.isSuccess() -> activity.logInfo("Successfully loaded verified users.")
        }
    }

    override fun invoke(p1: Resource<Boolean>) = onVerifiedUsersResult(p1)
}
