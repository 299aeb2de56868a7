/*
 * Callback for a security type value that picks one of two suspending actions and launches it with
 * launchUi: a missing-key toast or a conversation lookup filtered by the key request user's full
 * name.
 */
package de.zennolin.messenger.app_notifications.ui

import android.content.Context
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.dataholder.SecurityManager

/**
 * Shows a hint if the user has no public key, otherwise continues with the notification.
 */
internal class NotificationFragmentHandlerKeyRequestClickActionCallback(
    private val context: Context,
    private val handler: NotificationFragmentHandler,
    private val notification: UINotification,
) : (SecurityManager.Type?) -> Unit {

    fun onSecurityTypeChanged(type: SecurityManager.Type?) {
        launchUi(
            if (type == SecurityManager.Type.MISSING_PUBLIC_KEY) {
                // Only MISSING_PUBLIC_KEY leads here; every other type, null included, takes the
                // proceed branch.
                NotificationFragmentHandlerKeyRequestClickActionMissingKey(context)
            } else {
                NotificationFragmentHandlerKeyRequestClickActionProceed(handler, notification)
            }
        )
    }

    override fun invoke(type: SecurityManager.Type?) {
        onSecurityTypeChanged(type)
    }
}
