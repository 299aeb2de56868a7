/*
 * Bound mutable property reference to a FileUIModel's _shareLink; get reads the field, and set
 * casts the value to String, so other types throw.
 */
package de.weldetia.zennolin.cloud.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ShareLinkProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_shareLink", "get_shareLink()Ljava/lang/String;", 0) {
    override fun get() = (receiver as FileUIModel)._shareLink
    override fun set(value: Any?) {
        (receiver as FileUIModel)._shareLink = value as String
    }
}
