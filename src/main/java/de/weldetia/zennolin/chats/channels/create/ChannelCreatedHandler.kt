/*
 * Reacts to the outcome of creating a channel. On success without a chosen bitmap, it opens the
 * channel's chat right away. With a bitmap, it hands the resource to the fragment's Handler. In
 * both cases the created channel is stored in the view model. On error it can show an extra dialog
 * for one specific message, then the general error message, and it always ends loading.
 */
package de.weldetia.zennolin.chats.channels.create

import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.model.enums.ChatType

internal class ChannelCreatedHandler(private val fragment: CreateChannelFragment, private val viewModel: CreateChannelViewModel, private val handler: CreateChannelFragment.Handler, private val view: View) : (Resource<Channel_Room>) -> Unit {

    fun handleChannel(channelRes: Resource<Channel_Room>) {
        val channel = channelRes.data
        if (channelRes.isSuccess() && channel != null) {
            // There is no picture to process, so the chat screen opens immediately and loading
            // ends here.
            if (fragment.channelBitmap == null) {
                fragment.openFragmentFromBundle(ChatFragment.createBundleById(ChatType.CHANNEL, channel.id), false)
                viewModel.finishLoading()
            } else {
                // When observeChannel returns false, loading ends here. When it returns true,
                // loading is not finished by this handler.
                if (handler.observeChannel(view.context, channelRes).not()) {
                    viewModel.finishLoading()
                }
            }
            viewModel.setChannel(channel)
        } else if (channelRes.isError()) {
            // This is an exact text comparison. This case gets its own dialog in addition to the
            // generic message shown below.
            if (channelRes.message == "key_generation_failed") {
                fragment.safeContext.createDialogBuilder()
                    .setTitle(R.string.error)
                    .setMessage(R.string.generate_channel_key_failed)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
            // If the fragment has no context, the message is skipped and loading still ends.
            fragment.getContext()?.let { channelRes.showMessage(it, R.string.server_short_unknown_error) }
            viewModel.finishLoading()
        }
    }

    override fun invoke(channelRes: Resource<Channel_Room>) {
        handleChannel(channelRes)
    }
}
