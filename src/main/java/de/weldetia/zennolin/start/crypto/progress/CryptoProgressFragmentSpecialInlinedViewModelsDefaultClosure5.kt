/*
 * Supplies a ViewModel factory for a lazily resolved store owner, using the owner's default
 * factory when it has one and otherwise the fragment's.
 */
package de.weldetia.zennolin.start.crypto.progress

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class CryptoProgressFragmentSpecialInlinedViewModelsDefaultClosure5(
    private val fragment: Fragment,
    private val lazy: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy value here resolves the owner only when a factory is requested.
        val owner = lazy.value
        // Yields null for owners that do not implement HasDefaultViewModelProviderFactory.
        val factory = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        // Fall back to the fragment's own factory if the owner doesn't provide one
        return factory ?: fragment.defaultViewModelProviderFactory
    }
}
