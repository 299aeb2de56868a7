/*
 * Turns each emission of a user-info resource into message-ID and label pairs, which it sends to
 * the producer channel. For each user it settles on one sender name and caches it in the shared
 * senderNames map. It then labels that user's messages either as sent to you or as sent to a named
 * chat, caching chat names in chatNameByIdPair. Both maps are also handed to ChatNameFlowProducer,
 * so every cache write goes through putIfAbsent.
 */
package de.weldetia.zennolin.users.data

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin.other.extensions.isOwnUserId
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] to [collect][FlowCollector.emit] the resource data and emitted values of the related flow to [send][ProducerScope.send] the result to the producer.
 */
internal class SenderNameCollector(
    private val senderNames: ConcurrentHashMap<Long, String>,
    private val messagesByUserId: Map<Long, List<Message>>,
    private val context: Context,
    private val useFullNames: Boolean,
    private val producer: ProducerScope<MessageToSenderNamePair>,
    private val chatNameByIdPair: ConcurrentHashMap<ChatTypeIdPair, String>
) : FlowCollector<Resource<List<UserLite>>> {
    override suspend fun emit(value: Resource<List<UserLite>>) {
        // A resource with null data sends nothing, and the collector waits for the next emission.
        val collectedUserInfo = value.data ?: return

        for (userInfo in collectedUserInfo) {
            val userId = userInfo.id
            // A name cached by an earlier emission or by the other map user is reused without
            // formatting it again.
            val senderName = senderNames[userId] ?: run {
                val name = if (isOwnUserId(userId)) {
                    context.getString(R.string.you)
                } else {
                    // A null name makes run return null, and the continue below skips this user
                    // and all of their messages.
                    StringUtils.getUserDisplayName(userInfo, useFullNames) ?: return@run null //cancel this iteration cycle if no name is displayable
                }
                // putIfAbsent returns the value that is already stored if another writer got there
                // first, so every message from one user gets the same name.
                senderNames.putIfAbsent(userId, name) ?: name
            } ?: continue

            // A user with no messages in this batch is skipped.
            for (message in messagesByUserId[userId] ?: continue) {
                // A message whose chat is not in the ChatRepository cache gets no label.
                val chat = ChatRepository.getCache(message.chatType)?.get(message.targetId) ?: continue
                // Only a one-to-one chat with another user is labelled as sent to you; groups,
                // channels and the own user's messages name the chat instead.
                if (!chat.isGroupConversation() && chat.chatType != ChatType.CHANNEL && !isOwnUserId(userId)) {
                    producer.send(message.id to context.getString(R.string.sent_to_you, senderName))
                } else {
                    val idPair: ChatTypeIdPair = chat.chatType to chat.id
                    val chatName = chatNameByIdPair[idPair] ?: run {
                        val chatName = with(UsernameRepository) { chat.getChatName(useFullNames) }
                        // This uses the same first-writer-wins caching as the sender names.
                        chatNameByIdPair.putIfAbsent(idPair, chatName) ?: chatName
                    }
                    producer.send(message.id to context.getString(R.string.sent_to, senderName, chatName))
                }
            }
        }
    }
}
