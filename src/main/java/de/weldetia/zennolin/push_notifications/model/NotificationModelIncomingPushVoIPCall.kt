/*
 * Notification model for an incoming call push. It reuses its base's caller image and reports the
 * incoming-call type identifier.
 */
package de.weldetia.zennolin.push_notifications.model

import de.weldetia.zennolin.push_notifications.model.firebase_messages.PushVoipCall

class NotificationModelIncomingPushVoIPCall(pushVoipCall: PushVoipCall) :
    BaseNotificationModelPushVoIPCall(pushVoipCall) {

    val type: NotificationType
        get() = NotificationType.VOIP_INCOMING_CALL

    override fun getNotificationType(): Int = type.typeIdentifier

}
