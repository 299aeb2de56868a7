/*
 * Builds the factory by preferring the resolved owner's default factory when it offers one and
 * otherwise falling back to the fragment's default factory. Reading lazy.value forces the owner to
 * resolve.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class BaseChatInfoActionHandlerSpecialInlinedViewModelsDefaultClosure15(private val fragment: Fragment, private val lazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = (lazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory
}
