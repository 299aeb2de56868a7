/*
 * Text-change callback for the description field. Each edit calls updatePasswordError on the
 * fragment's channel model, and nothing happens while the view model or model is null.
 */
package de.weldetia.zennolin.chats.channels.create

import android.text.Editable

internal class DescriptionChangedListener(private val fragment: CreateChannelFragment) : (Editable?) -> Unit {
    fun onDescriptionChanged(s: Editable?) {
        fragment.viewModel?.channelModel?.updatePasswordError()
    }

    override fun invoke(s: Editable?) {
        onDescriptionChanged(s)
    }
}
