/*
 * Bound mutable property reference to a FileUIModel's _previewURL; get reads the field, and set
 * casts the value to String, so other types throw.
 */
package de.weldetia.zennolin.cloud.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class PreviewUrlProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_previewURL", "get_previewURL()Ljava/lang/String;", 0) {
    override fun get() = (receiver as FileUIModel)._previewURL
    override fun set(value: Any?) {
        (receiver as FileUIModel)._previewURL = value as String
    }
}
