/*
 * Supplier of CreationExtras that resolves the lazy owner only when no producer was passed,
 * because a given producer's non-null result short-circuits the elvis.
 */
package de.zennolin.messenger.app_notifications.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

/**
 * Uses the given extras, else the owner's default extras, else empty extras.
 */
class NotificationFragmentHandlerSpecialInlinedViewModelsDefaultClosure4(
    private val producer: (() -> CreationExtras)?,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    /**
     * For example, an owner that does not implement HasDefaultViewModelProviderFactory yields
     * CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras {
        return producer?.invoke() ?: lazy.value.run {
            (this as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
