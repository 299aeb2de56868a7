package de.weldetia.zennolin.chat.chat_info.common

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

/**
 * The fragment is kept only as the fallback factory source; the owner is resolved on every call.
 */
class BaseChatInfoActionHandlerSpecialInlinedViewModelsDefaultClosure5(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    /**
     * An owner that lacks HasDefaultViewModelProviderFactory falls back to the fragment's factory,
     * so a factory is always returned.
     */
    override fun invoke(): ViewModelProvider.Factory {
        // Use default view model factory from owner...
        return owner.value.let { resolvedOwner ->
            (resolvedOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        } ?:
        // Fallback to using default view model factory of the fragment...
        fragment.defaultViewModelProviderFactory
    }
}
