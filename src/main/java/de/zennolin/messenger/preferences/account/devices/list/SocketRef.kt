package de.zennolin.messenger.preferences.account.devices.list

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to _socket; set throws on the cast for null or a non-String value.
 */
internal class SocketRef(obj: Any?) : MutablePropertyReference0Impl(
    obj, DeviceUIModel::class.java, "_socket", "get_socket()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as DeviceUIModel)._socket
    }

    override fun set(value: Any?) {
        (receiver as DeviceUIModel)._socket = value as String
    }
}
