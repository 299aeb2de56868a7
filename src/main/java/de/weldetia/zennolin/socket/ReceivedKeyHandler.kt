/*
 * Posts a ReceivedKey event whenever the socket reports that a key arrived for the chat identified
 * by type and id.
 */
package de.weldetia.zennolin.socket

import de.weldetia.zennolin_api.model.enums.ChatType

internal object ReceivedKeyHandler : (ChatType, Long) -> Unit {
    override fun invoke(type: ChatType, chatId: Long) {
        Socket.eventBus.post(
            SocketEvents.ReceivedKey(
                type,
                chatId
            )
        )
    }
}
