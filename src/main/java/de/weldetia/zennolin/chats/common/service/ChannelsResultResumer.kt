/*
 * Resumes a coroutine waiting for a channel list by passing the reported channels and the
 * continuation to ChannelService.resumeWithResult.
 */
package de.weldetia.zennolin.chats.common.service

import de.weldetia.zennolin_api.connection.ChannelConn
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class ChannelsResultResumer(
    private val continuation: Continuation<ApiResponse<List<Channel>>>
) : ChannelConn.ChannelsResult {
    override fun onResult(channels: ArrayList<Channel>) =
        ChannelService.resumeWithResult(continuation, channels)
}
