/*
 * Forwards each key request from the socket to the event bus as a KeyRequested event, keeping both
 * user ids in order.
 */
package de.weldetia.zennolin.socket

internal object KeyRequestedHandler : (Long, Long) -> Unit {
    override fun invoke(userId: Long, askingUserId: Long) {
        Socket.eventBus.post(
            SocketEvents.KeyRequested(
                userId,
                askingUserId
            )
        )
    }
}
