/*
 * When invoked, clears the active device auth request and ignores the supplied coroutine scope.
 */
package de.weldetia.zennolin.start.common.repos

import kotlinx.coroutines.CoroutineScope

internal class DeviceAuthRequestCleanup : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DeviceAuthRequestRepository.clearActiveRequest()
    }
}
