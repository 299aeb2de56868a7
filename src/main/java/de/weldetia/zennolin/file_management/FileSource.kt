/*
 * Describes where a file can be fetched from: its server ID, type, request method and download
 * URL, together with its FileProperties and an optional unencrypted preview. It is built either
 * from a Room file stored on the device or from a cloud API file. Both constructors map the same
 * fields into the primary constructor, and the class is Parcelable so it can travel between
 * components.
 */
package de.weldetia.zennolin.file_management

import android.os.Parcelable
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.enums.RequestType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Objects

@Parcelize
class FileSource @JvmOverloads constructor(
    val fileID: Long,
    val fileType: FileType,
    val requestType: RequestType = RequestType.POST,
    val downloadURL: String,
    val updateIdentifier: String,
    val properties: FileProperties,
    /**
     * Only set when the preview is unencrypted
     */
    var previewString: String? = null
) : Parcelable {

    /** The source's key, kept in memory only: it never goes into a parcel. */
    @IgnoredOnParcel
    var key: String? = null

    /**
     * Room files carry no request type, so the default POST applies. The preview URL is kept
     * unless the file is encrypted and has a valid base64 preview. A null upload time gives an
     * empty updateIdentifier.
     */
    constructor(appFile: File_Room) : this(
        appFile.id,
        FileType.fromCloudFileType(appFile.fileType),
        downloadURL = appFile.downloadURL,
        updateIdentifier = appFile.uploaded?.toString() ?: "",
        properties = FileProperties(
            name = appFile.name,
            fileSize = appFile.fileSize,
            mediaDimension = appFile.mediaDimensions,
            isEncrypted = appFile.isEncrypted,
            iv = appFile.iv,
            encryptionKeys = appFile.encryptionKeys,
            isFolder = appFile.isFolder
        ),
        previewString = if (!(appFile.isEncrypted && appFile.hasValidPreviewBase64())) appFile.previewURL else null
    )

    /**
     * Unlike the Room constructor, this one keeps the preview only by the isPreviewEncrypted flag,
     * and it takes the request type from the cloud file.
     */
    constructor(cloudFile: File) : this(
        fileID = cloudFile.id,
        fileType = FileType.fromCloudFileType(cloudFile.type),
        requestType = cloudFile.requestType,
        downloadURL = cloudFile.downloadURL,
        updateIdentifier = cloudFile.uploaded?.toString() ?: "",
        properties = FileProperties(
            name = cloudFile.name,
            fileSize = cloudFile.fileSize,
            mediaDimension = cloudFile.mediaDimensions,
            isEncrypted = cloudFile.isEncrypted,
            iv = cloudFile.iv,
            encryptionKeys = cloudFile.encryptionKeys,
            isFolder = cloudFile.isFolder
        ),
        previewString = if (!cloudFile.isPreviewEncrypted) cloudFile.preview else null
    )

    /**
     * Equality rests only on fileID, fileType and downloadURL. Two sources that differ in
     * properties, preview or key therefore count as equal in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FileSource) {
            fileID == other.fileID && fileType == other.fileType && downloadURL == other.downloadURL
        } else super.equals(other)
    }

    /**
     * Hashes the same three fields that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return Objects.hash(fileID, fileType, downloadURL)
    }

    override fun toString(): String {
        return "FileSource(fileID=$fileID, fileType=$fileType, requestType=$requestType, downloadURL=$downloadURL, updateIdentifier=$updateIdentifier, properties=$properties, previewString=$previewString)"
    }
}
