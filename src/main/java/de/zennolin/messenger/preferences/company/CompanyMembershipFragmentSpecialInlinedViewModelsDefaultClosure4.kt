/*
 * Supplies the CreationExtras for creating a view model: a non-null result from the optional
 * producer wins, then the owner's default extras, and otherwise an empty set.
 */
package de.zennolin.messenger.preferences.company

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CompanyMembershipFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val factoryPromise = extrasProducer?.invoke()

        if (factoryPromise != null) {
            return factoryPromise
        }

        // The owner is resolved only here, when the producer is absent or returned null.
        val owner = ownerLazy.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
