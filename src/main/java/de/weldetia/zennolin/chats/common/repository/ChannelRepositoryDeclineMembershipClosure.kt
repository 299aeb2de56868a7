package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin_api.params.channel.ChannelMembershipRequestData
import de.weldetia.zennolin_api.response.ApiResponse

class ChannelRepositoryDeclineMembershipClosure internal constructor(private val channelId: Long, private val userId: Long) :
    ConfirmationNetworkBoundResource<Boolean>() {
    override suspend fun createCall(): ApiResponse<Boolean> {
        // Despite the class name, this calls the membership request endpoint with the channel and
        // user ids.
        return ChannelService.requestChannelMembership(ChannelMembershipRequestData(channelId, userId))
    }
}
