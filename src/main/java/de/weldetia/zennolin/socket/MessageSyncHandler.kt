/*
 * Wraps each synced message from the socket in a MessageSync event and posts it.
 */
package de.weldetia.zennolin.socket

import de.weldetia.zennolin_api.model.messages.Message

internal object MessageSyncHandler : (Message) -> Unit {
    override fun invoke(message: Message) {
        Socket.eventBus.post(SocketEvents.MessageSync(message))
    }
}
