/*
 * Returns the activity's default ViewModel factory on each call, so it can be passed wherever a
 * factory function is expected.
 */
package de.weldetia.zennolin.start

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class AppInitializeActivitySpecialInlinedViewModelsDefaultClosure7(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
