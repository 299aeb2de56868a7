/*
 * Suspending action that builds the key request user's full name with StringUtils.getFullName and
 * passes it to the view model's getConversationsFiltered.
 */
package de.zennolin.messenger.app_notifications.ui

import de.weldetia.zennolin.utils.StringUtils
import kotlinx.coroutines.CoroutineScope

internal class NotificationFragmentHandlerKeyRequestClickActionProceed(
    private val handler: NotificationFragmentHandler,
    private val notification: UINotification
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handler.viewModel.getConversationsFiltered(StringUtils.getFullName(notification.keyRequestUser))
    }
}
