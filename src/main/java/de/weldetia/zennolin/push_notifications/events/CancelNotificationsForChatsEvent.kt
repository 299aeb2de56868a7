/*
 * An event data class that carries a Context and a collection of chats, and reports a fixed name.
 */
package de.weldetia.zennolin.push_notifications.events

import android.content.Context
import de.weldetia.zennolin_api.model.base.BaseChat

internal data class CancelNotificationsForChatsEvent(
    val context: Context,
    val chatCollection: Collection<BaseChat>
) : NotificationEvent {

    override val name: String
        get() = "CancelNotificationsForChatsEvent"
}
