/*
 * Wraps a message resource flow so that collectors receive UI message resources, each emission
 * being converted by OldMessagesCollector.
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
class OldMessagesFlow(private val flow: Flow<Resource<List<Message>>>) : Flow<Resource<List<UIMessage>>> {

    override suspend fun collect(collector: FlowCollector<Resource<List<UIMessage>>>) {
        // Every collect call collects the wrapped flow again.
        flow.collect(OldMessagesCollector(collector))
    }
}
