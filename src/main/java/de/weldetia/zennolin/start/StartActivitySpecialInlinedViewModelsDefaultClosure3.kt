/*
 * Returns the extras from the optional producer. It falls back to the activity's default creation
 * extras when the producer is null or returns null.
 */
package de.weldetia.zennolin.start

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class StartActivitySpecialInlinedViewModelsDefaultClosure3(private val producer: (() -> CreationExtras?)?, private val activity: ComponentActivity) : () -> CreationExtras {

    override fun invoke(): CreationExtras = producer?.invoke() ?: activity.defaultViewModelCreationExtras
}
