/*
 * Suspending action with the same body as the key request proceed action: it filters conversations
 * by the key request user's full name.
 */
package de.zennolin.messenger.app_notifications.ui

import de.weldetia.zennolin.utils.StringUtils
import kotlinx.coroutines.CoroutineScope

internal class fragment(
    private val handler: NotificationFragmentHandler,
    private val notification: UINotification
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handler.viewModel.getConversationsFiltered(StringUtils.getFullName(notification.keyRequestUser))
    }
}
