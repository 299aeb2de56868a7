/*
 * Confirms membership in one channel by sending its id and a user key pair to the channel service,
 * returning a Boolean API response through a confirmation bound resource.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.params.channel.ConfirmChannelMembershipData
import de.weldetia.zennolin_api.response.ApiResponse

class ChannelRepositoryConfirmMembershipClosure(private val channelId: Long, private val keyPair: UserKeyPair) : ConfirmationNetworkBoundResource<Boolean>() {
    override suspend fun createCall(): ApiResponse<Boolean> {
        // Each instance is fixed to one channel and key pair at construction.
        return ChannelService.confirmChannelMembership(ConfirmChannelMembershipData(channelId, keyPair))
    }
}
