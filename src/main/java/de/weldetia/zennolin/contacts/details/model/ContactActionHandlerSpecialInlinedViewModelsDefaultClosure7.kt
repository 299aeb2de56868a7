/*
 * Wraps a provider of a ViewModelStoreOwner subtype as a plain owner-returning function, and the
 * provider runs on every invocation.
 */
package de.weldetia.zennolin.contacts.details.model

import androidx.lifecycle.ViewModelStoreOwner

class ContactActionHandlerSpecialInlinedViewModelsDefaultClosure7<out T>(private val provider:() -> T) : () -> ViewModelStoreOwner where T : ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke()
    }
}
