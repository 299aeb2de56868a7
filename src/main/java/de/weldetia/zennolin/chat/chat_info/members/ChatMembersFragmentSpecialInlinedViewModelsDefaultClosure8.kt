/*
 * Returns the ViewModelStore of a lazily resolved owner; the first invoke forces the Lazy, and
 * later calls reuse that owner.
 */
package de.weldetia.zennolin.chat.chat_info.members

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ChatMembersFragmentSpecialInlinedViewModelsDefaultClosure8(owner: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    private val owner = owner

    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
