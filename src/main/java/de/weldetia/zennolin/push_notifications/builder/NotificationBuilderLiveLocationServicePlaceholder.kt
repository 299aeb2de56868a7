/*
 * Configures the placeholder notification for the live location service. Channel, group and type
 * come from NotificationType.LIVE_LOCATION_PLACEHOLDER, and the subtext is suppressed.
 */
package de.weldetia.zennolin.push_notifications.builder

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel
import de.weldetia.zennolin.push_notifications.model.NotificationType

class NotificationBuilderLiveLocationServicePlaceholder(context: Context, notificationModel: BaseNotificationModel<*>) : BaseNotificationBuilder(context, notificationModel) {

    override fun setupContent(context: Context, notificationModel: BaseNotificationModel<*>) {
        super.setupContent(context, notificationModel)

        // Runs after super, so it replaces any text the base setup wrote, with the app name
        // inserted into the live_location_service string.
        contentText = context.getString(R.string.live_location_service, context.getString(R.string.app_name))
    }

    override fun getSubText(): String? = null

    override fun getChannelId(): String = NotificationType.LIVE_LOCATION_PLACEHOLDER.channelID

    override fun getGroupKey(): String? = NotificationType.LIVE_LOCATION_PLACEHOLDER.groupID

    override fun getNotificationType(): Int = NotificationType.LIVE_LOCATION_PLACEHOLDER.typeIdentifier
}
