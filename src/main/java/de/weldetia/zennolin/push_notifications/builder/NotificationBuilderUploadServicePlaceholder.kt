/*
 * Configures a placeholder notification for the upload service. It keeps the base content and
 * intents, fixes channel, group and type to NotificationType.UPLOAD_SERVICE_SERVICE_PLACEHOLDER,
 * and removes the subtext.
 */
package de.weldetia.zennolin.push_notifications.builder

import android.content.Context
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel
import de.weldetia.zennolin.push_notifications.model.NotificationType

class NotificationBuilderUploadServicePlaceholder(context: Context, notificationModel: BaseNotificationModel<*>) : BaseNotificationBuilder(context, notificationModel) {

    override fun getSubText(): String? = null

    override fun getChannelId(): String = NotificationType.UPLOAD_SERVICE_SERVICE_PLACEHOLDER.channelID

    override fun getGroupKey(): String? = NotificationType.UPLOAD_SERVICE_SERVICE_PLACEHOLDER.groupID

    override fun getNotificationType(): Int = NotificationType.UPLOAD_SERVICE_SERVICE_PLACEHOLDER.typeIdentifier
}
