/*
 * Casts the provider's result to a view-model store owner; a null result or any other type throws.
 */
package de.weldetia.zennolin.chat.chat_info.members.models

import androidx.lifecycle.ViewModelStoreOwner

class ChatMembersActionsSpecialInlinedViewModelsDefaultClosure12(private val provider: () -> Any?) : () -> ViewModelStoreOwner{
    override fun invoke() = provider() as ViewModelStoreOwner
}
