/*
 * Yields creation extras from the given function when one is present, and falls back to the
 * activity's default extras only when that function is null.
 */
package de.weldetia.zennolin.start

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class AppInitializeActivitySpecialInlinedViewModelsDefaultClosure3(private val function: (() -> CreationExtras)?,
        private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return function?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
