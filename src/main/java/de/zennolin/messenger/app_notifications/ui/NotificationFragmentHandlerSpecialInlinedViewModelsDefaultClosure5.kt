/*
 * Supplier of a ViewModelProvider.Factory that reads the lazy owner, initialising it on first use,
 * and prefers that owner's default factory.
 */
package de.zennolin.messenger.app_notifications.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/**
 * Uses the owner's default factory, else the fragment's default factory.
 */
class NotificationFragmentHandlerSpecialInlinedViewModelsDefaultClosure5(
    private val fragment: Fragment,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // An owner lacking HasDefaultViewModelProviderFactory falls back to the stored fragment's
        // default factory, so the result is never null.
        return lazy.value.run {
            (this as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
    }
}
