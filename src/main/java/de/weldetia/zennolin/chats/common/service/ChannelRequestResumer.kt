/*
 * Resumes a coroutine that waits for one channel: when the channel connection reports the Channel,
 * onResult passes it and the stored continuation to ChannelService.resumeWithResult.
 */
package de.weldetia.zennolin.chats.common.service

import de.weldetia.zennolin_api.connection.ChannelConn
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class ChannelRequestResumer(
    private val continuation: Continuation<ApiResponse<Channel>>
) : ChannelConn.ChannelRequestResultListener {
    override fun onResult(result: Channel) = ChannelService.resumeWithResult(continuation, result)
}
