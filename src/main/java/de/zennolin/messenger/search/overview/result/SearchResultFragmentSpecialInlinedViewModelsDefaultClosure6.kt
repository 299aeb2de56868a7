/*
 * Calls the wrapped producer each time and hands back the ViewModelStoreOwner it returns.
 */
package de.zennolin.messenger.search.overview.result

import androidx.lifecycle.ViewModelStoreOwner

class SearchResultFragmentSpecialInlinedViewModelsDefaultClosure6(private val producer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = producer()
}
