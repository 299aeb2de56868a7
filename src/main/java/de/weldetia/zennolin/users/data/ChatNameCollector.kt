/*
 * Turns each emitted list of chats into "sent to" texts for the messages of those chats, sending
 * one pair of message id and text per message into the producer scope's channel. Group and channel
 * names are read from, or stored into, the shared chatNames map. Sender names are read from, or
 * stored into, the shared userNames map, so repeated emissions reuse them. Unknown senders are
 * loaded from UserRepository and also put into its cache.
 */
package de.weldetia.zennolin.users.data

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.other.extensions.isOwnUserId
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import java.util.concurrent.ConcurrentHashMap

internal class ChatNameCollector(
    private val chatNames: ConcurrentHashMap<Pair<ChatType, Long>, String>,
    private val messagesByChat: Map<Pair<ChatType, Long>, List<Message>>,
    private val trimLastName: Boolean,
    private val userNames: ConcurrentHashMap<Long, String>,
    private val context: Context,
    private val producerScope: ProducerScope<Pair<Long, String>>
) : FlowCollector<Resource<List<BaseChat_Room>>> {
    override suspend fun emit(value: Resource<List<BaseChat_Room>>) {
        processChats(value)
    }

    /**
     * Processes emitted chats to read or calculate the chat names
     */
    suspend fun processChats(res: Resource<List<BaseChat_Room>>) {
        // An emission without data produces nothing; only a Resource that carries a chat list
        // leads to texts being sent.
        val chats = res.data ?: return

        chats.forEach { chat ->
            val isGroupOrChannel = chat.isGroupConversation() || chat.chatType == ChatType.CHANNEL
            var chatName: String? =
                if (isGroupOrChannel) {
                    chatNames[chat.chatType to chat.id] ?: run {
                        val chatName = with(UsernameRepository) { chat.getChatName(trimLastName) }
                        // putIfAbsent keeps the name stored first if another coroutine wrote one
                        // in between, so every message of a chat uses the same name.
                        val oldName = chatNames.putIfAbsent(chat.chatType to chat.id, chatName)
                        oldName ?: chatName
                    }
                } else {
                    null
                }

            // Chats with no grouped messages are skipped here, though a group or channel has
            // already had its name cached above.
            val messages = messagesByChat[chat.chatType to chat.id] ?: return@forEach
            messages.forEach chatMessages@{ message ->
                var userName: String? = userNames[message.getSenderId()]

                val isMyMessage by lazy { isOwnUserId(message.getSenderId()) }
                if (isMyMessage) {
                    // For a one-to-one chat, chatName stays null until a message from the own user
                    // needs it for the "sent to" text; this name is never stored in chatNames.
                    if (chatName == null) {
                        chatName = with(UsernameRepository) { chat.getChatName(trimLastName) }
                    }
                    if (userName == null) {
                        userName = context.getString(R.string.you)
                        userNames[message.getSenderId()] = userName
                    }
                }
                // If the sender cannot be loaded or no name can be built from it, the message is
                // skipped and no pair is sent for it.
                if (userName == null) {
                    val user =
                        UserRepository.getUser(message.getSenderId()).firstOrNull() ?: return@chatMessages
                    UserRepository.cache.put(user.id, user)
                    userName = StringUtils.getUserName(UserLite.fromUser(user), trimLastName) ?: return@chatMessages
                    userNames[message.getSenderId()] = userName
                }

                // Group, channel and own messages name the chat; other one-to-one messages use the
                // "sent to you" text with only the sender's name.
                var text = if (isGroupOrChannel || isMyMessage) {
                    context.getString(R.string.sent_to, userName, chatName)
                } else {
                    context.getString(R.string.sent_to_you, userName)
                }

                // send suspends while the channel cannot take the pair.
                producerScope.send((message.id to text))
            }
        }
    }
}
