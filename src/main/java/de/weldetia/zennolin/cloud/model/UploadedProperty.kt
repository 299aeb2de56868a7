/*
 * Bound mutable property reference to a FileUIModel's _uploaded; get returns the APIDate, and set
 * casts the value to APIDate, so a value of any other type throws a ClassCastException.
 */
package de.weldetia.zennolin.cloud.model

import de.weldetia.zennolin_api.customs.APIDate
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UploadedProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_uploaded", "get_uploaded()Lde/weldetia/zennolin_api/customs/APIDate;", 0) {
    override fun get() = (receiver as FileUIModel)._uploaded
    override fun set(value: Any?) {
        (receiver as FileUIModel)._uploaded = value as APIDate
    }
}
