package de.weldetia.zennolin.push_notifications.builder

import android.content.Context
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel

/**
 * Adds nothing to the base builder. It exists so the VoIP service has its own builder type.
 */
class NotificationBuilderVoIPServicePlaceholder(context: Context, notificationModel: BaseNotificationModel<*>) : BaseNotificationBuilder(context, notificationModel)
