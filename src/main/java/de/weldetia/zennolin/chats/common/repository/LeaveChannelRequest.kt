/*
 * Wraps the leave-channel call as a suspend function that callers can invoke without arguments.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin_api.params.channel.LeaveData
import de.weldetia.zennolin_api.response.ApiResponse

/**
 * Sends the request to leave the channel with [channelId].
 */
internal class LeaveChannelRequest(private val channelId: Long) : suspend () -> ApiResponse<Boolean> {

    /**
     * The id is wrapped in LeaveData, and the service response is returned unchanged.
     */
    override suspend fun invoke(): ApiResponse<Boolean> =
        ChannelService.leaveChannel(LeaveData(channelId))
}
