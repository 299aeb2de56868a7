/*
 * Bridges the listener callback of MessageConn.loadConversation to a suspended coroutine: the
 * loaded conversation goes to MessageService.resumeWithResult, which resumes the waiting
 * getConversation call with it.
 */
package de.weldetia.zennolin.repository_room.service

import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class ConversationCallback(
    private val continuation: Continuation<ApiResponse<Conversation>>
) : MessageConn.ConversationListener {

    override fun onConversationLoaded(conversation: Conversation, users: MutableList<User>?) {
        MessageService.resumeWithResult(continuation, conversation)
    }
}
