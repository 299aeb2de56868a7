/*
 * Receives each message resource, converts its messages to UI messages and forwards the result
 * downstream.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts the collected [Resource] of [Message]s to a [Resource] of [UIMessage]s.
 */
class OldMessagesCollector(
    private val collector: FlowCollector<Resource<List<UIMessage>>>
) : FlowCollector<Resource<List<Message>>> {

    override suspend fun emit(value: Resource<List<Message>>) {
        // Null data maps to null, and the resource is still forwarded.
        val newMessages = value.data?.map { UIMessage(it) }
        collector.emit(value.withData(newMessages))
    }
}
