package de.weldetia.zennolin.push_notifications.events

import android.content.Context
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.messages.Message

/**
 * Sent when a message is read so the chat's notification can be updated.
 */
internal class UpdateNotificationForChatEventOnMessageReadEvent(
    context: Context,
    chat: BaseChat,
    val message: Message,
) : BaseChatEvent(context, chat) {
    val name: String
        get() = "UpdateNotificationForChatEventOnMessageRead"
}
