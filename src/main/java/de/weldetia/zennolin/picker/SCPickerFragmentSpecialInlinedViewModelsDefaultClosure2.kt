/*
 * Calls the given producer and casts its result to ViewModelStoreOwner; a result of any other type
 * throws ClassCastException.
 */
package de.weldetia.zennolin.picker

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class SCPickerFragmentSpecialInlinedViewModelsDefaultClosure2(private val producer: Function0<*>) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = producer() as ViewModelStoreOwner
}
