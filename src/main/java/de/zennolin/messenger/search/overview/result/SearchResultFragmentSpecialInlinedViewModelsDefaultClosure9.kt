/*
 * Supplies the ViewModelProvider.Factory for creating a view model.
 */
package de.zennolin.messenger.search.overview.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class SearchResultFragmentSpecialInlinedViewModelsDefaultClosure9(
    private val fragment: Fragment, private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * The lazily resolved owner's default factory is used when it implements
     * HasDefaultViewModelProviderFactory; otherwise the fragment's default factory is returned.
     */
    override fun invoke(): ViewModelProvider.Factory =
        lazy.value.let { if (it is HasDefaultViewModelProviderFactory) it.defaultViewModelProviderFactory else null }
            ?: fragment.defaultViewModelProviderFactory
}
