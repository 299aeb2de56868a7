package de.weldetia.zennolin.push_notifications.builder

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel

/**
 * Notification shown for the live location service, with the app name put into the text.
 */
class NotificationBuilderLiveLocationServicePlaceholder(context: Context, notificationModel: BaseNotificationModel<*>) : BaseNotificationBuilder(context, notificationModel) {

    override fun setupContent(context: Context, notificationModel: BaseNotificationModel<*>) {
        // The base setup runs first, so the contentText set below is the one kept.
        super.setupContent(context, notificationModel)

        contentText = context.getString(R.string.live_location_service, context.getString(R.string.app_name))
    }
}
