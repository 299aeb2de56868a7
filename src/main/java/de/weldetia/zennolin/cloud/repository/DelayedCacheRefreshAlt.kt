/*
 * Suspends the coroutine for five seconds, then calls reloadCache on the repository.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.extensions.toMillisFromSeconds
import kotlinx.coroutines.delay

suspend fun CloudRepository.delayedCacheRefreshAlt() {
    delay(5L.toMillisFromSeconds())
    reloadCache()
}
