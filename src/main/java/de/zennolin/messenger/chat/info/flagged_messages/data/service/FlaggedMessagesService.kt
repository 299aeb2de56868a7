/*
 * Wraps the asynchronous listFlagged, flag and unflag connection calls. Each call returns its own
 * new LiveData, which gets an ApiResponse when the success or error callback runs: either the
 * payload or the Error. Listed messages are decrypted in place with the chat's key before they are
 * wrapped. Flag and unflag results pair the requested message ID with the Boolean that the success
 * callback reports.
 */
package de.zennolin.messenger.chat.info.flagged_messages.data.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.other.extensions.mutableLiveData
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.params.messages.FlagData
import de.weldetia.zennolin_api.params.messages.ListFlaggedData
import de.weldetia.zennolin_api.response.ApiResponse
import de.zennolin.messenger.chat.common.data.service.BaseMessageService
import de.zennolin.messenger.chat.info.flagged_messages.data.model.MessageFlagResult
import de.weldetia.zennolin_api.connection.flag
import de.weldetia.zennolin_api.connection.listFlagged
import de.weldetia.zennolin_api.connection.unflag

object FlaggedMessagesService : BaseMessageService() {
    private fun postFlaggedMessages(
        data: ListFlaggedData,
        response: MutableLiveData<ApiResponse<List<Message>>>,
        messages: List<Message>,
        flaggedChatIds: List<Long>
    ) {
        // The key is looked up once per batch by the request's chat type and type ID, and the same
        // key is used for every message in the list.
        val encryptionData = ChatDataManager.getEncryptionKey(data.chatType, data.typeID)
        // Apply the chat's encryption key to every message before posting them
        messages.forEach { it.decrypt(encryptionData) }
        // The success response wraps the same Message instances that were just decrypted in place,
        // not copies.
        val apiResponse = ApiResponse.of(messages)
        // postValue hands the value to the main thread, so the connection callback may run on any
        // thread.
        response.postValue(apiResponse)
    }

    private fun postFlaggedMessagesError(
        response: MutableLiveData<ApiResponse<List<Message>>>,
        error: Error
    ) {
        response.postValue(ApiResponse.error(error))
    }

    /**
     * Returns at once with an empty LiveData, and observers see a value only after one of the two
     * callbacks posts.
     */
    fun getFlaggedMessages(data: ListFlaggedData): LiveData<ApiResponse<List<Message>>> {
        val response: MutableLiveData<ApiResponse<List<Message>>> = mutableLiveData()
        connection.listFlagged(data, {
                flaggedMessages, idsFromMessagesThatCantBeLoaded ->
            postFlaggedMessages(data, response, flaggedMessages, idsFromMessagesThatCantBeLoaded)
        }, { error ->
            postFlaggedMessagesError(response, error)
        })
        return response
    }

    /**
     * Flagging and unflagging use separate success and error helpers, but each helper posts the
     * same shape of response.
     */
    fun flagMessage(data: FlagData): LiveData<ApiResponse<MessageFlagResult>> {
        val response: MutableLiveData<ApiResponse<MessageFlagResult>> = mutableLiveData()
        connection.flag(data, { isFlagged ->
            postFlagResult(response, data, isFlagged)
        }, { error ->
            postFlagError(response, error)
        })
        return response
    }

    fun unflagMessage(data: FlagData): LiveData<ApiResponse<MessageFlagResult>> {
        val response: MutableLiveData<ApiResponse<MessageFlagResult>> = mutableLiveData()
        connection.unflag(data, { isUnflagged ->
            postUnflagResult(response, data, isUnflagged)
        }, { error ->
            postUnflagError(response, error)
        })
        return response
    }

    private fun postFlagResult(
        response: MutableLiveData<ApiResponse<MessageFlagResult>>,
        data: FlagData,
        isFlagged: Boolean
    ) {
        // The message ID comes from the request data, not from the server callback, so the result
        // always names the message that was asked for.
        response.postValue(ApiResponse.of(MessageFlagResult(data.messageID, isFlagged)))
    }

    private fun postFlagError(
        response: MutableLiveData<ApiResponse<MessageFlagResult>>,
        error: Error
    ) {
        response.postValue(ApiResponse.error(error))
    }

    private fun postUnflagResult(
        response: MutableLiveData<ApiResponse<MessageFlagResult>>,
        data: FlagData,
        isUnflagged: Boolean
    ) {
        response.postValue(ApiResponse.of(MessageFlagResult(data.messageID, isUnflagged)))
    }

    private fun postUnflagError(
        response: MutableLiveData<ApiResponse<MessageFlagResult>>,
        error: Error
    ) {
        response.postValue(ApiResponse.error(error))
    }
}
