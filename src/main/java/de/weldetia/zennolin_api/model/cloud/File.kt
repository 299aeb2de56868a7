package de.weldetia.zennolin_api.model.cloud

import android.os.Parcel
import android.os.Parcelable
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.APIField
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.enums.FileStatus
import de.weldetia.zennolin_api.model.enums.RequestType
import de.weldetia.zennolin_api.model.enums.Type

/**
 * A file or folder of the cloud, of a chat or of a message, as the file and folder routes answer it. Files and folders use
 * different keys for some fields (see the field objects in this package).
 */
class File() : Parcelable {

    var id: Long = -1
    var name: String = ""
    var ownerID: Long = -1
    var parentID: Long = -1
    var typeID: Long = -1
    var isFolder: Boolean = false
    var ext: String = ""
    var fileSize: FileSize? = null

    /** The size as shown to the user, e.g. "1.5 MB"; null while the size is not loaded. */
    val sizeString: String?
        get() = fileSize?.formatted()
    var timesDownloaded: Long = -1
    var preview: String = ""
    var previewBase64: String = ""
    var downloadURL: String = ""
    var mime: String = ""
    var status: FileStatus = FileStatus.UNKNOWN
    var type: Type = Type.NONE
    var permission: Permission? = null
    var dateDeleted: APIDate? = null
    var lastDownload: APIDate? = null
    var uploaded: APIDate? = null
    var latestFolderContentUpdate: APIDate? = null
    var md5: String = ""
    var isEncrypted: Boolean = false
    var iv: ByteArray? = null
    var mediaDimensions: MediaDimension? = null
    var encryptionKeys: List<FileEncryptionKey>? = null

    /** How the app fetches the file: POST to its download URL, or from inside the app (stickers). Not sent by the server. */
    var requestType: RequestType = RequestType.POST

    /**
     * Reads a file, or a folder when the object has a "type".
     */
    constructor(json: ServerJsonObject) : this(json, IsFolder().read(json), Type.NONE, -1L, -1L)

    /**
     * Reads a file of a typed list; args are the list's type, its type id, the parent id and whether the entries are
     * folders, each optional and given only as far as known.
     */
    constructor(json: ServerJsonObject, args: Array<Any?>?) : this(
        json,
        (args?.getOrNull(3) as? Boolean) ?: IsFolder().read(json),
        (args?.getOrNull(0) as? Type) ?: Type.NONE,
        (args?.getOrNull(1) as? Long) ?: -1L,
        (args?.getOrNull(2) as? Long) ?: -1L
    )

    private constructor(json: ServerJsonObject, folder: Boolean, fallbackType: Type, fallbackTypeID: Long, fallbackParentID: Long) : this() {
        id = APIField.IDField.read(json)
        name = APIField.Name.read(json)
        isFolder = folder
        ownerID = FileCreator(folder, -1L).read(json)
        parentID = ParentID(folder).read(json).let { if (it == -1L) fallbackParentID else it }
        typeID = TypeIDField(fallbackTypeID).read(json)
        type = APIField.TypeField(folder, fallbackType).read(json)
        ext = Extension.read(json)
        fileSize = FileSizeField(folder).read(json)
        timesDownloaded = if (json.has(TimesDownloaded.fieldName)) TimesDownloaded.read(json) else -1L
        preview = Preview.read(json)
        previewBase64 = APIField.Base64.read(json)
        downloadURL = json.optString("download_url")
        mime = Mime.read(json)
        status = APIField.FileStatusField.read(json)
        permission = APIField.PermissionField.read(json)
        dateDeleted = APIField.Deleted.read(json)
        lastDownload = LastDownload.read(json)
        uploaded = FileUploaded.read(json)
        latestFolderContentUpdate = json.optAPIDate("latest_folder_content_update")
        md5 = MD5Field.read(json)
        isEncrypted = APIField.Encrypted.read(json)
        iv = if (json.has(APIField.IVField.fieldName)) APIField.IVField.read(json) else null
        mediaDimensions = Dimensions.read(json)
        encryptionKeys = EncryptionKeys.read(json)
    }

    private var previewDecrypted = false

    /** True while the preview of an encrypted file has not been decrypted yet. */
    val isPreviewEncrypted: Boolean
        get() = isEncrypted && previewBase64.isNotEmpty() && !previewDecrypted

    /**
     * Decrypts the preview with the file's key (which must be decrypted itself); true when the preview changed.
     */
    @Synchronized
    fun decryptPreview(key: FileEncryptionKey): Boolean {
        if (!isPreviewEncrypted || !key.isDecrypted) return false
        val keyBytes = CryptoUtils.hexToBytes(key.decryptedKeyHex) ?: return false
        val result = CryptoUtils.decryptHexString(previewBase64, keyBytes, iv) ?: return false
        previewBase64 = result
        previewDecrypted = true
        return true
    }

