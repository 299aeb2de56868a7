/*
 * Declines a user's membership request for a channel as a confirmation network bound resource
 * whose only overridden step is the API call.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin_api.params.channel.ChannelMembershipRequestData
import de.weldetia.zennolin_api.response.ApiResponse

/**
 * channelId and userId go unchanged into the request; construction is limited to this module.
 */
class ChannelRepositoryDeclineMembershipClosure internal constructor(private val channelId: Long, private val userId: Long) :
    ConfirmationNetworkBoundResource<Boolean>() {
    override suspend fun createCall(): ApiResponse<Boolean> {
        // Declines the user's membership request with the channel and user ids.
        return ChannelService.declineChannelMembership(ChannelMembershipRequestData(channelId, userId))
    }
}
