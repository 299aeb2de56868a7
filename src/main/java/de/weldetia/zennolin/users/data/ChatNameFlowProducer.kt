/*
 * Loads the chats for the given chat ids and collects each emission with a ChatNameCollector. That
 * collector shares this producer's name caches, message map and channel.
 */
package de.weldetia.zennolin.users.data

import android.content.Context
import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.channels.ProducerScope
import java.util.concurrent.ConcurrentHashMap

internal class ChatNameFlowProducer(
    private val chatTypes: Map<ChatType, Set<Long>>,
    private val chatNames: ConcurrentHashMap<Pair<ChatType, Long>, String>,
    private val messagesByChat: Map<Pair<ChatType, Long>, List<Message>>,
    private val trimLastName: Boolean,
    private val userNames: ConcurrentHashMap<Long, String>,
    private val context: Context,
    private val producerScope: ProducerScope<Pair<Long, String>>
) {
    /**
     * Loads the chats of the given messages and emits a
     * Pair<MessageId, sent-to text> for every message
     **/
    suspend fun produce() {
        // collect suspends until the chat flow completes, so produce returns only then. Each new
        // emission of the chat list runs the collector again for every chat in it.
        ChatRepository.getChats(chatTypes)
            .collect(ChatNameCollector(chatNames,
                messagesByChat,
                trimLastName,
                userNames,
                context,
                producerScope))
    }
}
