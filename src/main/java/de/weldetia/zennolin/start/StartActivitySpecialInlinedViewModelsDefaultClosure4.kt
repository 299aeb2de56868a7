/*
 * On each call, returns the default ViewModelProvider.Factory that the wrapped activity supplies,
 * for use as a factory-producing function.
 */
package de.weldetia.zennolin.start

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class StartActivitySpecialInlinedViewModelsDefaultClosure4(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
