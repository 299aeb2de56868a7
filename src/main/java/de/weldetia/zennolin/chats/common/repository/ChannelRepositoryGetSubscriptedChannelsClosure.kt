package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin.other.extensions.currentCompanyId
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.channel.SubscriptData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * derives off of NetworkAndDBBoundResource_Room to allow offline usage with caching.
 *
 * This source provides updates for either the users subscripted channels, or a specific users
 * channels
 *
 * @param channelId either null or a specific userId
 * @param initial this determines if it's the first request to this endpoint
 * @param channels list config of this resource
 */
internal class ChannelRepositoryGetSubscriptedChannelsClosure(
    private val channelId: String?,
    private val initial: Boolean,
    channels: BoundResourceListConfig.SubscriptedChannels
) : NetworkAndDBBoundResource_Room<List<Channel_Room>, List<Channel>>(channels) {

    override suspend fun saveCallResult(item: List<Channel>) {
        ChatRepository.processChats(
            ChatType.CHANNEL,
            item,
            deleteMissing = channelId == null
        )
    }

    override fun cacheResult(resultType: List<Channel_Room>) {
        // The sync suspends, so it runs in a launched coroutine; a null result syncs an empty
        // list.
        launch {
            ChatRepository.syncChatsFromServer(
                ChatType.CHANNEL,
                resultType ?: listOf(),
                deleteMissing = channelId == null,
                updateDB = false
            )
        }
    }

    override suspend fun fetchFromApi() = run {
        val param = SubscriptData(currentCompanyId()).withUserId(channelId)
        // Marks the request as the first call to this endpoint when initial is set.
        if (initial) param.markInitial()
        ChannelService.subscribeChannels(param)
    }

    override suspend fun loadFromDb(): Flow<List<Channel_Room>?> {
        return BaseRepository.db.channelDao()
            .getSubscriptedChannels(userId = channelId)
    }

    override fun loadCachedData(): List<Channel_Room> =
        BoundResourceListConfig.SubscriptedChannels.cache.values.toList()
}
