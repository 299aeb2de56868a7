/*
 * Picks the view-model factory: the owner's own default factory when the owner offers one,
 * otherwise the fragment's default factory.
 */
package de.weldetia.zennolin.chat.chat_info.members.models

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ChatMembersActionsSpecialInlinedViewModelsDefaultClosure10(private val fragment: Fragment, private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner here, so the owner must be obtainable when the
        // factory is first requested.
        ownerLazy.value.let { owner ->
            return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
    }
}
