/*
 * Wraps a function that produces a ViewModelStoreOwner in its own object, and each call forwards
 * straight to that producer.
 */
package de.weldetia.zennolin.contacts.details

import androidx.lifecycle.ViewModelStoreOwner

class StatusPreferenceFragmentSpecialInlinedViewModelsDefaultClosure2(private val producer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = producer()
}
