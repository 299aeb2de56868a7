/*
 * Suspending action that stores the notification's invited chat through the handler's view model,
 * then mirrors its signature status and expiry into the dialog model.
 */
package de.zennolin.messenger.app_notifications.ui

import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import kotlinx.coroutines.CoroutineScope

/**
 * Updates the invited channel and copies its refreshed values into the dialog model.
 */
internal class NotificationFragmentHandlerChannelInvitationUpdate(
    private val notification: UINotification,
    private val handler: NotificationFragmentHandler,
    private val model: AppNotificationsDialogProvider.ChannelInvitationDialogUIModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Does nothing when the notification carries no invite content or no chat.
        val chat = notification.inviteContent?.chat?.let { BaseChat_Room.fromBaseChat(it) } ?: return
        handler.viewModel
            .updateChatWithKey(chat)
        model.status = chat.signatureStatus
        model.expiry = chat.expiry
    }
}
