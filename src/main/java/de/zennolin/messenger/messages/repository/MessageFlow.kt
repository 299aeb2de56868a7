/*
 * Acts as a flow body for one page of a chat: cached messages run through the repository's message
 * flow, and MessageCollector forwards each non-empty batch downstream and stores it.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.flow.FlowCollector

internal class MessageFlow(
    private val chatType: ChatType,
    private val chatId: Long,
    private val offset: Int,
    private val limit: Int
) : suspend (FlowCollector<Collection<Message>>) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<Collection<Message>>
    ) {
        val messages = MessageRepository.getCachedMessages(chatType, chatId, limit, offset)
        MessageRepository.getMessagesFlow(messages)
            .collect(MessageCollector(collector))
    }
}
