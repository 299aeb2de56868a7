/*
 * Keeps a set of conversations in the Room database in step with the message service, keyed by
 * conversationIds. Fetching, loading and deleting all use that one set, so it must be assigned
 * before the resource runs.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.MessageService
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin_api.params.messages.ConversationsData

class ConversationsBoundResource : NetworkAndDBBoundResource_Room<List<Conversation_Room>, List<de.weldetia.zennolin_api.model.messages.Conversation>>() {

    /**
     * Must be set before any override runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var conversationIds: Set<Long>

    override suspend fun fetchFromApi() = MessageService.listConversations(ConversationsData().apply { setIds(conversationIds) })

    override suspend fun loadFromDb() = BaseRepository.db.conversationDao().observeConversations(conversationIds)

    override suspend fun onEmptyResponse(cachedData: List<Conversation_Room>?) {
        BaseRepository.db.conversationDao().deleteConversations(conversationIds)
    }

    override suspend fun saveCallResult(item: List<de.weldetia.zennolin_api.model.messages.Conversation>) {
        // Sizes that differ mean some requested IDs are missing from the reply, e.g. ids {1,2,3}
        // with only 2 and 3 returned deletes {1}.
        if (item.size != conversationIds.size) {
            // delete the requested conversations the server no longer returned
            BaseRepository.db.conversationDao().deleteConversations(HashSet(conversationIds).apply {
                removeAll { id -> item.any { it.getId() == id } }
            })
        }
        BaseRepository.db.conversationDao().insertCollection(item.map { Conversation_Room.fromConversation(it) })
    }
}
