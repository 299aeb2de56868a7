/*
 * Bound mutable property reference to a FileUIModel's _existsLocal; get reads the flag, and set
 * casts the value to Boolean before storing it.
 */
package de.weldetia.zennolin.cloud.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ExistsLocalProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_existsLocal", "get_existsLocal()Z", 0) {
    override fun get() = (receiver as FileUIModel)._existsLocal
    override fun set(value: Any?) {
        (receiver as FileUIModel)._existsLocal = value as Boolean
    }
}
