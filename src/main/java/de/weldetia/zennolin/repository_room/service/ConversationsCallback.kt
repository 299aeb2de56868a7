/*
 * Adapts MessageConn's conversations listener to a coroutine continuation, so
 * MessageService.listConversations can suspend until the list arrives; the received ArrayList is
 * passed on unchanged as the resumed result.
 */
package de.weldetia.zennolin.repository_room.service

import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class ConversationsCallback(
    private val continuation: Continuation<ApiResponse<List<Conversation>>>
) : MessageConn.ConversationsListener {

    override fun onConversationsLoaded(conversations: ArrayList<Conversation>, users: Collection<User>?) {
        MessageService.resumeWithResult(continuation, conversations)
    }
}
