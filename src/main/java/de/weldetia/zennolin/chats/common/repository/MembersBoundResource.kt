/*
 * Keeps the member users of one conversation in step between network and database. The network
 * call fetches members for the conversation and the given member ids. Their ids are then written
 * onto the stored conversation row. The database side follows that row and queries its member
 * users again whenever it changes, so saving the ids causes a fresh user list to be emitted.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChatServiceWrapper
import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.extensions.toIdList
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

class MembersBoundResource(private val callSource: DataHolder.CallSource,
                           private val conversationId: Long,
                           private val memberIds: Set<String>,
                           storageType: TimeStorageType) : NetworkAndDBBoundResource_Room<List<User_Room>, List<IUser>>(callSource, storageType, conversationId) {

    override suspend fun fetchFromApi() =
        ChatServiceWrapper.fetchMembers(ChatMembersData(conversationId, ChatType.CONVERSATION, memberIds))

    override suspend fun loadFromDb(): Flow<List<User_Room>?> {
        val roomDao = BaseRepository.db.conversationDao()
        // Follows the stored conversation and loads its member users each time it changes
        return roomDao.observeConversation(conversationId).flatMapLatest {
            val userDao = BaseRepository.db.userDao()
            // If the row is missing or has no member ids, the query runs with an empty id array.
            userDao.getUsersByIdArray(*(it?.memberIDs?.toLongArray() ?: LongArray(0)))
        }
    }

    override suspend fun saveCallResult(item: List<IUser>) {
        // If the conversation cannot be loaded, the fetched members are dropped and nothing is
        // written.
        val conversation = ConversationRepository.getConversation(conversationId, callSource = callSource).awaitData() ?: return
        // Only the member ids are written, in the order returned. The fetched users themselves are
        // not stored here.
        BaseRepository.db.conversationDao().upsert(conversation.copy(memberIDs = item.map { it.id }.toIdList()))
    }
}
