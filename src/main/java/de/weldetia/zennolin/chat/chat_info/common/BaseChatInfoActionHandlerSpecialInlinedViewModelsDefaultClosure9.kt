package de.weldetia.zennolin.chat.chat_info.common

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

/**
 * Both the producer and its result may be null; the owner is only resolved when no extras come
 * from the producer.
 */
class BaseChatInfoActionHandlerSpecialInlinedViewModelsDefaultClosure9(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    /**
     * A producer returning null falls through to the owner's defaults; an owner without them gets
     * CreationExtras.Empty, so the result is never null.
     */
    override fun invoke(): CreationExtras {
        // Use received extras producer as primary extras supplier...
        return extrasProducer?.invoke()
        // Use default creation extras from owner as fallback...
            ?: owner.value.let { resolvedOwner ->
                (resolvedOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            } ?: CreationExtras.Empty
    }
}
