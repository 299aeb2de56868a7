/*
 * Runs the activity's checkEncryption when this suspend block is invoked in a coroutine scope.
 */
package de.weldetia.zennolin.start

import kotlinx.coroutines.CoroutineScope

internal class StorageWarningRetryCoroutine(
    private val activity: StartActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.checkEncryption()
    }
}
