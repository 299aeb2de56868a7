/*
 * Notification model that wraps a NewMessagesAvailable value. It exposes a fixed key string and
 * reports the new-messages-available type identifier.
 */
package de.weldetia.zennolin.push_notifications.model

import de.weldetia.zennolin.push_notifications.model.local.NewMessagesAvailable

class NotificationModelNewMessagesAvailable(model: NewMessagesAvailable) :
    BaseNotificationModel<NewMessagesAvailable>(model) {

    val modelKey: String
        get() = "new-messages-available"

    val type: NotificationType
        get() = NotificationType.NEW_MESSAGES_AVAILABLE

    override fun getNotificationType(): Int = type.typeIdentifier

}
