/*
 * Returns the owner's ViewModelStore, resolving the Lazy owner on the first call.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreProvider1(private val lazyOwner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke() = lazyOwner.value.viewModelStore
}
