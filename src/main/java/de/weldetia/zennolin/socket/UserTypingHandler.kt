/*
 * Posts a UserStartedTyping event carrying the chat type, chat id and user id whenever the socket
 * reports that a user is typing.
 */
package de.weldetia.zennolin.socket

import de.weldetia.zennolin_api.model.enums.ChatType

internal object UserTypingHandler : (ChatType, Long, Long) -> Unit {
    override fun invoke(type: ChatType, chatId: Long, userId: Long) {
        Socket.eventBus.post(
            SocketEvents.UserStartedTyping(
                type,
                chatId,
                userId
            )
        )
    }
}
