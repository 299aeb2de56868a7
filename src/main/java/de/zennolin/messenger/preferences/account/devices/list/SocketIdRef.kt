package de.zennolin.messenger.preferences.account.devices.list

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to _socketID; set throws on the cast for null or a non-String value.
 */
internal class SocketIdRef(obj: Any?) : MutablePropertyReference0Impl(
    obj, DeviceUIModel::class.java, "_socketID", "get_socketID()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as DeviceUIModel)._socketID
    }

    override fun set(value: Any?) {
        (receiver as DeviceUIModel)._socketID = value as String
    }
}
