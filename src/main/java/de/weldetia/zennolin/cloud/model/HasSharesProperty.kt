/*
 * Bound mutable property reference to a FileUIModel's _hasShares; get reads the flag, and set
 * stores the value after a Boolean cast.
 */
package de.weldetia.zennolin.cloud.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class HasSharesProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_hasShares", "get_hasShares()Z", 0) {
    override fun get() = (receiver as FileUIModel)._hasShares
    override fun set(value: Any?) {
        (receiver as FileUIModel)._hasShares = value as Boolean
    }
}
