/*
 * Notification model for a missed call push. It reuses its base's caller image and reports the
 * missed-call type identifier.
 */
package de.weldetia.zennolin.push_notifications.model

import de.weldetia.zennolin.push_notifications.model.firebase_messages.PushVoipCall

class NotificationModelMissedPushVoIPCall(pushVoipCall: PushVoipCall) : BaseNotificationModelPushVoIPCall(pushVoipCall) {

    val type: NotificationType
        get() = NotificationType.VOIP_MISSED_CALL

    override fun getNotificationType(): Int = type.typeIdentifier

}
