/*
 * Callback through which a GIF's loading and playback state is reported.
 */
package de.zennolin.messenger.chat.common.media.image.gif

interface OnGIFStateChangedListener {

    fun onGifStateChanged(gifState: GIFState)
}
