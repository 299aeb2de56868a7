/*
 * Hands back whatever owner ownerProducer gives, calling it on every invoke and caching nothing.
 */
package de.weldetia.zennolin.start.crypto.generate.new_design

import androidx.lifecycle.ViewModelStoreOwner

class GenerateEncryptionKeyFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
