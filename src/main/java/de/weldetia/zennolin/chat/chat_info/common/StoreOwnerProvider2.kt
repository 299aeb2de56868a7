/*
 * Delegates to the wrapped producer on each call and returns whatever owner it yields.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider2(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