    /** An independent copy of this file. */
    fun copy(): File {
        val parcel = Parcel.obtain()
        try {
            writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return File(parcel)
        } finally {
            parcel.recycle()
        }
    }

    /** True when the other copy of this file differs in any of its data. */
    fun isChanged(other: File): Boolean = contents() != other.contents()

    private fun contents(): List<Any?> = listOf(
        id, name, ownerID, parentID, typeID, isFolder, ext, fileSize?.toString(), timesDownloaded, preview, previewBase64,
        downloadURL, mime, status, type, permission, dateDeleted, lastDownload, uploaded, latestFolderContentUpdate, md5,
        isEncrypted, iv?.toList(), mediaDimensions?.let { "${it.width}x${it.height}" }, encryptionKeys
    )

    override fun equals(other: Any?): Boolean =
        this === other || (other is File && other.id == id && other.isFolder == isFolder)

    override fun hashCode(): Int = 31 * id.hashCode() + isFolder.hashCode()

    override fun toString(): String = "File(id=$id, name=$name, folder=$isFolder, type=$type, typeID=$typeID)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeLong(ownerID)
        dest.writeLong(parentID)
        dest.writeLong(typeID)
        dest.writeByte(if (isFolder) 1 else 0)
        dest.writeString(ext)
        dest.writeParcelable(fileSize, flags)
        dest.writeLong(timesDownloaded)
        dest.writeString(preview)
        dest.writeString(previewBase64)
        dest.writeString(downloadURL)
        dest.writeString(mime)
        dest.writeString(status.name)
        dest.writeString(type.name)
        dest.writeString(permission?.rawString)
        dest.writeParcelable(dateDeleted, flags)
        dest.writeParcelable(lastDownload, flags)
        dest.writeParcelable(uploaded, flags)
        dest.writeParcelable(latestFolderContentUpdate, flags)
        dest.writeString(md5)
        dest.writeByte(if (isEncrypted) 1 else 0)
        dest.writeByteArray(iv)
        dest.writeParcelable(mediaDimensions, flags)
        dest.writeTypedList(encryptionKeys)
        dest.writeString(requestType.name)
        dest.writeByte(if (previewDecrypted) 1 else 0)
    }

    private constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString() ?: ""
        ownerID = parcel.readLong()
        parentID = parcel.readLong()
        typeID = parcel.readLong()
        isFolder = parcel.readByte() == 1.toByte()
        ext = parcel.readString() ?: ""
        fileSize = parcel.readParcelable(FileSize::class.java.classLoader)
        timesDownloaded = parcel.readLong()
        preview = parcel.readString() ?: ""
        previewBase64 = parcel.readString() ?: ""
        downloadURL = parcel.readString() ?: ""
        mime = parcel.readString() ?: ""
        status = FileStatus.valueOf(parcel.readString()!!)
        type = Type.valueOf(parcel.readString()!!)
        permission = parcel.readString()?.let { Permission(it) }
        dateDeleted = parcel.readParcelable(APIDate::class.java.classLoader)
        lastDownload = parcel.readParcelable(APIDate::class.java.classLoader)
        uploaded = parcel.readParcelable(APIDate::class.java.classLoader)
        latestFolderContentUpdate = parcel.readParcelable(APIDate::class.java.classLoader)
        md5 = parcel.readString() ?: ""
        isEncrypted = parcel.readByte() == 1.toByte()
        iv = parcel.createByteArray()
        mediaDimensions = parcel.readParcelable(MediaDimension::class.java.classLoader)
        encryptionKeys = parcel.createTypedArrayList(FileEncryptionKey.CREATOR)
        requestType = RequestType.valueOf(parcel.readString()!!)
        previewDecrypted = parcel.readByte() == 1.toByte()
    }

    companion object {
        /** Fields /folder/get is asked for first, enough to list a folder. */
        @JvmField
        val FIRST_LOADING_STATE_GET_FOLDER_FIELDS = arrayOf(
            "id", "name", "type", "folder_type", "type_id", "parent_id", "virtual_folder", "ext", "size", "size_string",
            "mime", "status", "uploaded", "created", "preview", "base_64", "encrypted", "e2e_iv", "dimensions", "keys"
        )

        /** Fields /file/infos and /folder/infos are asked for when a listed entry is shown. */
        @JvmField
        val SECOND_LOADING_STATE_FIELDS = arrayOf(
            "id", "permission", "owner_id", "creator", "times_downloaded", "last_download", "md5", "deleted",
            "download_url", "latest_folder_content_update"
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<File> {
            override fun createFromParcel(parcel: Parcel) = File(parcel)
            override fun newArray(size: Int) = arrayOfNulls<File>(size)
        }
    }
}
