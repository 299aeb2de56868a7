/*
 * Wraps one model's proxy username string as a bound mutable property reference whose get and set
 * forward to static model accessors.
 */
package de.zennolin.messenger.settings.server_settings

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ProxyUsernameStringProperty(owner: Any) :
    MutablePropertyReference0Impl(
        owner,
        ServerSettingsUIModel::class.java,
        "_proxyUsernameString",
        "get_proxyUsernameString()Ljava/lang/String;",
        0
    ) {
    override fun get(): Any? {
        return ServerSettingsUIModel.readProxyUsername(receiver as ServerSettingsUIModel)
    }

    /**
     * Nullable cast: null goes through to the writer, and any value that is not a String fails.
     */
    override fun set(value: Any?) {
        ServerSettingsUIModel.writeProxyUsername(receiver as ServerSettingsUIModel, value as kotlin.String?)
    }
}
