/*
 * Reads and writes a DeviceUIModel's _lastLogin date through the receiver object given at
 * construction.
 */
package de.zennolin.messenger.preferences.account.devices.list

import java.util.Date
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class LastLoginRef(obj: Any?) : MutablePropertyReference0Impl(
    obj, DeviceUIModel::class.java, "_lastLogin", "get_lastLogin()Ljava/util/Date;", 0
) {
    override fun get(): Any? {
        return (receiver as DeviceUIModel)._lastLogin
    }

    /**
     * Null is accepted; a non-Date value throws on the cast.
     */
    override fun set(value: Any?) {
        (receiver as DeviceUIModel)._lastLogin = value as Date?
    }
}
