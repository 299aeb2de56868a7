package de.weldetia.zennolin.push_notifications.events

import android.content.Context
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.messages.Message

/**
 * Sent when a message is read so the chat's notification can be updated. Unlike the
 * deleted-message event, this is not a data class.
 */
internal class UpdateNotificationForChatEventOnMessageReadEvent(
    override val context: Context,
    override val chat: BaseChat,
    val message: Message,
) : BaseChatEvent(context, chat) {
    override val name: String
        get() = "UpdateNotificationForChatEventOnMessageRead"
}
