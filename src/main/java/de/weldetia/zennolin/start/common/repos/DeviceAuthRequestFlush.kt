/*
 * On invoke, clears the active device auth request and does not use the coroutine scope passed in.
 */
package de.weldetia.zennolin.start.common.repos

import kotlinx.coroutines.CoroutineScope

internal class DeviceAuthRequestFlush : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DeviceAuthRequestRepository.clearActiveRequest()
    }
}
