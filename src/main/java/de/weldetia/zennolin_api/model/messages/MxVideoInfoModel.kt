/*
 * Holds a video attachment's metadata for kotlinx serialization, mapping short JSON keys such as w
 * and h to properties shared through the file-info interfaces.
 */
package de.weldetia.zennolin_api.model.messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to defaults, zero for dimensions, size and duration and null for thumbnail
 * fields, while mimetype has no default.
 */
@Serializable
data class MxVideoInfoModel(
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
    override val thumbnailFile: MxEncryptedFileInfo? = null,

    @SerialName("duration")
    val duration: Long = 0,
) : MxFileInfoWithThumbnail, MxFileInfoWithDimensions
