/*
 * Supplies CreationExtras for creating a ViewModel. Extras from the explicit producer take
 * priority; otherwise they come from the lazily resolved owner.
 */
package de.weldetia.zennolin.chat.chat_info.members

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ChatMembersFragmentSpecialInlinedViewModelsDefaultClosure9(extrasProducer: Function0<CreationExtras>?, owner: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    private val extrasProducer = extrasProducer

    private val owner = owner

    override fun invoke(): CreationExtras {
        // The producer is optional, and a null producer and a null result both fall through to the
        // owner's extras.
        val producedExtras = extrasProducer?.invoke()
        if (producedExtras != null) {
            return producedExtras
        }
        else {
            // Falls back to the owner's default extras, or empty ones if it provides none
            val storeOwner = owner.value
            val factory = storeOwner as? HasDefaultViewModelProviderFactory
            return factory?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}
