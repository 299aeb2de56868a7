/*
 * Reads and writes a DeviceUIModel's _encryptionEnabled flag through the receiver object given at
 * construction.
 */
package de.zennolin.messenger.preferences.account.devices.list

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class EncryptionEnabledRef(obj: Any?) : MutablePropertyReference0Impl(
    obj, DeviceUIModel::class.java, "_encryptionEnabled", "get_encryptionEnabled()Z", 0
) {
    override fun get(): Any? {
        return (receiver as DeviceUIModel)._encryptionEnabled
    }

    /**
     * Passing null or a non-Boolean value throws on the cast.
     */
    override fun set(value: Any?) {
        (receiver as DeviceUIModel)._encryptionEnabled = value as Boolean
    }
}
