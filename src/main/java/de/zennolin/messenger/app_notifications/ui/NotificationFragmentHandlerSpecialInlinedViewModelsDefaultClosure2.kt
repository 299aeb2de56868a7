/*
 * Supplier of a ViewModelStoreOwner that forwards every invoke to the wrapped producer without
 * caching its result.
 */
package de.zennolin.messenger.app_notifications.ui

import androidx.lifecycle.ViewModelStoreOwner

class NotificationFragmentHandlerSpecialInlinedViewModelsDefaultClosure2(
    private val producer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return producer()
    }
}
