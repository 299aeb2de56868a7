/*
 * On each resume below Android 13, compares the stored notifications flag with the system setting,
 * marks that permission should be asked for again when the user has switched notifications off,
 * and then stores the current state.
 */
package de.weldetia.zennolin.globals.lifecycle

import android.content.Context
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.other.extensions.notificationSettings
import de.weldetia.zennolin.push_notifications.logging.PushLogger
import de.weldetia.zennolin.push_notifications.utils.NotificationUtils

class NotificationsEnableStateObserver(val context: Context) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        // From Android 13 on, nothing is read or stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return
        val hasSetNotificationsEnabled: Boolean = notificationSettings().isNotificationsEnabledSetting()
        val notificationsEnabled: Boolean = NotificationUtils.areNotificationsEnabled(context)
        if (hasSetNotificationsEnabled && !notificationsEnabled) {
            notificationSettings().setAskForNotificationPermission(true)
            PushLogger.debug(
                NotificationsEnableStateObserver::class.java.simpleName,
                "App notifications (system) have been deactivated by the user. We should ask again for permission: true"
            )
        }
        // This runs on every path, so a stored true with a system false triggers the ask once, and
        // the next resume already finds false stored.
        notificationSettings().setNotificationsEnabled(notificationsEnabled)
    }
}
