/*
 * Picks the CreationExtras for a view model request from a fixed order of sources, and resolves
 * the lazy owner only when no producer was passed.
 */
package de.weldetia.zennolin.contacts.details

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class StatusPreferenceFragmentSpecialInlinedViewModelsDefaultClosure9(
    private val producer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * Order: the producer's result if a producer was given, else the owner's default extras if it
     * implements HasDefaultViewModelProviderFactory, else CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras = producer?.invoke() ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
