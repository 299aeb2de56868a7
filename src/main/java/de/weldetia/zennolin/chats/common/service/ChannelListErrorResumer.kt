package de.weldetia.zennolin.chats.common.service

import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import kotlin.coroutines.Continuation

/**
 * Error listener for channel-list requests. It resumes the continuation through the error listener
 * ChannelService makes for it.
 */
internal class ChannelListErrorResumer(
    private val continuation: Continuation<ApiResponse<List<Channel>>>
) : OnErrorListener {
    override fun onError(error: Error?) = ChannelService.createErrorListener(continuation).onError(error)
}
