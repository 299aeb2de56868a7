/*
 * Chooses the ViewModelProvider.Factory for a view model: the owner's default factory when it
 * offers one, otherwise the fragment's.
 */
package de.weldetia.zennolin.start.crypto.generate.new_design

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class GenerateEncryptionKeyFragmentSpecialInlinedViewModelsDefaultClosure5(private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    /**
     * The as? cast yields null for owners lacking HasDefaultViewModelProviderFactory, which sends
     * the call to the fragment's factory; reading ownerLazy.value resolves the owner.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
