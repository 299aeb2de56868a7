/*
 * Supplies the ViewModelStore of a lazily held owner, reading the Lazy only when invoke runs
 * instead of at construction.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class BaseChatInfoActionHandlerSpecialInlinedViewModelsDefaultClosure8(private val owner: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {

    /**
     * Each call returns whatever store the resolved owner currently exposes.
     */
    override fun invoke(): ViewModelStore {
        // Use lazily resolved owner to obtain the store...
        return owner.value.viewModelStore
    }
}
