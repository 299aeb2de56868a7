/*
 * Handles an auth check result. Any non-success result is ignored. A successful result whose data
 * is isAuthFailed makes the activity's authViewModel log the user out, using the resource's
 * display message.
 */
package de.weldetia.zennolin.start

import de.weldetia.zennolin.other.extensions.isAuthFailed
import de.weldetia.zennolin.repository.Resource
import de.jalvirio.zennolin.stashlog.logInfo

internal class AuthCheckCallback(
    private val activity: StartActivity,
) : (Resource<Boolean>) -> Unit {

    fun onAuthCheckResult(resource: Resource<Boolean>) {
        if (!resource.isSuccess()) return

        activity.logInfo("Auth check was successful.")
        if (resource.data.isAuthFailed) {
            activity.logInfo("Auth check failed")
            val model = activity.authViewModel
            model.logoutBecauseAuthNotOk(activity, resource.getDisplayMessage(activity))
        }
    }

    override fun invoke(p1: Resource<Boolean>) = onAuthCheckResult(p1)
}
