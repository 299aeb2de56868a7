/*
 * Chooses creation extras. Extras from the optional producer come first; without a producer, the
 * owner's default extras are used, or empty extras when the owner has no defaults.
 */
package de.weldetia.zennolin.chat.chat_info.members.models

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ChatMembersActionsSpecialInlinedViewModelsDefaultClosure14(private val extrasProducer: (() -> CreationExtras)?, private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras{
    override fun invoke(): CreationExtras {
        // The lazy owner is only resolved when no producer was given.
        return extrasProducer?.invoke() ?: ownerLazy.value.let {
            owner -> if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        }
    }
}
