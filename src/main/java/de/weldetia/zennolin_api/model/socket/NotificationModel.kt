/*
 * Turns a notification payload into a message, its sender, a chat type and the chat it belongs to.
 * All of the work happens in init. The nested "message" object yields both message and sender. The
 * top-level "type" string picks the ChatType, and that type decides which object becomes chat.
 */
package de.weldetia.zennolin_api.model.socket

import androidx.annotation.Keep

import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.User

class NotificationModel @Keep
constructor(json: ServerJsonObject) {

    val message: Message?

    val sender: User?

    val chatType: ChatType?

    var chat: BaseChat?

    init {
        val messageModel = json.optJSONObject("message")

        this.message = messageModel?.getObject(Message::class.java)

        // The sender is read from inside the message object, not the top level, so a missing
        // "message" leaves both message and sender null.
        sender = messageModel?.optObject("sender", User::class.java)

        this.chatType = ChatType.findByKey(json.optString("type"))

        var resultChat: BaseChat? = null

        // Only CHANNEL and CONVERSATION produce a chat; any other type, including null, leaves
        // chat null.
        when (chatType) {
            ChatType.CHANNEL -> resultChat = json.optObject("channel", Channel::class.java)
            ChatType.CONVERSATION -> {
                val jsonConversation = json.optJSONObject("conversation")
                if (jsonConversation != null) {
                    val conversationModel = jsonConversation.getObject(Conversation::class.java)
                    if (conversationModel != null) {
                        // Members are parsed from the same conversation JSON so the deleted count
                        // and a fallback name can be derived from them before the chat is stored.
                        val userList = MessageConn.parseMembers(jsonConversation)

                        conversationModel.updateDeletedCount(userList)
                        // Gruppenchat hat leeren Namen
                        if (conversationModel.name.isEmpty()) {
                            conversationModel.setNameFromUsers(userList)
                        }
                        resultChat = conversationModel
                    }
                }
            }
            else -> {
            }
        }

        this.chat = resultChat

    }
}
