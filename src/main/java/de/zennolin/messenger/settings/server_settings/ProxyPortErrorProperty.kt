/*
 * Shows one model's proxy port error, a nullable integer, as a property reference bound to that
 * model instance.
 */
package de.zennolin.messenger.settings.server_settings

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ProxyPortErrorProperty(owner: Any) :
    MutablePropertyReference0Impl(
        owner,
        ServerSettingsUIModel::class.java,
        "_proxyPortError",
        "get_proxyPortError()Ljava/lang/Integer;",
        0
    ) {
    /**
     * The receiver is the owner given to the constructor, so an owner that is not a
     * ServerSettingsUIModel fails this cast.
     */
    override fun get(): Any? {
        return ServerSettingsUIModel.readProxyPortError(receiver as ServerSettingsUIModel)
    }

    override fun set(value: Any?) {
        ServerSettingsUIModel.writeProxyPortError(receiver as ServerSettingsUIModel, value as kotlin.Int?)
    }
}
