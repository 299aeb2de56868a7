/*
 * Wraps a lambda that produces a view model store owner and forwards each invocation to it,
 * returning whichever owner that lambda yields.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view

import androidx.lifecycle.ViewModelStoreOwner

class LocationViewFragmentMapboxSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
