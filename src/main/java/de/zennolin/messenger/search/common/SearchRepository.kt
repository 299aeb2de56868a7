/*
 * Searches messages on the server within a date range, optionally limited to one chat, and returns
 * the outcome as a Flow of Resource. ConfirmationNetworkBoundResource runs onCreateCall for the
 * network request and hands the resulting resource to the first lambda, which passes any returned
 * messages through MessageRepository on to MessageDataManager. The callback-based connection API
 * is turned into a suspend call with suspendCoroutine, resuming exactly once with either a success
 * or an error response.
 */
package de.zennolin.messenger.search.common

import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.other.extensions.isUnsetId
import de.weldetia.zennolin.other.extensions.unsetId
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.searchMessages
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.params.search.SearchMessagesData
import de.weldetia.zennolin_api.response.ApiResponse
import de.zennolin.messenger.messages.repository.MessageRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object SearchRepository : BaseRepository() {

    /**
     * Limit (default 100) and offset (default 0) are passed unchanged to the request data.
     */
    fun searchMessages(
        start: Date,
        end: Date,
        chatType: ChatType = ChatType.NONE,
        chatID: Long = unsetId(),
        limit: Int = 100,
        offset: Long = 0,
    ): Flow<Resource<ArrayList<Message>>> = ConfirmationNetworkBoundResource.confirmationNetBoundOf(
        { resource ->
            // Passes the found messages on to the local message handling
            resource.data?.let {
                // Collecting in a new coroutine keeps the confirmation lambda from waiting on the
                // message flow, which may emit more than once.
                launch {
                    MessageRepository.getMessagesFlow(it, true).collect {
                        // Each emission is copied into a List before processing, so every emitted
                        // batch reaches MessageDataManager.
                        MessageDataManager.INSTANCE.processMessages(it.toList())
                    }
                }
            }
        },
        onCreateCall = {
            val conn = ConnectionUtils.getConnection().searchConn
            val data = SearchMessagesData(start, end)
            // Restrict the search to one chat only if both chat ID and type are set
            if (!isUnsetId(chatID) && chatType != ChatType.NONE) data.setChat(chatType, chatID)
            suspendCoroutine<ApiResponse<ArrayList<Message>>> { continuation ->
                conn.searchMessages(data.limit(limit).offset(offset),
                    { continuation.resume(ApiResponse.of(it)) },
                    { continuation.resume(ApiResponse.error(it)) })
            }
        }
    )
}
