/*
 * Calls the producer when one is given. If the producer is absent or yields null, it returns the
 * activity's default creation extras instead.
 */
package de.weldetia.zennolin.start

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class StartActivitySpecialInlinedViewModelsDefaultClosure6(private val producer: (() -> CreationExtras?)?, private val activity: ComponentActivity) : () -> CreationExtras {

    override fun invoke(): CreationExtras = producer?.invoke() ?: activity.defaultViewModelCreationExtras
}
