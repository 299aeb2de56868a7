/*
 * Wraps a ViewModelStoreOwner supplier and calls it again on each invocation without caching the
 * result.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.lifecycle.ViewModelStoreOwner

class BaseChatInfoActionHandlerSpecialInlinedViewModelsDefaultClosure12(private val function: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = function()
}
