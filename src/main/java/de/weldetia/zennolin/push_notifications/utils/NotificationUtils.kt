package de.weldetia.zennolin.push_notifications.utils

import android.app.NotificationManager
import android.content.Context

/**
 * Utility functions for notifications.
 */
object NotificationUtils {

    /**
     * Are notifications of this Application enabled?
     *
     * Returns true if notifications can be displayed by this application.
     */
    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean {
        // The cast assumes the notification service is always present for an app context.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        return notificationManager.areNotificationsEnabled()
    }
}
