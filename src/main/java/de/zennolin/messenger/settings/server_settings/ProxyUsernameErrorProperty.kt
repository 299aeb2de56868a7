/*
 * Binds one model's proxy username error, a nullable integer, to a property reference so callers
 * can read or write it through the standard property API.
 */
package de.zennolin.messenger.settings.server_settings

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ProxyUsernameErrorProperty(owner: Any) :
    MutablePropertyReference0Impl(
        owner,
        ServerSettingsUIModel::class.java,
        "_proxyUsernameError",
        "get_proxyUsernameError()Ljava/lang/Integer;",
        0
    ) {
    override fun get(): Any? {
        return ServerSettingsUIModel.readProxyUsernameError(receiver as ServerSettingsUIModel)
    }

    override fun set(value: Any?) {
        // The nullable Int cast lets null through to the writer.
        ServerSettingsUIModel.writeProxyUsernameError(receiver as ServerSettingsUIModel, value as kotlin.Int?)
    }
}
