/*
 * Bound mutable property reference to a FileUIModel's _ext; get reads the field, and set stores
 * the value after a String cast.
 */
package de.weldetia.zennolin.cloud.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ExtProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_ext", "get_ext()Ljava/lang/String;", 0) {
    override fun get() = (receiver as FileUIModel)._ext
    override fun set(value: Any?) {
        (receiver as FileUIModel)._ext = value as String
    }
}
