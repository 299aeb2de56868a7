/*
 * Waits five seconds, then logs and asks the cloud repository to refresh the quota; cancelling
 * during the wait skips the refresh.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.extensions.toMillisFromSeconds
import de.weldetia.zennolin.other.extensions.logDebug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.quotaUpdateSuspend() {
    delay(5L.toMillisFromSeconds())
    logDebug("insertFileSuspend // Quota update!")
    CloudRepository.instance.updateQuota()
}
