/*
 * Bound mutable property reference to a FileUIModel's _file; get returns the File_Room entity, and
 * set casts the value to File_Room, so any other type throws.
 */
package de.weldetia.zennolin.cloud.model

import de.weldetia.zennolin.room.encrypted.entities.File_Room
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class FileProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_file", "get_file()Lde/weldetia/zennolin/room/encrypted/entities/File_Room;", 0) {
    override fun get() = (receiver as FileUIModel)._file
    override fun set(value: Any?) {
        (receiver as FileUIModel)._file = value as File_Room
    }
}
