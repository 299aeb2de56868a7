/*
 * Bound mutable property reference to a FileUIModel's _previewBase64; get reads the string, and
 * set casts the value to String, so other types throw.
 */
package de.weldetia.zennolin.cloud.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class PreviewBase64Property(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_previewBase64", "get_previewBase64()Ljava/lang/String;", 0) {
    override fun get() = (receiver as FileUIModel)._previewBase64
    override fun set(value: Any?) {
        (receiver as FileUIModel)._previewBase64 = value as String
    }
}
