/*
 * Gives the ViewModelStore of the lazily resolved owner, which is created once and then reused.
 */
package de.weldetia.zennolin.contacts.details.model

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ContactActionHandlerSpecialInlinedViewModelsDefaultClosure8(private val lazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
