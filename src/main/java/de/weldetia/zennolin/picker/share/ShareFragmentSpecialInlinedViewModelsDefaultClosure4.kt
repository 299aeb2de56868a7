/*
 * Produces CreationExtras for building a view model: a supplied producer takes priority, otherwise
 * the lazily resolved owner's default extras are used.
 */
package de.weldetia.zennolin.picker.share

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ShareFragmentSpecialInlinedViewModelsDefaultClosure4(
        private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {

        // The fallback runs only when no producer was given; an owner without a default factory
        // yields CreationExtras.Empty.
        return extrasProducer?.invoke() ?: (ownerLazy.value.let { owner ->
            when (owner) {
                is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
                else -> CreationExtras.Empty
            }
        })
    }
}
