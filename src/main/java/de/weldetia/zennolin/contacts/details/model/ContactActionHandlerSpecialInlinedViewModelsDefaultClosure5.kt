/*
 * Returns the lazily resolved owner's default ViewModelProvider factory when the owner implements
 * HasDefaultViewModelProviderFactory; for any other owner it falls back to the fragment's default
 * factory.
 */
package de.weldetia.zennolin.contacts.details.model

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ContactActionHandlerSpecialInlinedViewModelsDefaultClosure5(
    private val fragment: Fragment,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return (lazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
