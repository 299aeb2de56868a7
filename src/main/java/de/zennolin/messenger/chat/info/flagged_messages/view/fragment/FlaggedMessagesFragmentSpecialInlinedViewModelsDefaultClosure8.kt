/*
 * Gives the view-model store of the owner held in the lazy delegate. The owner is created on the
 * first read and reused on every later call.
 */
package de.zennolin.messenger.chat.info.flagged_messages.view.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

public class FlaggedMessagesFragmentSpecialInlinedViewModelsDefaultClosure8(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    public override fun invoke(): ViewModelStore {
            val stackOwner = ownerDelegate.value
            return stackOwner.viewModelStore
        }
}
