/*
 * Supplies CreationExtras in three steps: the result of the caller's function if one was given;
 * otherwise the owner's default extras if it implements HasDefaultViewModelProviderFactory;
 * otherwise CreationExtras.Empty.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class BaseChatInfoActionHandlerSpecialInlinedViewModelsDefaultClosure14(private val function: (() -> CreationExtras)?, private val lazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        function?.invoke()?.let {return it}
        // Fall back to the owner's default extras, or empty extras
        return (lazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
