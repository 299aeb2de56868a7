/*
 * Loads a channel's members page by page into Room and shows them through the channel row's stored
 * member id list. Fetched users are converted to User_Room entities, and saveCallResult writes
 * their ids onto the channel entity. loadFromDb follows that channel row and re-queries the users
 * whenever its member list changes. The constructor arguments for source and time storage are
 * passed on to the looping base resource.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChatServiceWrapper
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.extensions.toIdList
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.LoopNetworkAndDBBoundResource_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.weldetia.zennolin_api.response.ApiResponse

import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest

class ChannelMembersLoopResource(
    private val source: DataHolder.CallSource,
    private val channelId: Long,
    private val memberTypes: Set<String>,
    timeStorageType: TimeStorageType,
    timeStorageKeyParts: Pair<Long, Set<String>>
) : LoopNetworkAndDBBoundResource_Room<User_Room, IUser>(
    100, null, source, timeStorageType, timeStorageKeyParts
) {

    /**
     * The offset and limit come from the base resource's paging. The channel id, CHANNEL chat type
     * and member type filter stay the same for every page.
     */
    override suspend fun fetchPage(offset: Int, limit: Int): ApiResponse<List<IUser>> {
        return ChatServiceWrapper.fetchMembers(
            ChatMembersData(channelId, ChatType.CHANNEL, memberTypes).withOffset(offset).withLimit(
                limit
            )
        )
    }

    override fun convert(requestResult: IUser): User_Room = User_Room.fromUser(requestResult)

    /**
     * This suspends until the channel flow emits a resource that is no longer loading. If that
     * resource has no data, nothing is written.
     */
    override suspend fun saveCallResult(item: List<IUser>) {
        // Wait for the first channel resource that has finished loading
        ChannelRepository.getChannel(source, channelId)
            .first { !it.isLoading() }.data?.run {
                // Replaces the channel's member ids with the ids of this page.
                BaseRepository.db.channelDao().upsert(copy(memberIDs = item.map { it.id.toLong() }.toIdList()))
            }
    }

    /**
     * transformLatest cancels the previous user query each time the channel row is emitted again.
     * A missing channel or null member list yields an empty id array.
     */
    override suspend fun loadFromDb(): Flow<List<User_Room>?> =
        BaseRepository.db.channelDao().observeChannel(channelId).transformLatest { channel ->
            emitAll(
                BaseRepository.db.userDao().getUsersByIdArray(
                    *(channel?.memberIDs?.toLongArray() ?: LongArray(0))
                )
            )
        }
}
