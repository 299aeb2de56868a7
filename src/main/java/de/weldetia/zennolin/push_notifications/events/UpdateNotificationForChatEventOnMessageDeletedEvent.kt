package de.weldetia.zennolin.push_notifications.events

import android.content.Context
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.messages.Message

/**
 * Sent when a message is deleted so the chat's notification can be updated. The deleted message
 * goes with the chat.
 */
internal data class UpdateNotificationForChatEventOnMessageDeletedEvent(
    override val context: Context,
    override val chat: BaseChat,
    val deletedMessage: Message,
) : BaseChatEvent(context, chat) {
    override val name: String
        get() = "UpdateNotificationForChatEventOnMessageDeleted"
}
