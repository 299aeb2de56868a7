/*
 * Chooses the CreationExtras used when a view model is created, from an optional producer or the
 * owner's defaults.
 */
package de.zennolin.messenger.search.overview.result

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class SearchResultFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val producer: (() -> CreationExtras)?,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * A non-null producer wins; otherwise an owner implementing HasDefaultViewModelProviderFactory
     * supplies its default extras, and any other owner gets CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras = producer?.invoke() ?: lazy.value.let {
        if (it is HasDefaultViewModelProviderFactory) it.defaultViewModelCreationExtras
        else CreationExtras.Empty
    }
}
