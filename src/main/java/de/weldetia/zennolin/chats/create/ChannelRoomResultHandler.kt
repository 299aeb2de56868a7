/*
 * Handles the result of saving a Channel_Room. On error it shows a short message and a dialog
 * whose positive button retries and whose negative button dismisses. On success it opens the chat
 * for the saved channel. Both outcomes turn the view model's encryption flag off. It is passed as
 * a callback that takes a Resource, so invoke only forwards to onRoomChannelResult.
 */
package de.weldetia.zennolin.chats.create

import android.content.Context
import android.content.DialogInterface
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.chats.channel.CreateChannelViewModel
import de.weldetia.zennolin.dialogs.ErrorDialogBuilder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room

class ChannelRoomResultHandler(
    private val context: Context,
    private val channelResource: Resource<Channel_Room>,
    private val model: CreateChannelViewModel,
    private val handler: CreateChannelFragment.Handler,
    private val fragment: CreateChannelFragment,
) : (Resource<Channel_Room>) -> Unit {
    override fun invoke(roomChannelResource: Resource<Channel_Room>) {
        onRoomChannelResult(roomChannelResource)
    }

    /**
     * The error and success checks are separate ifs, so each Resource state is tested on its own.
     */
    fun onRoomChannelResult(roomChannelResource: Resource<Channel_Room>) {
        if (roomChannelResource.isError()) {
            roomChannelResource.showMessage(context, R.string.server_short_unknown_error)
            // The dialog shows the apiError of the constructor's channelResource, not of the room
            // result passed in.
            ErrorDialogBuilder(context, channelResource.apiError)
                .setPositiveListener { di, i -> retryChannelCreation(di, i) }
                .setNegativeListener { di, i -> onErrorDismissed(di, i) }
                .show()
            model.disableEncryption()
        }
        if (roomChannelResource.isSuccess()) {
            // A null value skips opening the chat, but encryption is still disabled below.
            roomChannelResource.value?.let {
                fragment.openFragmentFromBundle(ChatFragment.createBundle(it.toChannel()), false)
            }
            model.disableEncryption()
        }
    }

    private fun retryChannelCreation(di: DialogInterface, i: Int) {
        // Retry hands the original channelResource back to the handler's image upload; the dialog
        // arguments are unused.
        handler.uploadChannelImage(context, channelResource)
    }

    private fun onErrorDismissed(di: DialogInterface, i: Int) {
        model.disableEncryption()
    }
}
