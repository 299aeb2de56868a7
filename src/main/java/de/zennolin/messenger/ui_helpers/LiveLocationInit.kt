/*
 * Suspending function object whose only effect is to access LiveLocationRepository; Kotlin runs
 * the object's initializer only on that first access.
 */
package de.zennolin.messenger.ui_helpers

import de.zennolin.messenger.chat.main.attachment.live_location.LiveLocationRepository

import kotlinx.coroutines.CoroutineScope

internal class LiveLocationInit : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Referencing the object forces its initialization
        LiveLocationRepository
    }
}
