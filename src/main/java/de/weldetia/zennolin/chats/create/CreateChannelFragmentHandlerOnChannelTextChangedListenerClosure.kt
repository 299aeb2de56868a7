/*
 * Text watcher for the channel name field: after each edit it asks the fragment's modifier model
 * to recompute the channel name error, and the other two callbacks do nothing.
 */
package de.weldetia.zennolin.chats.create

import android.text.Editable
import android.text.TextWatcher

class CreateChannelFragmentHandlerOnChannelTextChangedListenerClosure(private val fragment: CreateChannelFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // If the view model or its modifier model is null, the edit is ignored.
        fragment.viewModel?.modifierModel?.let { model ->
            model.updateChannelNameError()
        }
    }
}
