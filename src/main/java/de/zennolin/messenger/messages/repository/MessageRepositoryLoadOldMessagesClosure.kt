/*
 * Serves as the body of a flow that first emits one chat page of stored messages as a success from
 * the old database. It then emits the server results for that page, converted to UI messages. The
 * stored page is collected into a list before any emission, so its first and last timestamps can
 * bound the server request.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import java.util.Date

/**
 * Emits the locally stored old messages first and afterwards the messages fetched for the
 * range those cover.
 */
internal class MessageRepositoryLoadOldMessagesClosure(
    private val chatType: ChatType,
    private val chatId: Long,
    private val offset: Int,
    private val count: Int,
    private val startDate: Date?
) : suspend (FlowCollector<Resource<List<UIMessage>>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Resource<List<UIMessage>>>) {
        MessageRepository.loadingCount++

        val oldFlow = MessageRepository.observeMessages(chatType, chatId, offset, count)
        val oldMessages = mutableListOf<Message>()
        oldFlow.collect(MessageListCollector(oldMessages))
        val loadedMessages = oldMessages.map { UIMessage(it) }
        collector.emit(Resource.success(loadedMessages, DataSource.OLD_DB))

        var actualOffset = offset
        var actualCount = count
        var endDate: APIDate? = null
        var startingDate = startDate

        // Example: with count 20 and stored messages present, the server is asked for 40 messages
        // with offset -1, between the last stored time and the given start date or else the first
        // stored time.
        if (oldMessages.isNotEmpty()) {
            if (startingDate == null) {
                startingDate = oldMessages.first().time
            }
            endDate = oldMessages.last().time
            actualCount = 2 * count
            actualOffset = -1
        } else {
            // With no stored messages, any start date passed in is dropped, and the original
            // offset and count are sent.
            startingDate = null
        }

        val newFlow = MessageRepository.getMessagesFromServer(
            chatType,
            chatId,
            false,
            actualCount,
            actualOffset,
            endDate,
            startingDate
        )
        // Server results arrive only after the stored page has been emitted.
        collector.emitAll(OldMessagesFlow(newFlow))
    }
}
