/*
 * Bound mutable property reference to a FileUIModel's _downloadURL; get reads the field, and set
 * casts the value to String, so a non-String value throws.
 */
package de.weldetia.zennolin.cloud.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class DownloadUrlProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_downloadURL", "get_downloadURL()Ljava/lang/String;", 0) {
    override fun get() = (receiver as FileUIModel)._downloadURL
    override fun set(value: Any?) {
        (receiver as FileUIModel)._downloadURL = value as String
    }
}
