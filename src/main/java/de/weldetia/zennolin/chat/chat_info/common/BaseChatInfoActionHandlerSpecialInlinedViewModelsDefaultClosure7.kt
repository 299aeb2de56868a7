/*
 * Wraps an untyped owner producer as a typed ViewModelStoreOwner supplier, calling the producer
 * again on every invoke.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.lifecycle.ViewModelStoreOwner

class BaseChatInfoActionHandlerSpecialInlinedViewModelsDefaultClosure7(private val ownerProducer: () -> Any?) :
    () -> ViewModelStoreOwner {

    /**
     * The unchecked cast throws on a null or non-owner result.
     */
    override fun invoke(): ViewModelStoreOwner {
        // Use received owner producer as owner supplier...
        return ownerProducer() as ViewModelStoreOwner
    }
}
