/*
 * A suspend callback that, when invoked, cancels the live-location share for the entry's message
 * ID.
 */
package de.zennolin.messenger.chat.main.attachment.live_location

import kotlinx.coroutines.CoroutineScope

internal class LiveLocationExpiryCleaner(private val entry: MutableMap.MutableEntry<Long, LiveLocationShare>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LiveLocationRepository.cancelMessageShare(entry.value.model.messageID)
    }
}
