/*
 * Reads and writes a DeviceUIModel's _imageResource value through the receiver object given at
 * construction.
 */
package de.zennolin.messenger.preferences.account.devices.list

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ImageResourceRef(obj: Any?) : MutablePropertyReference0Impl(
    obj, DeviceUIModel::class.java, "_imageResource", "get_imageResource()I", 0
) {
    override fun get(): Any? {
        return (receiver as DeviceUIModel)._imageResource
    }

    /**
     * Any Number is accepted and truncated by toInt, e.g. 3.7 becomes 3.
     */
    override fun set(value: Any?) {
        (receiver as DeviceUIModel)._imageResource = (value as Number).toInt()
    }
}
