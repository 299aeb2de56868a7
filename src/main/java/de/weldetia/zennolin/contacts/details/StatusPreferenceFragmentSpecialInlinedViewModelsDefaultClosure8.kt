/*
 * Supplies the ViewModelStore of a lazily resolved owner; the owner is first resolved when invoke
 * runs, not when this object is built.
 */
package de.weldetia.zennolin.contacts.details

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StatusPreferenceFragmentSpecialInlinedViewModelsDefaultClosure8(private val ownerLazy: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
