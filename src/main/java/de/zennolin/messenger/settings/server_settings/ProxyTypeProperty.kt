/*
 * Gives a property reference to one model's proxy type, whose class comes from another package;
 * reads and writes go through static helpers on the model.
 */
package de.zennolin.messenger.settings.server_settings

import de.weldetia.zennolin.about.server_settings.ProxyType
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ProxyTypeProperty(owner: Any) :
    MutablePropertyReference0Impl(
        owner,
        ServerSettingsUIModel::class.java,
        "_proxyType",
        "get_proxyType()Lde/weldetia/zennolin/about/server_settings/ProxyType;",
        0
    ) {
    override fun get(): Any? {
        return ServerSettingsUIModel.readProxyType(receiver as ServerSettingsUIModel)
    }

    override fun set(value: Any?) {
        // Accepts null or a ProxyType; any other value fails the cast.
        ServerSettingsUIModel.writeProxyType(receiver as ServerSettingsUIModel, value as ProxyType?)
    }
}
