/*
 * Configures the master key restore notification. Both a tap on the content and getActionIntent
 * use the base openAppIntent. Channel, group and type come from
 * NotificationType.MASTER_KEY_RESTORE, with no subtext.
 */
package de.weldetia.zennolin.push_notifications.builder

import android.app.PendingIntent
import android.content.Context
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel
import de.weldetia.zennolin.push_notifications.model.NotificationType

class NotificationBuilderMasterKeyRestore(context: Context, notificationModel: BaseNotificationModel<*>) : BaseNotificationBuilder(context, notificationModel) {

    /**
     * Returns the same openAppIntent as getContentIntent, so callers outside the builder can reuse
     * it.
     */
    fun getActionIntent(): PendingIntent? = openAppIntent

    override fun getContentIntent(): PendingIntent? = openAppIntent

    override fun getSubText(): String? = null

    override fun getChannelId(): String = NotificationType.MASTER_KEY_RESTORE.channelID

    override fun getGroupKey(): String? = NotificationType.MASTER_KEY_RESTORE.groupID

    override fun getNotificationType(): Int = NotificationType.MASTER_KEY_RESTORE.typeIdentifier

}
