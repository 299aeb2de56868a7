/*
 * Audio file metadata for kotlinx.serialization; a missing size becomes 0, while duration has no
 * default and so is required.
 */
package de.weldetia.zennolin_api.model.messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("unused")
@Serializable
data class MxAudioInfoModel(
    @SerialName("mimetype")
    override val mimeType: String?,
    @SerialName("size")
    override val size: Long = 0,
    @SerialName("duration")
    val duration: Long
) : MxFileInfo
