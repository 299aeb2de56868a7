/*
 * Suspending action that first stores the given event on the notification's event child, then
 * calls getChatWithDefaults on the handler's view model with that notification.
 */
package de.zennolin.messenger.app_notifications.ui

import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.model.notfication.EventNotificationChild
import kotlinx.coroutines.CoroutineScope

internal class NotificationFragmentHandlerEventChildUpdate(
    private val notification: UINotification,
    private val event: Event,
    private val handler: NotificationFragmentHandler
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (notification.child as EventNotificationChild).setEvent(event)
        handler.viewModel.getChatWithDefaults(notification)
    }
}
