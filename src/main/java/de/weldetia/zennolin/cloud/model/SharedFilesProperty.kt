/*
 * Bound mutable property reference whose receiver is a FileUIListModel, not a FileUIModel; get
 * reads _isSharedFiles, and set stores the value after a Boolean cast.
 */
package de.weldetia.zennolin.cloud.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class SharedFilesProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIListModel::class.java, "_isSharedFiles", "get_isSharedFiles()Z", 0) {
    override fun get() = (receiver as FileUIListModel)._isSharedFiles
    override fun set(value: Any?) {
        (receiver as FileUIListModel)._isSharedFiles = value as Boolean
    }
}
