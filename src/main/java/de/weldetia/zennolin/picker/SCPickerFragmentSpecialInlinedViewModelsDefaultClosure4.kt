/*
 * Supplies ViewModel creation extras from the first available of three sources: the optional
 * producer, the lazy owner's defaults, or empty extras.
 */
package de.weldetia.zennolin.picker

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class SCPickerFragmentSpecialInlinedViewModelsDefaultClosure4(private val producer: Function0<CreationExtras?>?, private val lazy: Lazy<ViewModelStoreOwner>) :
    Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A producer that returns null falls through just like a missing one.
        return producer?.invoke() ?: (lazy.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras ?: CreationExtras.Empty

    }
}
