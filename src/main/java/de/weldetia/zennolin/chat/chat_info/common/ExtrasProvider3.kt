/*
 * Supplies the CreationExtras used to create a ViewModel. An explicit producer wins; otherwise it
 * uses the lazily resolved owner's default extras, or empty extras if the owner offers no
 * defaults.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProvider3(private val extrasProducer: (() -> CreationExtras)?,
                                private val lazyOwner: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // A non-null producer returns at once, so this path does not resolve the owner Lazy.
        extrasProducer?.let { return it.invoke() }
        val owner = lazyOwner.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
