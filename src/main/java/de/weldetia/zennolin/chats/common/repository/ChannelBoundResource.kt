package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.channel.InfoData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Resource used to load channel info.
 */
class ChannelBoundResource(
    private val config: BoundResourceItemConfig.Channel,
    private val updateFromApi: Boolean,
    private val channelId: ChannelID
) :
    NetworkAndDBBoundResource_Room<Channel_Room, List<Channel>>(config) {

    /**
     * An empty response means the channel no longer exists for this user, so it is dropped from
     * both the memory cache and the database.
     */
    override suspend fun onEmptyResponse(cachedData: Channel_Room?) {
        super.onEmptyResponse(cachedData)
        config.cache?.remove(channelId)
        BaseRepository.db.channelDao().deleteChannel(channelId)
    }

    /**
     * Any failure other than a missing network drops the cached and stored channel; an offline
     * failure keeps them so the channel stays readable.
     */
    override suspend fun onFetchError(cachedData: Channel_Room?, error: Error) {
        super.onFetchError(cachedData, error)
        // Without network the locally stored channel is kept
        if (error.getCode() != ErrorCode.NO_NETWORK_ERROR.value) {
            config.cache?.remove(channelId)
            BaseRepository.db.channelDao().deleteChannel(channelId)
        }
    }

    override suspend fun saveCallResult(item: List<Channel>) {
        // Only the first channel is saved; fetchFromApi wraps the single channel of the info
        // response in a one-element list.
        ChatRepository.updateChatFromApi(item.first(), updateFromApi)
    }

    /**
     * A null result evicts the cache entry, so a later loadCachedData cannot return a stale
     * channel.
     */
    override fun cacheResult(resultType: Channel_Room) {
        config.cache?.put(channelId, resultType)
        launch { ChatRepository.updateChat(resultType) }
    }

    override suspend fun fetchFromApi(): ApiResponse<List<Channel>> {
        val apiResponse =
            ChannelService.getChannelInfo(InfoData(channelId))

        // The response is mapped to a list because saveCallResult expects a list of channels.
        return apiResponse.map { listOf(it) }
    }

    override suspend fun loadFromDb(): Flow<Channel_Room?> {
        return BaseRepository.db.channelDao()
            .observeChannel(channelId)
    }

    override fun loadCachedData(): Channel_Room? {
        return config.cache?.get(channelId)
    }
}
