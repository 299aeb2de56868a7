/*
 * Turns an error callback for a channel-list request into a resumption of the waiting coroutine.
 * Every onError call builds a new listener for the continuation and forwards the Error, which may
 * be null, to it.
 */
package de.weldetia.zennolin.chats.common.service

import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import kotlin.coroutines.Continuation

internal class ChannelsErrorResumer(private val continuation: Continuation<ApiResponse<List<Channel>>>
) : OnErrorListener {
    /**
     * The Error is passed to the listener ChannelService.createErrorListener makes for the
     * continuation.
     */
    override fun onError(error: Error?) =
        ChannelService.createErrorListener(continuation).onError(error)
}
