/*
 * Picks CreationExtras in order: the given provider's result if present and non-null, then the
 * owner's default extras, else CreationExtras.Empty, so it never returns null.
 */
package de.weldetia.zennolin.contacts.details.model

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ContactActionHandlerSpecialInlinedViewModelsDefaultClosure4(
    private val provider: (() -> CreationExtras?)?,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return provider?.invoke() ?: ((lazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty)
    }
}
