/*
 * Resumes a coroutine waiting for a channel list when the subscribed-channels callback fires.
 */
package de.weldetia.zennolin.chats.common.service

import de.weldetia.zennolin_api.connection.ChannelConn
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class ChannelSubscriptionResumer(
    val continuation: Continuation<ApiResponse<List<Channel>>>
) : ChannelConn.SubscriptedListener {
    /**
     * The user list, which may be null, is ignored; only the subscribed channels reach the
     * continuation.
     */
    override fun onResult(subscri_ch: ArrayList<Channel>, subscri_users: ArrayList<User>?) {
        ChannelService.resumeWithResult(continuation, subscri_ch)
    }

}
