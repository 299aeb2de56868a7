/*
 * Loads a set of conversations and refetches from the server only those whose stored time has
 * expired. isCacheValid fills pendingIds, which the fetch, both failure handlers, saveCallResult
 * and updateTimeStorage read, so it has to run before them for anything to be requested or
 * deleted. Returned conversations are stored through ConversationRepository, and pending ids the
 * server leaves out are removed from the shared list cache and the database.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.params.messages.ConversationsData
import kotlinx.coroutines.flow.Flow

class ConversationListBoundResource(
    private val conversationIds: Set<Long>,
    config: BoundResourceListConfig.Conversations
) : NetworkAndDBBoundResource_Room<List<Conversation_Room>, List<Conversation>>(config) {

    /**
     * Ids selected for refetch by isCacheValid; empty until it runs, so deletes and fetches
     * before then touch nothing.
     */
    private var pendingIds: Set<Long> = emptySet()

    /**
     * A response with no conversations drops every pending id from the shared list cache and the
     * database.
     */
    override suspend fun onEmptyResponse(cachedData: List<Conversation_Room>?) {
        super.onEmptyResponse(cachedData)
        BoundResourceListConfig.Conversations.cache.removeAll(pendingIds)
        BaseRepository.db.conversationDao().deleteConversations(pendingIds)
    }

    override suspend fun onFetchError(
        cachedData: List<Conversation_Room>?,
        error: Error
    ) {
        // Every error, whatever its key, removes all pending ids in the same way as an empty
        // response.
        super.onFetchError(cachedData, error)
        BoundResourceListConfig.Conversations.cache.removeAll(pendingIds)
        BaseRepository.db.conversationDao().deleteConversations(pendingIds)
    }

    override suspend fun saveCallResult(item: List<Conversation>) {
        ConversationRepository.storeConversations(
            conversations = item,
            deleteMissing = false
        )
        // Only counts are compared: with pending {1, 2, 3} and three conversations returned,
        // nothing is deleted.
        if (item.size == pendingIds.size) return

        // Requested ids missing from the response are dropped from cache and database
        val newPendingIds = HashSet(pendingIds).apply {
            // Example: pending {1, 2, 3} and a response holding 1 and 3 leave {2} to delete.
            this.removeAll { item.any { conv -> conv.idPrimitive == it } }
        }
        BoundResourceListConfig.Conversations.cache.removeAll(newPendingIds)
        BaseRepository.db.conversationDao().deleteConversations(newPendingIds)
    }

    override fun cacheResult(resultType: List<Conversation_Room>) {
        resultType?.let {
            ConversationRepository.saveConversations(it)
        } ?: BoundResourceListConfig.Conversations.cache.removeAll(pendingIds)
    }

    /**
     * The request asks only for the expired ids, not for every id in conversationIds.
     */
    override suspend fun fetchFromApi() =
        MessageService.instance.getConversations(ConversationsData().also { it.setIds(pendingIds) })

    // Keeps the ids whose stored time is no longer valid; true if none has to be fetched
    override suspend fun isCacheValid(timeStorageType: TimeStorageType, params: Any?): Boolean {
        // Example: ids {4, 5} with only 5 expired give pendingIds {5} and return false, so a fetch
        // follows.
        pendingIds = conversationIds.filter {
            !timeStorageType.isValidSync(it)
        }.toSet()
        return pendingIds.isEmpty()
    }

    override suspend fun loadFromDb(): Flow<List<Conversation_Room>?> {
        // Every requested id is observed, so still-valid conversations appear next to refetched
        // ones.
        return BaseRepository.db.conversationDao().observeConversations(conversationIds)
    }

    override fun updateTimeStorage() {
        // Only the ids that were fetched are stamped; ids still valid keep their stored time.
        pendingIds.forEach {
            timeStorageType?.putToTimeStorage(it)
        }
    }

    override fun loadCachedData(): List<Conversation_Room> {
        return BoundResourceListConfig.Conversations.cache.getAll(conversationIds)
    }
}
