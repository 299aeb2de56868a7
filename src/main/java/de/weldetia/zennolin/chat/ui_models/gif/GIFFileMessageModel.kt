/*
 * Tracks a GIF message's playback state for data binding. A GIF player reports each change through
 * the listener callback, which stores the new state and raises a change notification so bound
 * views re-read the playing indicator.
 */
package de.weldetia.zennolin.chat.ui_models.gif

import androidx.databinding.Bindable

import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel
import de.weldetia.zennolin.extensions.boolToInt
import de.weldetia.zennolin_api.model.cloud.File
import de.zennolin.messenger.chat.common.media.image.gif.GIFState
import de.zennolin.messenger.chat.common.media.image.gif.OnGIFStateChangedListener

class GIFFileMessageModel(
    messageID: Long,
    fileModel: File?,
    isOutgoing: Boolean
) : MessageFileUiModel(messageID, fileModel, isOutgoing), OnGIFStateChangedListener {

    // used for playing indicator
    var gifState: GIFState = GIFState.IDLE

    /**
     * Only this path notifies observers, so assigning gifState directly leaves bound views stale.
     */
    override fun onGifStateChanged(gifState: GIFState) {
        this.gifState = gifState
        notifyPropertyChanged(14)
    }

    override fun getPlayIconRes() = R.drawable.ic_start_gif

    @Bindable
    fun getPlayingIndicator(): Int {
        return (gifState == GIFState.PLAYING).boolToInt()
    }
}
