/*
 * Wraps a flow of message resources so that each resource reaches the downstream collector with
 * its messages turned into UI messages, through NewMessagesCollector.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts the collected [Resource] of [Message]s to a [Resource] of [UIMessage]s.
 */
class MessageRepositoryLoadNewMessagesInlinedMapClosure(
    private val flow: Flow<Resource<List<Message>>>
) : Flow<Resource<List<UIMessage>>> {

    /**
     * Each call collects the wrapped flow again from its start.
     */
    override suspend fun collect(collector: FlowCollector<Resource<List<UIMessage>>>) {
        flow.collect(NewMessagesCollector(collector))
    }
}
