/*
 * Supplies a ViewModelProvider.Factory. If the lazily resolved owner implements
 * HasDefaultViewModelProviderFactory, its default factory is used; otherwise the fragment's own
 * default factory is used. Reading lazy.value here resolves the owner.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class BaseChatInfoActionHandlerSpecialInlinedViewModelsDefaultClosure10(private val fragment: Fragment, private val lazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = (lazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory
}
