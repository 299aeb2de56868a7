/*
 * Creates a channel through the API, stores the response, then observes the stored copy from the
 * Room database. saveCallResult writes the channel to DataHolder and ChatRepository and records
 * its id. loadFromDb queries by that id, so it only finds the new channel when it runs after
 * saveCallResult.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.params.channel.CreateChannelData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

class CreateChannelBoundResource(
    private val data: CreateChannelData,
    source: DataHolder.CallSource
) : NetworkAndDBBoundResource_Room<Channel_Room, Channel>(source) {

    /**
     * Stays -1 until saveCallResult records the id of the created channel.
     */
    private var channelId = -1L

    override suspend fun fetchFromApi(): ApiResponse<Channel> {
        return ChannelService.createChannel(data)
    }

    override suspend fun loadFromDb(): Flow<Channel_Room?> {
        return BaseRepository.db.channelDao().observeChannelById(channelId)
    }

    override suspend fun saveCallResult(item: Channel) {
        DataHolder.INSTANCE.insertChannel(item)
        ChatRepository.saveChat(item)
        channelId = item.getIdPrimitive()
    }
}
