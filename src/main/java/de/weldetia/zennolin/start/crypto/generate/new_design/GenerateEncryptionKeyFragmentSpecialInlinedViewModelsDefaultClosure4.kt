/*
 * Supplies the CreationExtras used to build a view model, taking them from an explicit producer
 * when one is given and otherwise from the owner.
 */
package de.weldetia.zennolin.start.crypto.generate.new_design

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class GenerateEncryptionKeyFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
            // A non-null extrasProducer wins outright, and ownerLazy is then never read, so the
            // owner is not resolved for this call.
            return extrasProducer?.invoke()
                ?: ownerLazy.value.let { owner ->
                    if (owner is HasDefaultViewModelProviderFactory) {
                        owner.defaultViewModelCreationExtras
                    } else {
                        // Owners without a default factory get empty extras rather than null,
                        // since invoke must return a non-null value.
                        CreationExtras.Empty
                    }
                }
        }
}
