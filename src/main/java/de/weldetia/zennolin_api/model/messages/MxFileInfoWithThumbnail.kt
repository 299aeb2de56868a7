package de.weldetia.zennolin_api.model.messages

import kotlinx.serialization.Serializable

/**
 * Interface for the additional Mx file information with thumbnails.
 *
 * @property thumbnailInfo The optional thumbnail information of the file.
 * @property thumbnailUrl The optional Uri of the thumbnail file.
 * @property encryptedFileInfo The optional encrypted file information.
 * @property fileUrl The optional Uri of the file.
 * @property isEncrypted Flag indicating if the file is encrypted or not.
 * @see MxFileInfo
 * @see MxThumbnailInfo
 * @see MxEncryptedFileInfo
 */
@Serializable
sealed interface MxFileInfoWithThumbnail : MxFileInfo {
    /**
     * Sealed, so only types in this module and package can implement it, and serialization can
     * list every subtype.
     */
    val thumbnailInfo: MxThumbnailInfo?
    val thumbnailUrl: String?
        get() = MxFileInfoWithThumbnailUtils.getThumbnailUrlDefault(this)
    /**
     * The URL and encryption flags have default getters, so implementers may override only what
     * differs.
     */
    val encryptedFileInfo: MxEncryptedFileInfo?
    val fileUrl: String?

    /**
     * Checks if the message file is encrypted.
     *
     * @return true if the message file is encrypted, false otherwise.
     */
    val isEncrypted: Boolean
        get() = MxFileInfoWithThumbnailUtils.isEncryptedDefault(this)
}
