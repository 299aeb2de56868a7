package de.weldetia.zennolin.push_notifications.builder

import android.app.PendingIntent
import android.content.Context
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel

/**
 * Tapping the notification opens the app. There is no conversation-specific target.
 */
class NotificationBuilderNewMessagesAvailable(context: Context, notificationModel: BaseNotificationModel<*>) : BaseNotificationBuilder(context, notificationModel) {

    override fun getContentIntent(): PendingIntent = openAppIntent

}
