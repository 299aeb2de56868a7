/*
 * Parameterless action that shows the error_occurred message on the handler's fragment, and invoke
 * and showError have the same effect.
 */
package de.zennolin.messenger.app_notifications.ui

import de.weldetia.zennolin.extensions.showMessage
import de.zennolin.thwapp.R

internal class NotificationFragmentHandlerListenerErrorAction(
    private val handler: NotificationFragmentHandler,
) : () -> Unit {
    fun showError() {
        handler.fragment.showMessage(R.string.error_occurred)
    }

    override fun invoke() {
        showError()
    }
}
