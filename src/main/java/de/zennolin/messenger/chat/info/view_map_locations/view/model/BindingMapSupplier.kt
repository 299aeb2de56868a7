/*
 * Creates a new, empty map from strings to data bindings on each call.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view.model

import androidx.databinding.ViewDataBinding

internal object BindingMapSupplier : () -> HashMap<String, ViewDataBinding> {
    override fun invoke(): HashMap<String, ViewDataBinding> = HashMap()

}
