/*
 * Notification model built on a new VoIPServicePlaceholderModel that takes no input. It exposes a
 * fixed key string and reports the VoIP service placeholder type identifier.
 */
package de.weldetia.zennolin.push_notifications.model

import de.weldetia.zennolin.push_notifications.model.firebase_messages.VoIPServicePlaceholderModel

class NotificationModelVoIPServicePlaceholder : BaseNotificationModel<VoIPServicePlaceholderModel>(VoIPServicePlaceholderModel()) {

    val modelKey: String
        get() = "voip-service-placeholder"

    val type: NotificationType
        get() = NotificationType.VOIP_SERVICE_PLACEHOLDER

    override fun getNotificationType(): Int = type.typeIdentifier

}
