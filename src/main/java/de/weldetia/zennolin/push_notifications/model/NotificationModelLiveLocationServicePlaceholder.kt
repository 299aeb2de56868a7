/*
 * Notification model built on a new LiveLocationPlaceholderModel that takes no input. It exposes a
 * fixed key string and reports the live location placeholder type identifier.
 */
package de.weldetia.zennolin.push_notifications.model

import de.weldetia.zennolin.push_notifications.model.firebase_messages.LiveLocationPlaceholderModel

class NotificationModelLiveLocationServicePlaceholder : BaseNotificationModel<LiveLocationPlaceholderModel>(LiveLocationPlaceholderModel()) {

    val modelKey: String
        get() = "live-location-service-placeholder"

    val type: NotificationType
        get() = NotificationType.LIVE_LOCATION_PLACEHOLDER

    override fun getNotificationType(): Int = type.typeIdentifier

}
