/*
 * Text-change callback that re-runs updateChannelNameError on the fragment's channel model after
 * every edit. The edited text itself is not read.
 */
package de.weldetia.zennolin.chats.channels.create

import android.text.Editable

internal class TitleChangedListener(private val fragment: CreateChannelFragment) : (Editable?) -> Unit {
    fun onTitleChanged(s: Editable?) {
        fragment.viewModel?.channelModel?.updateChannelNameError()
    }

    override fun invoke(s: Editable?) {
        onTitleChanged(s)
    }
}
