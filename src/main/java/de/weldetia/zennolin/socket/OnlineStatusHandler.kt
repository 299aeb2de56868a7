/*
 * Reports each change in a user's online status to event-bus subscribers as an OnlineStatusChange
 * event.
 */
package de.weldetia.zennolin.socket

internal object OnlineStatusHandler : (Long, Boolean) -> Unit {
    override fun invoke(userId: Long, isOnline: Boolean) {
        Socket.eventBus.post(
            SocketEvents.OnlineStatusChange(
                userId,
                isOnline
            )
        )
    }

}
