/*
 * Configures a base notification that opens the app on tap through openAppIntent. Channel, group
 * and type identifier come from NotificationType.NEW_MESSAGES_AVAILABLE, and the subtext is left
 * out.
 */
package de.weldetia.zennolin.push_notifications.builder

import android.app.PendingIntent
import android.content.Context
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel
import de.weldetia.zennolin.push_notifications.model.NotificationType

class NotificationBuilderNewMessagesAvailable(context: Context, notificationModel: BaseNotificationModel<*>) : BaseNotificationBuilder(context, notificationModel) {

    /**
     * The non-null return type here differs from the nullable one in the master key restore
     * builder.
     */
    override fun getContentIntent(): PendingIntent = openAppIntent

    override fun getSubText(): String? = null

    override fun getChannelId(): String = NotificationType.NEW_MESSAGES_AVAILABLE.channelID

    override fun getGroupKey(): String? = NotificationType.NEW_MESSAGES_AVAILABLE.groupID

    override fun getNotificationType(): Int = NotificationType.NEW_MESSAGES_AVAILABLE.typeIdentifier

}
