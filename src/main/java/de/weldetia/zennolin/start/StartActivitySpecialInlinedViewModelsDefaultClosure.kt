/*
 * Returns the given activity's default ViewModelProvider.Factory on each call, wherever a function
 * producing a factory is expected.
 */
package de.weldetia.zennolin.start

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class StartActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
