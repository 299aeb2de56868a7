/*
 * Picks the ViewModelProvider.Factory: the lazily resolved owner's default factory when it offers
 * one, otherwise the given fragment's default factory.
 */
package de.weldetia.zennolin.chat.chat_info.members

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ChatMembersFragmentSpecialInlinedViewModelsDefaultClosure5(fragment: Fragment, owner: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {
    private val fragment = fragment

    private val owner = owner

    override fun invoke(): ViewModelProvider.Factory {
        val storeOwner = owner.value
        // The as? cast gives null for owners that do not implement
        // HasDefaultViewModelProviderFactory, which selects the fragment's factory.
        val factory = storeOwner as? HasDefaultViewModelProviderFactory
        return factory?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
