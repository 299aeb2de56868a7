/*
 * Yields the ViewModelStore of a lazily resolved owner; reading lazy.value resolves that owner on
 * the first call.
 */
package de.zennolin.messenger.search.overview.result

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class SearchResultFragmentSpecialInlinedViewModelsDefaultClosure2(private val lazy: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = lazy.value.viewModelStore
}
