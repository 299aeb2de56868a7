/*
 * Wraps a downstream collector: empty batches are dropped, and each non-empty batch of messages is
 * forwarded and then stored through MessageRepository in a launched IO coroutine.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.flow.FlowCollector

internal class MessageCollector(
    private val collector: FlowCollector<Collection<Message>>
) : FlowCollector<Collection<Message>> {
    override suspend fun emit(value: Collection<Message>) {
        if (value.isEmpty()) return
        collector.emit(value)
        launchIO {
            MessageRepository.storeMessages(value)
        }
    }
}
