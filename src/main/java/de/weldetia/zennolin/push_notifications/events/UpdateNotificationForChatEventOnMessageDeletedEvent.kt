/*
 * An event that holds the deleted message along with the context and chat passed to BaseChatEvent.
 * Its name is a fixed string declared here without override.
 */
package de.weldetia.zennolin.push_notifications.events

import android.content.Context
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.messages.Message

internal class UpdateNotificationForChatEventOnMessageDeletedEvent(
    context: Context,
    chat: BaseChat,
    val deletedMessage: Message,
) : BaseChatEvent(context, chat) {
    val name: String
        get() = "UpdateNotificationForChatEventOnMessageDeleted"
}
