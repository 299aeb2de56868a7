/*
 * Holds image metadata decoded by kotlinx.serialization from short JSON keys such as "w", "h" and
 * "mimetype", and exposes it through the thumbnail and dimension interfaces it implements.
 */
package de.weldetia.zennolin_api.model.messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent width, height and size decode as 0, and absent thumbnail fields decode as null.
 */
@Serializable
data class MxImageInfoModel(
    @SerialName("mimetype")
    override val mimeType: String?,

    @SerialName("w")
    override val width: Int = 0,
    @SerialName("h")
    override val height: Int = 0,
    @SerialName("size")
    override val size: Long = 0,
    @SerialName("thumbnail_info")
    override val thumbnailInfo: MxThumbnailInfo? = null,
    @SerialName("thumbnail_url")
    override val unencryptedThumbnailUrl: String? = null,
    @SerialName("thumbnail_file")
    override val thumbnailFile: MxEncryptedFileInfo? = null
) : MxFileInfoWithThumbnail, MxFileInfoWithDimensions {
    /**
     * Returns the mime type as the name, so it is null whenever mimeType is null.
     */
    override val name: String?
        get() = mimeType
}
