/*
 * Chooses the creation extras for a view model from three sources, in a fixed order: the extras
 * producer if one is given, then the default extras of the lazily created owner if it offers them,
 * and empty extras otherwise.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class LocationViewFragmentMapboxSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * When an extras producer is given, its result is returned directly and the owner lazy is not
     * touched.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
