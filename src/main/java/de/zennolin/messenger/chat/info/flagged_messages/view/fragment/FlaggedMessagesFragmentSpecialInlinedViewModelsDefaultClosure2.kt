/*
 * Turns an untyped producer into an owner producer; the result must be a ViewModelStoreOwner, or
 * the cast throws.
 */
package de.zennolin.messenger.chat.info.flagged_messages.view.fragment

import androidx.lifecycle.ViewModelStoreOwner

public class FlaggedMessagesFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: Function0<Any?>,
) : Function0<ViewModelStoreOwner> {
    public override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke() as ViewModelStoreOwner 
}
