package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.params.channel.UserManageData
import de.weldetia.zennolin_api.response.ApiResponse

/**
 * Manage users in a channel.
 * @param channelId the channel id
 * @param userId the user id, which should be managed
 */
internal class ManageUserRequest(
    private val channelId: Long,
    private val userId: Long
) : suspend () -> ApiResponse<Channel_Room> {
    override suspend fun invoke(): ApiResponse<Channel_Room> {
        val data = UserManageData(channelId, userId)
        // The service result is only reshaped here; errors and status from the response are passed
        // through unchanged.
        val response = ChannelService.manageChannelUsers(data)
        // The server channel is converted to the database entity, so callers receive a room entity
        // rather than the API model.
        return response.map({ Channel_Room.fromChannel(it) })
    }
}
