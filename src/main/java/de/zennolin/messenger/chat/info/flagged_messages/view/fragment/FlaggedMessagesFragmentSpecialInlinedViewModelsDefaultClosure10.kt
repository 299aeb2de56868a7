/*
 * Picks the view-model factory lazily, and reading the owner delegate may create the owner on
 * first use.
 */
package de.zennolin.messenger.chat.info.flagged_messages.view.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

public class FlaggedMessagesFragmentSpecialInlinedViewModelsDefaultClosure10(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
    public override fun invoke(): ViewModelProvider.Factory {
            val stackOwner = ownerDelegate.value
            // An owner that is not a HasDefaultViewModelProviderFactory falls back to the
            // fragment's own default factory.
            return (stackOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
}
