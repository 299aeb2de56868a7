/*
 * Suspends until AuthRepository's expiry flow yields data, then logs that value in an info message
 * about membership expiry and logout.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.coroutines.awaitData
import de.jalvirio.zennolin.stashlog.logInfo
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.membershipExpiryCheck() {
    "Company membership has expired and user has been logged out: ${AuthRepository.expiryFlow().awaitData()}".also {
        AuthRepository.logInfo(it)
    }
}
