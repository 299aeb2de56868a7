package de.weldetia.zennolin_api.model.messages

import de.weldetia.zennolin_api.customs.NullAsZeroIntSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A model which describes additional properties of a thumbnail.
 *
 **/
@Serializable
data class MxThumbnailInfo(
    /**
     * The width in pixels of the image.
     */
    @SerialName("w") @Serializable(NullAsZeroIntSerializer::class) val width: Int = 0,
    /**
     * The height in pixels of the image.
     */
    @SerialName("h") @Serializable(NullAsZeroIntSerializer::class) val height: Int = 0,
    /**
     * The size of the attachment.
     */
    @SerialName("size")
    override val size: Long = 0,
    @SerialName("mimetype") override val mimeType: String?
) : MxFileInfo
