/*
 * Keeps a cloud share link in Room and makes it Parcelable. fromShareLink copies an API ShareLink,
 * storing either its file id or its folder id in fileID and reducing the status text to the
 * isActive flag.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.weldetia.zennolin_api.model.cloud.ShareLink
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads the constructor properties, so those properties are what a parcel
 * carries.
 */
@Parcelize
@Entity
class ShareLink_Room(
    @PrimaryKey @ColumnInfo var id: Long,
    var fileID: Long,
    var isActive: Boolean,
    var key: String?,
    var url: String?,
    var created: Date?,
    var isShareProtected: Boolean,
) : RoomEntity<Long>, Parcelable {

    override fun getPrimaryKey(): Long =
        id

    companion object {
        fun ShareLink.fromShareLink(): ShareLink_Room {

            // A file id of 0 or -1 counts as unset; the folder id is used instead
            val target = when {
                // Example: fileID 0 with folderID 42 stores 42, so fileID can hold a folder id.
                this.fileID != 0L && this.fileID != -1L -> this.fileID
                else -> this.folderID
            }

            // isActive is true only for the exact lower-case text "active"; any other status gives
            // false.
            return ShareLink_Room(
                id = this.id,
                fileID = target,
                isActive = this.status == "active",
                key = this.key,
                url = this.url,
                created = this.created,
                isShareProtected = this.isProtected,
            )
        }
    }

    /**
     * Compares all seven properties, so two links with the same id but different state are not
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShareLink_Room) return false

        if (id != other.id) return false
        if (fileID != other.fileID) return false
        if (isActive != other.isActive) return false
        if (key != other.key) return false
        if (url != other.url) return false
        if (created != other.created) return false
        if (isShareProtected != other.isShareProtected) return false

        return true
    }

    /**
     * Booleans add 1 or 0, and null strings or dates add 0, so the hash covers the same fields
     * that equals checks.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + fileID.hashCode()
        result = 31 * result + (if (isActive) 1 else 0)
        result = 31 * result + (key?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + (if (isShareProtected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ShareLink_Room(id=$id, fileID=$fileID, isActive=$isActive, key=$key, url=$url, created=$created, isShareProtected=$isShareProtected)"
    }
}
