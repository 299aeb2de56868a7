/*
 * Uploads a chat image through the channel service, passing upload progress to the callback, then
 * saves the returned channel and observes it from the database. The chat id is known only after a
 * save, so loadFromDb reads the uploaded channel only when it runs after saveCallResult.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow

/**
 * Uploads a chat image and stores the channel returned by the server.
 */
class ChannelImageResource internal constructor(
    private val data: ChatImageUploadData,
    private val onProgress: (Int) -> Unit,
    source: DataHolder.CallSource
) : NetworkAndDBBoundResource_Room<Channel_Room, Channel>(source) {
    /**
     * Stays -1 until saveCallResult stores a server result.
     */
    private var chatId = -1L

    override suspend fun fetchFromApi(): ApiResponse<Channel> {
        return ChannelService.uploadChatImage(data, onProgress)
    }

    override suspend fun loadFromDb(): Flow<Channel_Room?> {
        return BaseRepository.db.channelDao().observeChannel(chatId)
    }

    override suspend fun saveCallResult(result: Channel) {
        ChatDataManager.updateChat(result)
        ChatRepository.saveChat(result)
        // Recorded after both saves, so the next database observation targets this channel.
        chatId = result.getIdPrimitive()
    }
}
