/*
 * Serves one conversation as a flow of Resource values by building an anonymous
 * NetworkAndDBBoundResource_Room tied to the conversation ID, the CONVERSATION time-storage type
 * and the caller's source. Its overrides supply the service fetch, the Room insert and the Room
 * observation that the base resource invokes. Each hook first runs the base handling. The
 * empty-response and error hooks then remove the cached row when the server reports the
 * conversation as absent.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.MessageService
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.messages.ConversationData
import kotlinx.coroutines.flow.Flow

object ConversationRepository : BaseRepository() {

    fun getConversation(conversationID: Long, callSource: DataHolder.CallSource): Flow<Resource<Conversation_Room>> {

        return object : NetworkAndDBBoundResource_Room<Conversation_Room, de.weldetia.zennolin_api.model.messages.Conversation>(
            callSource,
            TimeStorageType.CONVERSATION,
            conversationID
        ) {

            override suspend fun saveCallResult(item: de.weldetia.zennolin_api.model.messages.Conversation) {
                // The API model is converted to the Room entity, so the row loadFromDb observes by
                // conversationID is replaced with the fetched state.
                db.conversationDao().insert(Conversation_Room.fromConversation(item))
            }

            override suspend fun fetchFromApi() = MessageService.getConversation(ConversationData(conversationID))

            /**
             * Reads by the same conversationID that fetchFromApi requests, so a saved result and a
             * later deletion both affect the row this loads.
             */
            override suspend fun loadFromDb() = db.conversationDao().observeConversation(conversationID)

            override suspend fun onEmptyResponse(cachedData: Conversation_Room?) {
                super.onEmptyResponse(cachedData)
                // An empty answer for this ID means the server has nothing to return, so the stale
                // local copy is dropped after the base handling has run.
                db.conversationDao().deleteConversation(conversationID)
            }

            override suspend fun onFetchError(cachedData: Conversation_Room?, error: Error) {
                super.onFetchError(cachedData, error)
                // Only the server's answer that the conversation is gone or not ours drops the
                // cached row; a failed request, e.g. without network, keeps it for offline use.
                if (error.key == "invalid_identifier" || error.key == "not_a_member") {
                    db.conversationDao().deleteConversation(conversationID)
                }
            }

        }.asFlow()
    }
}
