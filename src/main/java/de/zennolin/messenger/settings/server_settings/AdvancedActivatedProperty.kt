/*
 * Wraps a model flag as a mutable property reference bound to one owner; get and set forward to
 * static accessors on the model.
 */
package de.zennolin.messenger.settings.server_settings

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AdvancedActivatedProperty(owner: Any) :
    MutablePropertyReference0Impl(
        owner,
        ServerSettingsUIModel::class.java,
        "_swAdvancedActivated",
        "get_swAdvancedActivated()Z",
        0
    ) {
    override fun get(): Any? {
        return ServerSettingsUIModel.readSwAdvancedActivated(receiver as ServerSettingsUIModel)
    }

    override fun set(value: Any?) {
        // The non-null Boolean cast makes a null value fail here instead of reaching the writer.
        ServerSettingsUIModel.writeSwAdvancedActivated(receiver as ServerSettingsUIModel, value as kotlin.Boolean)
    }
}
