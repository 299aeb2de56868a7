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
    val thumbnailInfo: MxThumbnailInfo?
    /** The thumbnail's url when it is not encrypted. */
    val unencryptedThumbnailUrl: String?
    /** The encrypted thumbnail file, when the thumbnail is encrypted. */
    val thumbnailFile: MxEncryptedFileInfo?
    val thumbnailUrl: String?
        get() = unencryptedThumbnailUrl ?: thumbnailFile?.url

    val isEncrypted: Boolean
        get() = thumbnailFile != null
}
