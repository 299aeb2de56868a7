/*
 * Groups a batch of messages by chat, by chat type and by sender, then feeds one producer channel
 * from two sources. A launched ChatNameFlowProducer is the first source. The second is
 * SenderNameCollector, which collects user info for the senders. Both receive the same concurrent
 * maps of sender names and chat names.
 */
package de.weldetia.zennolin.users.data

import android.content.Context
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.other.extensions.isIgnoredUserId
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.jalvirio.zennolin.stashlog.log
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

internal class SenderNamesProducer(
    private val messages: Collection<Message>,
    private val source: DataHolder.CallSource,
    private val useFullNames: Boolean,
    private val context: Context
) {
    /**
     * This [produces][ProducerScope.send] the messages ID to sender names and localized chat names in a [Pair] as needed.
     *
     * @receiver The [ProducerScope].
     */
    suspend fun ProducerScope<MessageToSenderNamePair>.produce() {
        // With no messages, nothing is grouped or launched, and no pair is sent.
        if (messages.isEmpty()) {
            log("No messages transmitted, cancel flow collector for sender names.")
            return //cancel flow, because there is nothing to do here if no messages exists
        }

        val messagesByChat = mutableMapOf<ChatTypeIdPair, MutableList<Message>>()
        val chatIdsPerChatType = mutableMapOf<ChatType, MutableSet<Long>>()
        val messagesByUserId = mutableMapOf<Long, MutableList<Message>>()

        // This makes one pass over the messages. For example, two messages from sender 7 in
        // (GROUP, 3) and one in (GROUP, 4) give two chat keys, GROUP mapped to {3, 4}, and sender
        // 7 mapped to three messages.
        for (message in messages) {
            val pair: ChatTypeIdPair = message.chatType to message.targetId
            messagesByChat.getOrPut(pair) { mutableListOf() }.add(message)
            messagesByUserId.getOrPut(message.senderId) { mutableListOf() }.add(message)
            chatIdsPerChatType.getOrPut(message.chatType) { mutableSetOf() }.add(message.targetId)
        }
        // These maps are concurrent because the launched job and the collector below both read and
        // write them.
        val chatNamesPerChatTypeIdPair = ConcurrentHashMap<ChatTypeIdPair, String>()
        val senderNames = ConcurrentHashMap<Long, String>()

        // The launched job runs alongside the user-info collection in the producer's scope.
        launch {
            ChatNameFlowProducer(
                chatIdsPerChatType,
                chatNamesPerChatTypeIdPair,
                messagesByChat,
                useFullNames,
                senderNames,
                context,
                this@produce
            )
        }

        // Ignored senders get no user lookup, but their messages still count towards the chat
        // groupings passed to the launched job.
        val senderIds = messages.filter { !isIgnoredUserId(it.senderId) }.map { it.senderId }.toSet()
        // If every sender is ignored, only the launched job can send pairs.
        if (senderIds.isEmpty()) return
        val senderInfoFlow = UserRepository.getUserLiteInfosByIds(source, senderIds)

        // collect suspends until the user-info flow completes, passing each emission to the
        // collector.
        senderInfoFlow.collect(
            SenderNameCollector(
                senderNames,
                messagesByUserId,
                context,
                useFullNames,
                this@produce,
                chatNamesPerChatTypeIdPair
            )
        )
    }
}
