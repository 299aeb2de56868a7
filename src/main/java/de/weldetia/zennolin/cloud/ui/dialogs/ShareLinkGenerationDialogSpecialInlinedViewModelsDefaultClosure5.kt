/*
 * Picks the ViewModelProvider.Factory for a lazily obtained ViewModelStoreOwner, checking the
 * owner first and then the fragment.
 */
package de.weldetia.zennolin.cloud.ui.dialogs

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ShareLinkGenerationDialogSpecialInlinedViewModelsDefaultClosure5(
    private val fragment: Fragment,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val owner = lazy.value
        val defaultViewModel: HasDefaultViewModelProviderFactory? = owner as? HasDefaultViewModelProviderFactory
        // When the owner offers no default factory, the fragment's own default factory is used
        // instead.
        return defaultViewModel?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
