/*
 * Notification model built on a new UploadServicePlaceholderModel that takes no input. It exposes
 * a fixed key string and reports the upload service placeholder type identifier.
 */
package de.weldetia.zennolin.push_notifications.model

import de.weldetia.zennolin.push_notifications.model.firebase_messages.UploadServicePlaceholderModel

class NotificationModelUploadServicePlaceholder : BaseNotificationModel<UploadServicePlaceholderModel>(UploadServicePlaceholderModel()) {

    val modelKey: String
        get() = "upload-service-placeholder"

    val type: NotificationType
        get() = NotificationType.UPLOAD_SERVICE_SERVICE_PLACEHOLDER

    override fun getNotificationType(): Int = type.typeIdentifier

}
