/*
 * Returns the activity's ViewModelStore on every call, so callers can reach it through a function
 * value.
 */
package de.weldetia.zennolin.start

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class AppInitializeActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
