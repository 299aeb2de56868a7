/*
 * Posts a new, field-less ReviewedInvite event on Socket.eventBus on each call.
 */
package de.weldetia.zennolin.socket

internal object ReviewedInviteEmitter : () -> Unit {
    override fun invoke() {
        Socket.eventBus.post(SocketEvents.ReviewedInvite())
    }
}
