/*
 * Holds the metadata of one cloud file or folder (name, size, media dimensions and encryption
 * state) as a Parcelable value that can be passed between Android components. The hand-written
 * equals, hashCode and toString make the IV byte array count by its contents rather than by array
 * identity.
 */
package de.weldetia.zennolin.file_management

import android.os.Parcelable
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin_api.model.cloud.FileSize
import de.weldetia.zennolin_api.model.cloud.MediaDimension
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import kotlinx.parcelize.Parcelize
import java.util.Arrays

@Parcelize
data class FileProperties @JvmOverloads constructor(
    val name: String,
    val fileSize: FileSize? = null,
    val mediaDimension: MediaDimension? = null,
    val isEncrypted: Boolean = false,
    val iv: ByteArray? = null,
    val encryptionKeys: List<FileEncryptionKey>? = null,
    val isFolder: Boolean = false
) : Parcelable {

    /** An encrypted file of which no key is known cannot be decrypted, so never shown. */
    fun isEncryptedWithoutKey(): Boolean = isEncrypted && encryptionKeys.isNullOrEmpty()

    /** A file known only on this device (not stored on the server yet): no server size is known for it. */
    fun isLocalOnly(): Boolean = fileSize == null

    /**
     * Folders keep their full name, so a folder named "v1.2" is not cut at the dot. Only file
     * names go through FileTypeUtils.
     */
    fun getNameWithoutExtension(): String {
        return if (isFolder) name else FileTypeUtils.getFileNameWithoutExtension(name)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileProperties) return false
        if (name != other.name) return false
        if (fileSize != other.fileSize) return false
        if (mediaDimension != other.mediaDimension) return false
        if (isEncrypted != other.isEncrypted) return false
        // ByteArray's own equals compares identity, so two instances holding equal IV bytes would
        // otherwise differ. A null IV matches only another null.
        if (iv != null) {
            if (other.iv == null || !iv.contentEquals(other.iv)) return false
        } else if (other.iv != null) return false
        if (encryptionKeys != other.encryptionKeys) return false
        if (isFolder != other.isFolder) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (fileSize?.hashCode() ?: 0)
        result = 31 * result + (mediaDimension?.hashCode() ?: 0)
        result = 31 * result + (if (isEncrypted) 1 else 0)
        // contentHashCode keeps the hash consistent with the content-based IV check in equals.
        result = 31 * result + (iv?.contentHashCode() ?: 0)
        result = 31 * result + (encryptionKeys?.hashCode() ?: 0)
        result = 31 * result + (if (isFolder) 1 else 0)
        return result
    }

    override fun toString(): String {
        // Arrays.toString prints the IV bytes themselves instead of the array's type and identity
        // hash.
        return "FileProperties(name=$name, fileSize=$fileSize, mediaDimension=$mediaDimension, isEncrypted=$isEncrypted, IV=${Arrays.toString(iv)}, encryptionKeys=$encryptionKeys, isFolder=$isFolder)"
    }
}
