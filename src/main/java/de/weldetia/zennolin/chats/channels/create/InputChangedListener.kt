/*
 * Text-change callback that resets repeatPasswordErrorRes to emptyResId() on every edit, so the
 * repeat error goes away once the input changes. It does nothing without a view model.
 */
package de.weldetia.zennolin.chats.channels.create

import android.text.Editable
import de.weldetia.zennolin.other.extensions.emptyResId

internal class InputChangedListener(private val fragment: CreateChannelFragment) : (Editable?) -> Unit {
    fun onInputChanged(s: Editable?) {
        fragment.viewModel?.channelModel?.repeatPasswordErrorRes = emptyResId()
    }

    override fun invoke(s: Editable?) {
        onInputChanged(s)
    }
}
