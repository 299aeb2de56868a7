/*
 * Supplies the ViewModelStore of an owner that is resolved lazily, so the owner is looked up only
 * when the store is first needed.
 */
package de.weldetia.zennolin.start.crypto.generate.new_design

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class GenerateEncryptionKeyFragmentSpecialInlinedViewModelsDefaultClosure3(private val ownerLazy: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
