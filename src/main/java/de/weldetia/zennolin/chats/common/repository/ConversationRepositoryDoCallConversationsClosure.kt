/*
 * Binds a conversation list to both the network and the local database. The API answer for the
 * given query data is passed to the chat data manager, with the replace flag deciding whether it
 * replaces or adds. Each API conversation is converted into a room entity. The database side
 * observes the rows matching the same query data and decrypts every emitted list before it goes
 * downstream.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundListResource_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

class ConversationRepositoryDoCallConversationsClosure(data: Collection<Conversation_Room>?,
                                      callSource: DataHolder.CallSource,
                                      private val conversationsData: ConversationsData,
                                      private val replace: Boolean,
                                      storageType: TimeStorageType?): NetworkAndDBBoundListResource_Room<Conversation_Room, Conversation>(data, callSource, storageType) {
    override fun convert(requestResult: Conversation): Conversation_Room {
        return Conversation_Room.fromConversation(requestResult)
    }

    override suspend fun saveCallResult(item: List<Conversation>) {
        // Logs the requested ids, which are null or empty for search and load-all queries.
        log("Safe conversations ids: ${conversationsData.getIds()}")
        // The replace flag is passed through unchanged, so this resource never interprets it
        // itself.
        ChatDataManager.processChats(ChatType.CONVERSATION, item, replace, true, null)
    }

    override suspend fun fetchFromApi() = MessageService.instance.getConversations(conversationsData)

    override suspend fun loadFromDb(): Flow<List<Conversation_Room>> {
        val ids = conversationsData.getIds()
        val allConversations = BaseRepository.db.conversationDao()
        // Without ids the search text filters the conversations, without both all are loaded
        val fromDb = if (ids.isNullOrEmpty()) {
            val search = conversationsData.getSearch()
            if (search.isNullOrBlank()) {
                allConversations.getAll()
            } else {
                // The search text is wrapped in percent wildcards for a contains-style pattern, so
                // "ann" becomes "%ann%".
                allConversations.search("%${search}%")
            }
        } else {
            // The ids are turned into a set, so duplicates in the request observe each row once.
            allConversations.observeConversations(ids.toSet())
        }
        // Decryption runs on each list the flow emits, so later database changes are decrypted
        // too, not only the first load.
        return fromDb.onEach(ConversationRepository::decryptConversations)
    }
}
