package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room

/**
 * Hands the channel of a resource, if there is one, to the chat repository.
 */
internal class ChannelRoomUpdater : suspend (Resource<Channel_Room>) -> Unit {
    override suspend fun invoke(channel: Resource<Channel_Room>) {
        // A resource without data, such as a loading or error state, is ignored and nothing is
        // saved.
        val channelRoom = channel.data ?: return
        // Forcing the update stores the channel even when an equal or newer copy is already saved.
        ChatRepository.updateChat(channelRoom, updateDataManager = true)
    }
}
