/*
 * Serves as the base receiver for notification actions. On each broadcast it waits for app
 * initialization, then copies the tag, id and action extras into its fields. It then dispatches to
 * onBroadcastIntent, or to handleNullIntent when no action string is present, so subclasses put
 * their handling in onBroadcastIntent.
 */
package de.weldetia.zennolin.push_notifications.actions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.other.extensions.undefinedId
import de.weldetia.zennolin.push_notifications.logging.PushLogger
import de.jalvirio.zennolin.stashlog.LogLevel
import de.zennolin.messenger.ui_helpers.AppInitHelper

abstract class NotificationActionBroadcastReceiver : BroadcastReceiver(),
                                                     NotificationAction {

    override var notificationTag: String = ""
    /**
     * Keeps the undefined id until a broadcast sets it; cancelNotification uses this field, so it
     * must be set first.
     */
    override var notificationId: Int = undefinedId().toInt()
    override var action: String? = null


    override fun onReceive(context: Context, intent: Intent) {

        // Everything below runs inside the listener's onFinished callback rather than directly in
        // onReceive.
        AppInitHelper.addInitListener(object : AppInitHelper.OnFinishedListener {
            override fun onFinished() {
                val args: Bundle? = intent.extras

                if (args != null) {
                    notificationTag = args.getString("notification_tag", "")
                    // A missing id extra reads as 0, replacing the undefined default.
                    notificationId = args.getInt("notification_id")

                    action = intent.getStringExtra("action")

                    if (action != null) {
                        onBroadcastIntent(context, intent)
                    } else {
                        // A null action logs a warning and cancels the notification using the id
                        // just read.
                        handleNullIntent(context)
                    }

                } else {
                    // Without extras, the fields keep their previous values and nothing is
                    // dismissed.
                    PushLogger.INSTANCE.log(LogLevel.ERROR, logTag, "Bundle was null, return.")
                }
            }
        })

    }
}
