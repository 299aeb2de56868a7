/*
 * Edits a channel through the API as a network-and-database bound resource. The edited channel is
 * pushed to ChatDataManager and saved through ChatRepository. The Room row is observed by the id
 * from the edit request, so the saved result appears in that stream.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.params.channel.EditData

class ChannelRepositoryEditChannelClosure(
    private val data: EditData,
    source: DataHolder.CallSource,
) : NetworkAndDBBoundResource_Room<Channel_Room, Channel>(source) {

    override suspend fun fetchFromApi() = ChannelService.editChannel(data)

    override suspend fun loadFromDb() = BaseRepository.db.channelDao().observeChannelById(data.channelId)

    /**
     * The in-memory chat data is updated before the chat is persisted.
     */
    override suspend fun saveCallResult(item: Channel) {
        ChatDataManager.updateChat(item)
        ChatRepository.saveChat(item)
    }
}
