/*
 * Lists message type names, each paired with a ContentType. Only LOCATION maps to
 * ContentType.LOCATION, and every other type maps to TEXT.
 */
package de.weldetia.zennolin_api.model.messages

import de.weldetia.zennolin_api.model.enums.ContentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MxMessageType(val mxName: String, val scContentType: ContentType) {
    @SerialName("m.text")
    TEXT("m.text", ContentType.TEXT),
    @SerialName("m.image")
    IMAGE("m.image", ContentType.TEXT),
    @SerialName("m.file")
    FILE("m.file", ContentType.TEXT),

    @SerialName("m.audio")
    AUDIO("m.audio", ContentType.TEXT),
    @SerialName("m.location")
    LOCATION("m.location", ContentType.LOCATION),
    @SerialName("m.video")
    VIDEO("m.video", ContentType.TEXT);

    companion object {
        private val typeMap: Map<String, MxMessageType> by lazy { values().associateBy { it.mxName } }

        // Unknown or missing names fall back to TEXT
        fun fromMxName(mxName: String?): MxMessageType = typeMap[mxName] ?: TEXT
    }
}
