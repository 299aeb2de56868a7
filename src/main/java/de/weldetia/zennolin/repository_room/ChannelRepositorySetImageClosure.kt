/*
 * Uploads a chat image with optional progress callbacks and caches the channel the server returns.
 * fetchFromApi sends the upload. saveCallResult pushes the result into the in-memory chat data,
 * records its ID and stores it in the channel table. loadFromDb then observes that row by the
 * recorded ID.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.ChannelService
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData
import de.weldetia.zennolin_api.response.ApiResponse

class ChannelRepositorySetImageClosure(
    val uploadData: ChatImageUploadData,
    val onProgress: ((progress: Int) -> Unit)?,
    source: DataHolder.CallSource
) : NetworkAndDBBoundResource_Room<Channel_Room, Channel>(source) {

    /**
     * Stays -1 until saveCallResult runs, so an observation started earlier watches ID -1.
     */
    private var channelId: Long = -1

    override suspend fun fetchFromApi(): ApiResponse<Channel> = ChannelService.uploadChatImage(uploadData, onProgress)

    override suspend fun saveCallResult(item: Channel) {
        ChatDataManager.updateChat(item)
        channelId = item.id.toLong()
        BaseRepository.db.channelDao().insert(Channel_Room.fromChannel(item))
    }

    override suspend fun loadFromDb() = BaseRepository.db.channelDao().observeChannel(channelId)
}
