/*
 * Adapts the callback-based MessageConn to coroutine and LiveData results. getConversation and
 * listConversations suspend until ConversationCallback or ConversationsCallback resumes them
 * through resumeWithResult, or until the continuation's error listener is called. translate
 * returns LiveData right away and posts the translated string or the error into it later. The
 * messageConn is read once, when this object is first initialized.
 */
package de.weldetia.zennolin.repository_room.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.other.extensions.emptyLiveData
import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.params.messages.ConversationData
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.weldetia.zennolin_api.params.messages.TranslationData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

object MessageService : BaseService<MessageConn>(ConnectionUtils.getConnection().messageConn) {

    /**
     * Uses the same unchecked cast as EventService. It holds only because each callback passes a
     * value of exactly the type its continuation expects. A null result fails requireNotNull with
     * IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun resumeWithResult(continuation: Continuation<*>, result: Any?) =
        (continuation as Continuation<ApiResponse<Any>>).resumeWithData(requireNotNull(result))

    private fun MutableLiveData<ApiResponse<String>>.postStringResponse(response: String) {
        postValue(ApiResponse.of(response))
    }

    private fun MutableLiveData<ApiResponse<String>>.postError(response: Error) {
        postValue(ApiResponse.error(response))
    }

    suspend fun getConversation(data: ConversationData): ApiResponse<Conversation> {
        return suspendCoroutine { continuation ->
            connection.loadConversation(data, ConversationCallback(continuation), continuation.getErrorListener())
        }
    }

    suspend fun listConversations(data: ConversationsData): ApiResponse<List<Conversation>> {
        return suspendCoroutine { continuation ->
            connection.loadConversations(data, ConversationsCallback(continuation), continuation.getErrorListener())
        }
    }

    /**
     * Returns before the translation finishes; postValue lets the success or error lambda deliver
     * its ApiResponse from whatever thread the connection calls back on.
     */
    fun translate(data: TranslationData): LiveData<ApiResponse<String>> = emptyLiveData<String>().apply {
        connection.translate(data, { this.postStringResponse(it) }, { this.postError(it) })
    }

}
