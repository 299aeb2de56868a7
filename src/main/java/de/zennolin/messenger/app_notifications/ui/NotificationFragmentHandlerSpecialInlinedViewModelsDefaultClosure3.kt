/*
 * Supplier of the ViewModelStore of a lazily resolved owner, where the first invoke forces the
 * Lazy and later calls reuse that owner.
 */
package de.zennolin.messenger.app_notifications.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class NotificationFragmentHandlerSpecialInlinedViewModelsDefaultClosure3(
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
