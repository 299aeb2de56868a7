package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts the collected [Resource] of [Message]s to a [Resource] of [UIMessage]s and passes it
 * to the [collector].
 */
class NewMessagesCollector(
    private val collector: FlowCollector<Resource<List<UIMessage>>>
) : FlowCollector<Resource<List<Message>>> {

    /**
     * A null data list stays null, so a resource without data keeps its state; an empty list maps
     * to an empty list.
     */
    override suspend fun emit(value: Resource<List<Message>>) {
        val newMessages = value.data?.map { UIMessage(it) }
        collector.emit(value.withData(newMessages))
    }
}
