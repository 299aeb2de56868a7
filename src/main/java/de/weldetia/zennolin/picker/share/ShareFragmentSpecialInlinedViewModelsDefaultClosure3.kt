/*
 * Supplies the ViewModelStore of a lazily resolved owner; reading ownerLazy.value resolves the
 * owner on the first call, not at construction.
 */
package de.weldetia.zennolin.picker.share

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ShareFragmentSpecialInlinedViewModelsDefaultClosure3(private val ownerLazy: Lazy<ViewModelStoreOwner>) :
        () -> ViewModelStore {
    override fun invoke(): ViewModelStore {

        return ownerLazy.value.viewModelStore
    }
}
