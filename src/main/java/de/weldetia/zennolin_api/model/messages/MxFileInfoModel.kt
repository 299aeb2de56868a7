package de.weldetia.zennolin_api.model.messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model representing matrix file info objects - those describe media objects that do NOT have image or video dimensions
 */
@Serializable
data class MxFileInfoModel(
    @SerialName("mimetype")
    override val mimeType: String?,
    override val size: Long = 0,
    @SerialName("thumbnail_info")
    override val thumbnailInfo: MxThumbnailInfo? = null,
    @SerialName("thumbnail_url")
    override val unencryptedThumbnailUrl: String? = null,
    @SerialName("thumbnail_file")
    override val thumbnailFile: MxEncryptedFileInfo? = null
) : MxFileInfoWithThumbnail
