/*
 * Gets a view model store through a lazy owner, so the owner is created only on first use; each
 * call then reads that owner's current store.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LocationViewFragmentMapboxSpecialInlinedViewModelsDefaultClosure3(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
