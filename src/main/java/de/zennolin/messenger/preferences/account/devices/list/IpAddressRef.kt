package de.zennolin.messenger.preferences.account.devices.list

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to _ipAddress; set throws on the cast for null or a non-String value.
 */
internal class IpAddressRef(obj: Any?) : MutablePropertyReference0Impl(
    obj, DeviceUIModel::class.java, "_ipAddress", "get_ipAddress()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as DeviceUIModel)._ipAddress
    }

    override fun set(value: Any?) {
        (receiver as DeviceUIModel)._ipAddress = value as String
    }
}
