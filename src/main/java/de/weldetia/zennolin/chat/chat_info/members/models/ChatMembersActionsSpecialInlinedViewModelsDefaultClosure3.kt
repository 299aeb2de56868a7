/*
 * Gives the view-model store of the owner, and resolves the lazy owner when it is first called.
 */
package de.weldetia.zennolin.chat.chat_info.members.models

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ChatMembersActionsSpecialInlinedViewModelsDefaultClosure3(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore{
    override fun invoke() = ownerLazy.value.viewModelStore
}
