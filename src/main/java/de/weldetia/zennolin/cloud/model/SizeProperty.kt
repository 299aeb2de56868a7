/*
 * Bound mutable property reference to a FileUIModel's _size; get returns the FileSize, and set
 * casts the value to FileSize, so a value of any other type throws a ClassCastException.
 */
package de.weldetia.zennolin.cloud.model

import de.weldetia.zennolin_api.model.cloud.FileSize
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class SizeProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_size", "get_size()Lde/weldetia/zennolin_api/model/cloud/FileSize;", 0) {
    override fun get() = (receiver as FileUIModel)._size
    override fun set(value: Any?) {
        (receiver as FileUIModel)._size = value as FileSize
    }
}
