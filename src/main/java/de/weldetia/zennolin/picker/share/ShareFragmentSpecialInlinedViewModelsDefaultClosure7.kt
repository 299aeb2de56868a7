/*
 * Forwards each call to the wrapped owner producer, so every invoke runs it again instead of
 * caching.
 */
package de.weldetia.zennolin.picker.share

import androidx.lifecycle.ViewModelStoreOwner

internal class ShareFragmentSpecialInlinedViewModelsDefaultClosure7(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
