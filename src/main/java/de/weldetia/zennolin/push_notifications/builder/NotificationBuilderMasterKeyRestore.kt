package de.weldetia.zennolin.push_notifications.builder

import android.app.PendingIntent
import android.content.Context
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel

/**
 * Both the action and a tap on the notification open the app.
 */
class NotificationBuilderMasterKeyRestore(context: Context, notificationModel: BaseNotificationModel<*>) : BaseNotificationBuilder(context, notificationModel) {

    override fun getActionIntent(): PendingIntent? = openAppIntent

    override fun getContentIntent(): PendingIntent? = openAppIntent

}
