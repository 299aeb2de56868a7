package de.weldetia.zennolin.push_notifications.actions

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.extensions.showErrorToast
import de.weldetia.zennolin.extensions.showMessageToast
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent
import de.weldetia.zennolin.push_notifications.logging.PushLogger
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager
import de.weldetia.zennolin.push_notifications.model.DBPushNotification
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.jalvirio.zennolin.stashlog.LogLevel
import de.weldetia.zennolin_api.model.connection.Error

interface NotificationAction {

    var notificationTag: String
    var notificationId: Int
    var action: String?


    fun onIntent(intent: Intent) {
        // override this
    }

    fun onBroadcastIntent(context: Context, intent: Intent) {
        // override this
    }

    /**
     * Default for a missing action: log a warning, then remove the notification so it does not
     * linger.
     */
    fun handleNullIntent(context: Context) {
        logNullIntent()
        dismiss(context)
    }

    /**
     * Internal logging. Override [logTag] to set the logger tag for an action implementation.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val logTag: String
        get() = "Push_${this::class.java.simpleName}"


    /*
    ------------- Notification Helper
     */

    /**
     * Removes the notification from display.
     */
    fun cancelNotification(context: Context) {
        // Cancellation goes through the push manager's event bus, so it uses the current id (the
        // notification key, whose last two digits are the type); it must be set before calling.
        PushNotificationManager.getInstance().getEventBus().post(
            NotificationCancelEvent(
                context,
                DBPushNotification(notificationId, notificationId % 100)
            )
        )
    }

    /*
    ------------- Error & Intent logging
     */

    /**
     * Error handler for notification actions. Default logs errors via [logApiError] and displays
     * the [error]'s data on the UI thread.
     */
    fun handleError(context: Context, error: Error) {
        // Logging happens on the calling thread; only the toast is moved to the UI thread, because
        // toasts need the main looper.
        error.logApiError()
        GUIUtils.runOnUiThreadOrMain {
            showErrorToast(context, ServerErrorUtils.getTranslatedError(error))
        }
    }

    /**
     * Logs null intents as warning.
     */
    fun logNullIntent() {
        // Uses logTag, so the warning is tagged with the concrete class name, e.g.
        // "Push_ReplyReceiver".
        PushLogger.INSTANCE.log(LogLevel.WARNING, logTag, "NULL intent action")
    }

    /*
    ------------- Dialog Presentation
     */

    fun dismiss(context: Context) {
        // Dismissing only cancels the notification; implementations may override to add more.
        cancelNotification(context)
    }

    fun showMessage(context: Context, @StringRes messageId: Int) {
        // Can be called from background work; the toast is posted to the UI thread.
        GUIUtils.runOnUiThreadOrMain {
            showMessageToast(context, messageId)
        }
    }
}
