/*
 * Chooses the ViewModelProvider factory. It uses the lazily resolved store owner's default factory
 * when the owner has one, otherwise the fragment's own default factory.
 */
package de.weldetia.zennolin.contacts.details.model

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ContactActionHandlerSpecialInlinedViewModelsDefaultClosure10(
    private val fragment: Fragment,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading lazy.value resolves the owner on first use, and later calls reuse it.
        val ownerVal: ViewModelStoreOwner = lazy.value
        return (ownerVal as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
