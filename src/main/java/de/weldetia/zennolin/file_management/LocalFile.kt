/*
 * Records, as a Room entity, which device file holds the copy of a FileSource. It is keyed by the
 * pair of source ID and FileType, so one ID can have one entry per type.
 */
package de.weldetia.zennolin.file_management

import androidx.room.Entity
import de.weldetia.zennolin.utils.FileUtils
import java.io.File

@Entity(primaryKeys = ["id", "fileType"])
class LocalFile(
    /**
     * Identify specific online file
     */
    val id: Long,

    val fileType: FileType,

    /**
     * Name of the file on the device without the
     * [File.getParent] path.
     */
    val localFileName: String,

    val changeIdentifier: String
) {

    /**
     * Has no backing field; it is rebuilt through FileUtils from localFileName on each read.
     */
    val localFile: File
        get() = FileUtils.getLocalFileByName(localFileName)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalFile) return false
        if (id != other.id) return false
        if (fileType != other.fileType) return false
        if (localFileName != other.localFileName) return false
        if (changeIdentifier != other.changeIdentifier) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + fileType.hashCode()
        result = 31 * result + localFileName.hashCode()
        result = 31 * result + changeIdentifier.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocalFile(id=$id, fileType=$fileType, localFileName=$localFileName, changeIdentifier=$changeIdentifier)"
    }

    companion object {
        @JvmStatic
        fun FileSource.fromFileSource(): LocalFile {
            return LocalFile(
                fileID,
                fileType,
                FileUtils.getLocalFileNameForSource(this),
                updateIdentifier
            )
        }
    }
}
