/*
 * Network-only resource that sends an unflag request for one message ID, built with the same
 * FlagData as flagging; FlaggedMessagesRepository.unflag returns its asLiveData.
 */
package de.zennolin.messenger.chat.info.flagged_messages.data.repository

import androidx.lifecycle.LiveData

import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin_api.params.messages.FlagData
import de.weldetia.zennolin_api.response.ApiResponse
import de.zennolin.messenger.chat.info.flagged_messages.data.model.MessageFlagResult
import de.zennolin.messenger.chat.info.flagged_messages.data.service.FlaggedMessagesService

class UnflagMessageBoundResource(
    private val messageId: Long
) : NewNetworkBoundResource<MessageFlagResult>() {

    override fun createCall(): LiveData<ApiResponse<MessageFlagResult>> {
        val params = FlagData(messageId)

        // Only this service call tells it apart from FlagMessageBoundResource.
        return FlaggedMessagesService.unflagMessage(params)
    }
}
