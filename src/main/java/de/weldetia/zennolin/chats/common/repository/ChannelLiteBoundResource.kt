package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.channel.InfosData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

/**
 * Resource used to load lite variants of channels.
 */
class ChannelLiteBoundResource(
    private val config: BoundResourceItemConfig.ChannelLite,
    private val channelId: ChannelID
) :
    NetworkAndDBBoundResource_Room<ChatLite, List<Channel>>(config) {

    override suspend fun onEmptyResponse(cachedData: ChatLite?) {
        super.onEmptyResponse(cachedData)
        config.cache?.remove(channelId)
        BaseRepository.db.channelDao().deleteChannel(channelId)
    }

    /**
     * Only the server's answer that the channel is gone or hidden removes it; a failed request,
     * e.g. without network, keeps the stored channel.
     */
    override suspend fun onFetchError(cachedData: ChatLite?, error: Error) {
        super.onFetchError(cachedData, error)
        if (error.key == "channel_not_found" || error.key == "no_channel_permission") {
            config.cache?.remove(channelId)
            BaseRepository.db.channelDao().deleteChannel(channelId)
        }
    }

    override suspend fun saveCallResult(item: List<Channel>) {
        // Only the first channel is saved, since the request asks for just one ID.
        ChatRepository.updateChatFromApi(item.first())
    }

    override fun cacheResult(resultType: ChatLite) {
        // The result is cached under its own ID. Without a cache nothing happens.
        config.cache?.put(resultType.channelID, resultType)
    }

    override suspend fun fetchFromApi(): ApiResponse<List<Channel>> {
        // The batch endpoint is called with a one-element ID array to fetch the lite variant of a
        // single channel.
        return ChannelService.getChannelInfos(InfosData(channelId))
    }

    override suspend fun loadFromDb(): Flow<ChatLite?> {
        return BaseRepository.db.channelDao()
            .observeChatLite(channelId)
    }

    override fun loadCachedData(): ChatLite? {
        return config.cache?.get(channelId)
    }
}
