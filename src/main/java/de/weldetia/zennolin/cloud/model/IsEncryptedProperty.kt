/*
 * Bound mutable property reference to a FileUIModel's _isEncrypted; get reads the flag, and set
 * casts the value to Boolean before storing it.
 */
package de.weldetia.zennolin.cloud.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class IsEncryptedProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_isEncrypted", "get_isEncrypted()Z", 0) {
    override fun get() = (receiver as FileUIModel)._isEncrypted
    override fun set(value: Any?) {
        (receiver as FileUIModel)._isEncrypted = value as Boolean
    }
}
