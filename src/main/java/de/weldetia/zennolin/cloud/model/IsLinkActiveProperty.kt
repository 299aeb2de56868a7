/*
 * Bound mutable property reference to a FileUIModel's _isLinkActive; get reads the flag, and set
 * casts the value to Boolean before storing it.
 */
package de.weldetia.zennolin.cloud.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class IsLinkActiveProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_isLinkActive", "get_isLinkActive()Z", 0) {
    override fun get() = (receiver as FileUIModel)._isLinkActive
    override fun set(value: Any?) {
        (receiver as FileUIModel)._isLinkActive = value as Boolean
    }
}
