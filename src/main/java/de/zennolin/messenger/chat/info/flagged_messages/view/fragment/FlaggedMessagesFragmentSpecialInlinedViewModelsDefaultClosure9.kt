/*
 * Resolves creation extras in three steps: a non-null value from the optional producer, then the
 * owner's default extras if it implements HasDefaultViewModelProviderFactory, and otherwise
 * CreationExtras.Empty.
 */
package de.zennolin.messenger.chat.info.flagged_messages.view.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

public class FlaggedMessagesFragmentSpecialInlinedViewModelsDefaultClosure9(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    public override fun invoke(): CreationExtras {
            val extrasProducer = extrasProducer
            // extras from the producer take precedence over the owner's defaults
            extrasProducer?.invoke()?.let { return it }
            // The owner delegate is touched only when the producer is missing or yields null.
            val stackOwner = ownerDelegate.value
            return if (stackOwner is HasDefaultViewModelProviderFactory) {
                stackOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
}
