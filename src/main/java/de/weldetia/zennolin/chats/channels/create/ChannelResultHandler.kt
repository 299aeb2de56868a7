/*
 * Opens the channel's chat on success or reports an error. On error it shows the resource's
 * message, then an error dialog built from the resource given at construction. The dialog's
 * positive button calls the Handler's observeChannel again with that same resource, and its
 * negative button ends loading. Loading is also ended right after the dialog is shown, so the
 * user's choice does not keep loading active.
 */
package de.weldetia.zennolin.chats.channels.create

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.dialogs.ErrorDialogBuilder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.model.enums.ChatType

internal class ChannelResultHandler(private val context: Context, private val resource: Resource<Channel_Room>, private val viewModel: CreateChannelViewModel, private val handler: CreateChannelFragment.Handler, private val fragment: CreateChannelFragment) : (Resource<Channel_Room>) -> Unit {

    fun handleResult(roomChannelResource: Resource<Channel_Room>) {
        if (roomChannelResource.isError()) {
            roomChannelResource.showMessage(context, R.string.server_short_unknown_error)
            ErrorDialogBuilder(context, resource.error)
                .setPositiveListener { _, _ ->
                    handler.observeChannel(context, resource)
                }
                .setNegativeListener { _, _ -> viewModel.finishLoading() }
                .show()
            viewModel.finishLoading()
        }
        if (roomChannelResource.isSuccess()) {
            val channel = roomChannelResource.data
            // A success with null data only ends loading, without opening a chat.
            channel?.let { chatModel -> fragment.openFragmentFromBundle(ChatFragment.createBundleById(ChatType.CHANNEL, chatModel.id), false) }
            viewModel.finishLoading()
        }
    }

    override fun invoke(roomChannelResource: Resource<Channel_Room>) {
        handleResult(roomChannelResource)
    }
}
