/*
 * Handles the result of a channel operation that returns to the previous screen. On success it
 * navigates back, stores the returned channel and ends loading. On error it shows a message and
 * ends loading. A resource that is neither success nor error changes nothing.
 */
package de.weldetia.zennolin.chats.channels.create

import de.weldetia.zennolin.R
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room

internal class ChannelResourceHandler(private val fragment: CreateChannelFragment, private val viewModel: CreateChannelViewModel) : (Resource<Channel_Room>) -> Unit {

    fun handleChannelResult(channelRes: Resource<Channel_Room>) {
        if (channelRes.isSuccess()) {
            fragment.navigateBack()
            // Unlike ChannelCreatedHandler, data is not checked here, so a null channel is passed
            // to setChannel as is.
            viewModel.setChannel(channelRes.data)
            viewModel.finishLoading()
        }
        if (channelRes.isError()) {
            // Without a context no message is shown.
            fragment.getContext()?.let { channelRes.showMessage(it, R.string.server_short_unknown_error) }
            viewModel.finishLoading()
        }
    }

    override fun invoke(channelRes: Resource<Channel_Room>) {
        handleChannelResult(channelRes)
    }
}
