/*
 * Adapts a provider of any ViewModelStoreOwner subtype into a function returning the owner,
 * calling the provider each time.
 */
package de.weldetia.zennolin.contacts.details.model

import androidx.lifecycle.ViewModelStoreOwner

class ContactActionHandlerSpecialInlinedViewModelsDefaultClosure2<out T>(private val provider:() -> T) : () -> ViewModelStoreOwner where T : ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke()
    }
}
