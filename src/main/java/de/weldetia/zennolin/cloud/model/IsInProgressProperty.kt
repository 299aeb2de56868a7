/*
 * Bound mutable property reference to a FileUIModel's _isInProgress; get reads the flag, and set
 * casts the value to Boolean before storing it.
 */
package de.weldetia.zennolin.cloud.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class IsInProgressProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_isInProgress", "get_isInProgress()Z", 0) {
    override fun get() = (receiver as FileUIModel)._isInProgress
    override fun set(value: Any?) {
        (receiver as FileUIModel)._isInProgress = value as Boolean
    }
}
