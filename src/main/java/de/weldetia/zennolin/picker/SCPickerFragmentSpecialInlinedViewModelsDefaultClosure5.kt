/*
 * Picks the ViewModel factory: the lazy owner's default factory if the owner offers one, otherwise
 * the fragment's own default factory.
 */
package de.weldetia.zennolin.picker

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class SCPickerFragmentSpecialInlinedViewModelsDefaultClosure5(private val fragment: Fragment, private val lazy: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading lazy.value resolves the owner if no earlier access has done so.
        return (lazy.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
