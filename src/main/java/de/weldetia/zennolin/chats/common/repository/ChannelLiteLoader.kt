/*
 * Loads channels matching a query and reports progress to a status collector. It emits LOADING,
 * then ERROR if the subscribe call fails, or SUCCESS once the returned channels have been passed
 * to ChatRepository.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin.other.extensions.currentSubscriptionSettings
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.channel.SubscriptData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.jalvirio.zennolin.stashlog.log

import kotlinx.coroutines.flow.FlowCollector

internal class ChannelLiteLoader(
    private val query: String
) {

    /**
     * Each call emits LOADING, then exactly one of ERROR or SUCCESS, unless an exception is thrown
     * first.
     */
    suspend operator fun invoke(collector: FlowCollector<Resource.Status>) {
        collector.emit(Resource.Status.LOADING)
        collector.log("Loading all channels as lite objects")

        // The request combines the current subscription settings with the query given at
        // construction.
        val subscriptData =
            SubscriptData().withSettings(currentSubscriptionSettings()).withQuery(query).build()

        val pagedSubscribeChannelResponse = ChannelService
            .subscribeChannels(subscriptData)

        // Any response that is not an ApiSuccessResponse ends the load before anything is
        // processed.
        if (pagedSubscribeChannelResponse !is ApiSuccessResponse) {
            collector.emit(Resource.Status.ERROR)
            return
        }

        ChatRepository.processChats(
            ChatType.CHANNEL,
            pagedSubscribeChannelResponse.data,
            true
        )

        collector.emit(Resource.Status.SUCCESS)
    }
}
