/*
 * Configures a placeholder notification for the VoIP service. It keeps the base content and
 * intents, and takes channel, group and type from NotificationType.VOIP_SERVICE_PLACEHOLDER,
 * without subtext.
 */
package de.weldetia.zennolin.push_notifications.builder

import android.content.Context
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel
import de.weldetia.zennolin.push_notifications.model.NotificationType

class NotificationBuilderVoIPServicePlaceholder(context: Context, notificationModel: BaseNotificationModel<*>) : BaseNotificationBuilder(context, notificationModel) {

    override fun getSubText(): String? = null

    override fun getChannelId(): String = NotificationType.VOIP_SERVICE_PLACEHOLDER.channelID

    override fun getGroupKey(): String? = NotificationType.VOIP_SERVICE_PLACEHOLDER.groupID

    override fun getNotificationType(): Int = NotificationType.VOIP_SERVICE_PLACEHOLDER.typeIdentifier
}
