/*
 * Resumes a coroutine waiting for one Channel by passing the delivered channel and the
 * continuation to ChannelService.resumeWithResult; here the continuation is a public property.
 */
package de.weldetia.zennolin.chats.common.service

import de.weldetia.zennolin_api.connection.ChannelConn
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class ChannelResultResumer(val continuation: Continuation<ApiResponse<Channel>>) :
    ChannelConn.ChannelRequestResultListener {
    override fun onResult(result: Channel) = ChannelService.resumeWithResult(continuation, result)
}
