/*
 * Holds one cloud file or folder as a Room row that can also be parceled, and converts it to and
 * from the API's File model. fillMissingFrom merges a second copy of the same file into this one
 * field by field, keeping values already present, so a partly loaded row can be completed from
 * another. loadingState then ranks how complete a row is from its permission, owner and download
 * count. decryptWithKey replaces previewBase64 in place, so the preview is plain only after a
 * successful call. equals and hashCode compare the iv byte array by content and the key list
 * regardless of order.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.weldetia.zennolin.other.extensions.isNotFalse
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.cloud.FileSize
import de.weldetia.zennolin_api.model.cloud.MediaDimension
import de.weldetia.zennolin_api.model.cloud.Permission
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.enums.FileStatus
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.model.messages.MxFileInfo
import de.weldetia.zennolin_api.model.messages.MxFileInfoWithDimensions
import de.weldetia.zennolin_api.model.messages.MxThumbnailInfo
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The constructor parameters become the table's columns. The embedded permission, media dimensions
 * and file size are flattened into the same row, and id is the primary key.
 */
@Entity
@Parcelize
data class File_Room(
    @ColumnInfo
    @PrimaryKey
    var id: Long = 0,
    var name: String,
    var owner: Long = -1,
    var parentID: Long = -1,
    var typeID: Long = -1,
    var isFolder: Boolean = false,
    var ext: String = "",
    var timesDownloaded: Long = -1,
    var previewURL: String = "",
    var previewBase64: String = "",
    var downloadURL: String = "",
    var mime: String = "",
    var status: FileStatus = FileStatus.UNKNOWN,
    var fileType: Type = Type.NONE,
    @Embedded var permission: @RawValue Permission = Permission(""),
    var dateDeleted: APIDate? = null,
    var lastDownload: APIDate? = null,
    var uploaded: APIDate? = null,
    var latestFolderContentUpdate: APIDate? = null,

    var md5: String = "",
    var isEncrypted: Boolean = false,
    var iv: ByteArray? = null,
    @Embedded var mediaDimensions: MediaDimension? = null,
    @Embedded var fileSize: FileSize? = null,
    var encryptionKeys: List<FileEncryptionKey>? = null

) : RoomEntity<Long>, Parcelable, Comparable<File_Room> {

    companion object {
        /**
         * Must stay equal to the id property's column name, since Room names columns after the
         * properties.
         */
        const val COL_ID = "id"
        /** The column of a linked row that holds the file id. */
        const val COL_RESOURCE_ID = "fileID"

        /**
         * Converts each row with toApiFile in the collection's iteration order; an empty
         * collection gives an empty list.
         */
        @JvmStatic
        fun Collection<File_Room>.toApiFiles(): List<File> = map { it.toApiFile() }

        /** The pixel size a Matrix file info carries (images, videos, thumbnails); null otherwise. */
        @JvmStatic
        fun dimensionsOf(fileInfo: MxFileInfo?): MediaDimension? = when (fileInfo) {
            is MxFileInfoWithDimensions -> MediaDimension(fileInfo.width, fileInfo.height)
            is MxThumbnailInfo -> MediaDimension(fileInfo.width, fileInfo.height)
            else -> null
        }

        @JvmStatic
        fun File.fromApiFile(): File_Room {
            // Fields are passed by position in constructor order, so this list must be kept
            // aligned when a column is added. A null permission becomes Permission("") because the
            // column is not nullable. originalFileID is no constructor parameter, so it stays -1
            // here.
            return run { File_Room(id.toLong(), name, ownerID, parentID, typeID, isFolder, ext, timesDownloaded, preview, previewBase64, downloadURL, mime, status, type, permission ?: Permission(""), dateDeleted, lastDownload, uploaded, latestFolderContentUpdate, md5, isEncrypted, iv, mediaDimensions, fileSize, encryptionKeys) }
        }
    }

    /** The file this one is the thumbnail of; -1 for a file that is none. */
    @ColumnInfo(defaultValue = "-1")
    var originalFileID: Long = -1

    /** The row's id under the name the message file links use; 0 until the row is stored. */
    var fileID: Long
        get() = id
        set(value) { id = value }

    /**
     * Gibt zurück, ob für die Datei eine Berechtigung gesetzt ist.
     */
    val hasPermission: Boolean get() = !permission.rawString.isNullOrEmpty()

    /** Whether the file was uploaded again after it was last downloaded, so a local copy is stale. */
    val isOutdated: Boolean
        get() {
            // If either timestamp is missing, staleness cannot be judged and the row counts as
            // current. Example: uploaded at 2000 and downloaded at 1500 gives true; equal times
            // give false.
            val uploadedAt = uploaded?.time ?: return false
            val downloadedAt = lastDownload?.time ?: return false
            return uploadedAt > downloadedAt
        }

    /**
     * [LoadingState.LAZY_LITE], wenn keine Berechtigung oder kein Besitzer gesetzt ist,
     * [LoadingState.LAZY_SCROLLED], wenn die Anzahl der Downloads fehlt, sonst [LoadingState.ALL].
     */
    val loadingState: LoadingState
        get() {
            // The checks run in order, so a row missing permission or owner is LAZY_LITE even when
            // its download count is also missing.
            return when {
                !hasPermission || owner.isUnset() -> LoadingState.LAZY_LITE
                timesDownloaded.isUnset() -> LoadingState.LAZY_SCROLLED
                else -> LoadingState.ALL
            }
        }

    /**
     * Befüllt den this leere Felder vom übergebenen File.
     */
    fun fillMissingFrom(file: File_Room?) {
        // A null source leaves the row unchanged. id, isFolder, isEncrypted, iv, originalFileID
        // and latestFolderContentUpdate are never taken from the source.
        if (file == null) return

        // Each field is copied only when this row's own value is empty or unset, so values already
        // present win over the source's.
        if (ext.isEmpty()) ext = file.ext
        if (fileSize?.isUnset.isNotFalse()) fileSize = file.fileSize

        if (timesDownloaded.isUnset()) timesDownloaded = file.timesDownloaded
        if (previewURL.isEmpty()) previewURL = file.previewURL
        if (previewBase64.isEmpty()) previewBase64 = file.previewBase64

        if (name.isEmpty()) name = file.name
        if (downloadURL.isEmpty()) downloadURL = file.downloadURL
        if (owner.isUnset()) owner = file.owner
        if (mime.isEmpty()) mime = file.mime
        if (status == FileStatus.UNKNOWN) status = file.status
        if (permission.rawString.isNullOrEmpty()) permission = file.permission
        // CHAT is a weaker type: it gives way to any source type other than NONE, while any other
        // type already set is kept.
        if (fileType == Type.NONE || (fileType == Type.CHAT && file.fileType != Type.NONE)) fileType = file.fileType
        if (parentID.isUnset()) parentID = file.parentID
        // A typeID of 0 is treated like an unset one and taken from the source.
        if (typeID.isUnset() || typeID == 0L) typeID = file.typeID

        if (lastDownload == null) lastDownload = file.lastDownload
        if (uploaded == null) uploaded = file.uploaded

        if (md5.isEmpty()) md5 = file.md5

        // When both sides have dimensions, the existing object is filled in place from the
        // source's by mergeMissingFromOld rather than replaced. A null source leaves them as they
        // are.
        val thisMediaDimension = mediaDimensions
        val otherMediaDimension = file.mediaDimensions
        when {
            thisMediaDimension == null && otherMediaDimension != null -> mediaDimensions = otherMediaDimension
            thisMediaDimension != null && otherMediaDimension != null -> thisMediaDimension.mergeMissingFromOld(otherMediaDimension)
        }

        if (dateDeleted == null) dateDeleted = file.dateDeleted
        // An empty list counts as missing, so the source's list replaces it even when that list is
        // also empty or null.
        if (encryptionKeys.isNullOrEmpty()) encryptionKeys = file.encryptionKeys
    }

    /**
     * The file's name without extension. Folder names aren't changed, neither are names
     * with fewer than two non-empty parts separated by points.
     *
     * I.e.:
     *
     * * file.txt -> file
     * * archive.tar.gz -> archive.tar
     */
    fun getNameWithoutExtension(): String {
        if (isFolder) return name

        // The split is on literal points: "archive.tar.gz" gives [archive, tar, gz], three
        // non-empty parts, so "gz" and its point are cut. ".bashrc" gives ["", "bashrc"], only one
        // non-empty part, so it stays whole.
        val args = name.split(Regex("\\."))
        return if (args.count { it.isNotEmpty() } > 1) {
            // The last part may be empty: "a.b." gives [a, b, ""] with two non-empty parts, so
            // only the trailing point is removed, giving "a.b".
            name.substring(0, name.length - args.last().length - 1)
        } else {
            name
        }
    }

    /**
     * Appends the extension to the given name, unless this is a folder.
     */
    fun withExtension(newNameWithoutExt: String): String {
        return if (!isFolder) {
            // ext is used as stored, so an empty ext still adds the point: "notes" becomes
            // "notes.".
            newNameWithoutExt + "." + ext
        } else newNameWithoutExt
    }

    override fun compareTo(other: File_Room): Int {
        // Sorted lists of rows follow whatever order SortUtils.compareFiles defines.
        return SortUtils.compareFiles(this, other)
    }

    fun toApiFile(): File {
        // Copies field by field onto a fresh API File. originalFileID has no counterpart and is
        // dropped, so a round trip through fromApiFile resets it to -1.
        val file = File()
        file.id = id
        file.name = name
        file.ownerID = owner
        file.parentID = parentID
        file.typeID = typeID
        file.isFolder = isFolder
        file.ext = ext
        file.fileSize = fileSize
        file.timesDownloaded = timesDownloaded
        file.preview = previewURL
        file.previewBase64 = previewBase64
        file.downloadURL = downloadURL
        file.mime = mime
        file.status = status
        file.type = fileType
        file.permission = permission
        file.dateDeleted = dateDeleted
        file.lastDownload = lastDownload
        file.uploaded = uploaded
        file.latestFolderContentUpdate = latestFolderContentUpdate
        file.md5 = md5
        file.isEncrypted = isEncrypted
        file.iv = iv
        file.mediaDimensions = mediaDimensions
        file.encryptionKeys = encryptionKeys

        return file
    }

    /**
     * Synchronized on the row, so concurrent calls don't read and replace previewBase64 at the
     * same time.
     */
    @Synchronized
    fun decryptWithKey(encryptionKey: FileEncryptionKey): Boolean {
        // Without a usable preview there is nothing to decrypt, and the method reports false.
        if (!hasValidPreviewBase64()) return false

        // Only a locked key is used. The key's iv and this row's iv, as a hex string, go to
        // CryptoUtils.decrypt; a null row iv is passed as null.
        if (encryptionKey.isLocked) {
            val result: String? = CryptoUtils.decrypt(previewBase64, encryptionKey.iv, this.iv?.let { CryptoUtils.bytesToHex(it) })

            // A null result leaves the preview unchanged and returns false. On success the preview
            // is overwritten, so later calls work on the decrypted text.
            if (result != null) {
                previewBase64 = result
                return true
            }
        }
        return false
    }

    fun hasValidPreviewBase64(): Boolean {
        // True only for a non-empty preview that contains no slash character.
        return previewBase64.length > 0 && !previewBase64.contains("/")
    }

    fun hasDateDeleted() = dateDeleted != null

    /**
     * Exposes id as the key the RoomEntity interface asks for.
     */
    override fun getPrimaryKey(): Long = id

    /**
     * Compares every constructor field but not originalFileID, so rows that differ only there are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as File_Room

        if (id != other.id) return false
        if (name != other.name) return false
        if (owner != other.owner) return false
        if (parentID != other.parentID) return false
        if (typeID != other.typeID) return false
        if (isFolder != other.isFolder) return false
        if (ext != other.ext) return false
        if (fileSize != other.fileSize) return false
        if (timesDownloaded != other.timesDownloaded) return false
        if (previewURL != other.previewURL) return false
        if (previewBase64 != other.previewBase64) return false
        if (downloadURL != other.downloadURL) return false
        if (mime != other.mime) return false
        if (status != other.status) return false
        if (fileType != other.fileType) return false
        if (permission != other.permission) return false
        if (dateDeleted != other.dateDeleted) return false
        if (lastDownload != other.lastDownload) return false
        if (uploaded != other.uploaded) return false
        if (latestFolderContentUpdate != other.latestFolderContentUpdate) return false
        if (md5 != other.md5) return false
        if (isEncrypted != other.isEncrypted) return false
        // The iv is compared by content, since ByteArray equality is by reference.
        val thisIv = iv
        if (thisIv != null) {
            val otherIv = other.iv ?: return false
            if (!thisIv.contentEquals(otherIv)) return false
        } else if (other.iv != null) return false
        if (mediaDimensions != other.mediaDimensions) return false

        // Schlüssel werden unabhängig von der Reihenfolge verglichen
        val thisKeys = encryptionKeys
        val otherKeys = other.encryptionKeys
        // Each list must contain all of the other's elements, so [a, b] equals [b, a]. Duplicates
        // are ignored, so [a, a, b] also equals [a, b].
        if (thisKeys != null && otherKeys != null && (!thisKeys.containsAll(otherKeys) || !otherKeys.containsAll(thisKeys))) return false

        // If only one side has a key list, the rows differ; if both are null, they match.
        return (other.encryptionKeys == null) == (encryptionKeys == null)
    }

    override fun hashCode(): Int {
        // Mirrors equals: the iv is hashed by content, the keys as a set so order and duplicates
        // don't change the hash, and originalFileID is left out.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + owner.hashCode()
        result = 31 * result + parentID.hashCode()
        result = 31 * result + typeID.hashCode()
        result = 31 * result + isFolder.hashCode()
        result = 31 * result + ext.hashCode()
        result = 31 * result + timesDownloaded.hashCode()
        result = 31 * result + previewURL.hashCode()
        result = 31 * result + previewBase64.hashCode()
        result = 31 * result + downloadURL.hashCode()
        result = 31 * result + mime.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + fileType.hashCode()
        result = 31 * result + permission.hashCode()
        result = 31 * result + (dateDeleted?.hashCode() ?: 0)
        result = 31 * result + (lastDownload?.hashCode() ?: 0)
        result = 31 * result + (uploaded?.hashCode() ?: 0)
        result = 31 * result + (latestFolderContentUpdate?.hashCode() ?: 0)
        result = 31 * result + md5.hashCode()
        result = 31 * result + isEncrypted.hashCode()
        result = 31 * result + (iv?.contentHashCode() ?: 0)
        result = 31 * result + (mediaDimensions?.hashCode() ?: 0)
        result = 31 * result + (fileSize?.hashCode() ?: 0)
        result = 31 * result + (encryptionKeys?.toSet()?.hashCode() ?: 0)
        return result
    }

    /**
     * The three levels loadingState chooses from, ordered from least to most complete row.
     */
    enum class LoadingState {
        LAZY_LITE, LAZY_SCROLLED, ALL
    }
}
