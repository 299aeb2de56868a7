/*
 * Logs each incoming notification at verbose level, then posts it as a Notified event on Socket's
 * event bus for subscribers.
 */
package de.weldetia.zennolin.socket

import de.weldetia.zennolin.other.extensions.logVerbose
import de.weldetia.zennolin_api.model.socket.NotificationModel

internal object NotifiedHandler : (NotificationModel) -> Unit {
    override fun invoke(notificationModel: NotificationModel) {
        Socket.logVerbose("Notified")
        Socket.eventBus.post(
            SocketEvents.Notified(notificationModel)
        )
    }
}
