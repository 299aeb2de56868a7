/*
 * Calls the wrapped producer on each invoke and casts its result to ViewModelStoreOwner, throwing
 * ClassCastException if it is not one.
 */
package de.weldetia.zennolin.chat.chat_info.members

import androidx.lifecycle.ViewModelStoreOwner

class ChatMembersFragmentSpecialInlinedViewModelsDefaultClosure2(ownerProducer: Function0<Any>) : Function0<ViewModelStoreOwner> {
    private val ownerProducer = ownerProducer

    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
