/*
 * Returns the viewModelStore of the lazily resolved owner. The first call resolves the Lazy, and
 * later calls reuse that owner.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BaseChatInfoActionHandlerSpecialInlinedViewModelsDefaultClosure13(private val lazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = lazy.value.viewModelStore
}
