/*
 * Starts the socket push service after the device boots, but only when all three checks hold:
 * SocketPushServiceUtils.isPushDisabled() returns true, do-not-disturb is off in settings, and
 * auto-start is on in the login information. A broadcast with any other action, or with no action
 * at all, is only logged and ignored.
 */
package de.weldetia.zennolin.socket.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.other.extensions.logDebugFormat
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.SocketPushServiceUtils

class ServiceAutoStarter : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        logDebug("BroadcastReceiver called, checking action...")

        // A broadcast without an action returns here, before any settings are read.
        val action: String = intent.action ?: run {
            logDebug("Action null, abort.")
            return
        }
        logDebugFormat("Received action %s", action)

        if (action == Intent.ACTION_BOOT_COMPLETED) {

            logDebug("Action is correct, proceed to start service...")

            val isDndEnabled = Settings.getInstance(context).dndSettings.isDndActive
            val autoStartEnabled = Settings.getInstance(context).loginInformation.isAutoStartEnabled

            // Every condition must be true at once; for example, with do-not-disturb active the
            // service stays stopped even when auto-start is enabled.
            if (SocketPushServiceUtils.isPushDisabled() && !isDndEnabled && autoStartEnabled) {
                SocketPushServiceUtils.startSocketPushService(context)
            }

        } else {
            logDebug("Invalid action found, abort.")
        }
    }
}
