/*
 * Binds one model's proxy password field to a property reference and hands reads and writes to the
 * model's static accessors.
 */
package de.zennolin.messenger.settings.server_settings

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ProxyPasswordStringProperty(owner: Any) :
    MutablePropertyReference0Impl(
        owner,
        ServerSettingsUIModel::class.java,
        "_proxyPasswordString",
        "get_proxyPasswordString()Ljava/lang/String;",
        0
    ) {
    override fun get(): Any? {
        return ServerSettingsUIModel.readProxyPassword(receiver as ServerSettingsUIModel)
    }

    /**
     * Null passes the nullable cast; any value that is not a String fails.
     */
    override fun set(value: Any?) {
        ServerSettingsUIModel.writeProxyPassword(receiver as ServerSettingsUIModel, value as kotlin.String?)
    }
}
