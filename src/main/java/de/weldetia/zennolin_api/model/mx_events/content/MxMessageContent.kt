/*
 * Models the content of a Matrix room message as a sealed class hierarchy that is decoded from
 * JSON. When decoding, Serializer reads the "msgtype" key and picks the serializer of one concrete
 * subclass. The attachment subclasses share WithAttachment, which works out the media URL, the
 * MIME type and the encryption state from their url, info and "file" fields. Location adds a way
 * to build a geo URI from coordinates and to parse the coordinates back out of it.
 */
package de.weldetia.zennolin_api.model.mx_events.content

import android.webkit.MimeTypeMap
import de.weldetia.zennolin_api.model.messages.MxAudioInfoModel
import de.weldetia.zennolin_api.model.messages.MxEncryptedFileInfo
import de.weldetia.zennolin_api.model.messages.MxFileInfo
import de.weldetia.zennolin_api.model.messages.MxFileInfoModel
import de.weldetia.zennolin_api.model.messages.MxFileInfoWithThumbnail
import de.weldetia.zennolin_api.model.messages.MxImageInfoModel
import de.weldetia.zennolin_api.model.messages.MxMessageType
import de.weldetia.zennolin_api.model.messages.MxVideoInfoModel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Routes decoding through Serializer, so the JSON's "msgtype" value decides which subclass is
 * built.
 */
@Serializable(with = MxMessageContent.Serializer::class)
sealed class MxMessageContent {
    /**
     * Each subclass sets this to a fixed constant in its class body rather than taking it as a
     * constructor argument.
     */
    abstract val msgType: MxMessageType
    abstract val body: String

    @Serializable
    data class Text(
        override val body: String = "",
        val format: String? = null,
        @SerialName("formatted_body")
        val formattedBody: String? = null,
    ) : MxMessageContent() {
        /**
         * Stored under the same "msgtype" key that Serializer inspects.
         */
        @SerialName("msgtype")
        override val msgType = MxMessageType.TEXT
    }


    @Serializable
    sealed class WithAttachment : MxMessageContent() {
        /**
         * Subclasses narrow this to their own info model, such as MxImageInfoModel for Image.
         */
        abstract val info: MxFileInfo?
        abstract val url: String?
        abstract val encryptedFileInfo: MxEncryptedFileInfo?
        open val displayName: String
            get() = body

        /**
         * Prefers the encrypted file's URL over the plain url, and is null when neither is
         * present.
         */
        val mediaUrl
            get() = encryptedFileInfo?.url ?: url

        // Falls back to guessing the MIME type from the display name's extension
        open val mimeType: String?
            get() = info?.mimeType ?: MimeTypeMap.getFileExtensionFromUrl(this.displayName)
                ?.let {
                    // Maps an extension to a MIME type. For example, "photo.jpg" gives "jpg" and
                    // then "image/jpeg". An unknown extension gives null, and so does a display
                    // name with no extension.
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
                }

        /**
         * Is true only when a "file" object is present and reports itself valid. An absent object
         * gives false.
         */
        val isEncrypted: Boolean
            get() = encryptedFileInfo?.isValid() ?: false

    }


    /**
     * Has the same fields as File and reports the FILE type. Its display name prefers filename and
     * falls back to body.
     */
    @Serializable
    data class Sticker(
        override val body: String = "",
        val filename: String? = null,
        override val info: MxFileInfoModel?,
        override val url: String? = null,
        @SerialName("file")
        override val encryptedFileInfo: MxEncryptedFileInfo? = null
    ) : WithAttachment() {
        @SerialName("msgtype")
        override val msgType = MxMessageType.FILE
        /**
         * An explicit filename wins over body, so the name shown and the MIME guess can differ
         * from the caption.
         */
        override val displayName: String
            get() = filename ?: body

    }


    /**
     * A generic attachment whose display name prefers filename over body.
     */
    @Serializable
    data class File(
        override val body: String = "",
        val filename: String? = null,
        override val info: MxFileInfoModel?,
        override val url: String? = null,
        @SerialName("file")
        override val encryptedFileInfo: MxEncryptedFileInfo? = null
    ) : WithAttachment() {
        @SerialName("msgtype")
        override val msgType = MxMessageType.FILE
        override val displayName: String
            get() = filename ?: body
    }

    /**
     * Has no filename field, so displayName and the MIME guess both fall back to body.
     */
    @Serializable
    data class Image(
        override val body: String = "",
        override val info: MxImageInfoModel?,
        override val url: String? = null,
        @SerialName("file")
        override val encryptedFileInfo: MxEncryptedFileInfo? = null
    ) : WithAttachment() {
        @SerialName("msgtype")
        override val msgType = MxMessageType.IMAGE
    }

    /**
     * Uses MxVideoInfoModel for info; everything else is inherited from WithAttachment.
     */
    @Serializable
    data class Video(
        override val body: String = "",
        override val info: MxVideoInfoModel?,
        override val url: String? = null,
        @SerialName("file")
        override val encryptedFileInfo: MxEncryptedFileInfo? = null
    ) : WithAttachment() {
        @SerialName("msgtype")
        override val msgType = MxMessageType.VIDEO
    }

    /**
     * Keeps the voice and audio extension objects as raw JsonObject values without interpreting
     * them.
     */
    @Serializable
    data class Audio(
        override val body: String = "",
        override val info: MxAudioInfoModel?,
        override val url: String? = null,
        @SerialName("file")
        override val encryptedFileInfo: MxEncryptedFileInfo? = null,
        @SerialName("org.matrix.msc3245.voice")
        val voiceInfo: JsonObject? = null,
        @SerialName("org.matrix.msc1767.audio")
        val audioInfo: JsonObject? = null
    ) : WithAttachment() {
        @SerialName("msgtype")
        override val msgType = MxMessageType.AUDIO
    }

    /**
     * Not an attachment. Its "info" key is decoded into locationInfo instead of a file info.
     */
    @Serializable
    data class Location(
        override val body: String = "",
        @SerialName("geo_uri")
        val geoUri: String,
        @SerialName("info")
        val locationInfo: MxFileInfoWithThumbnail? = null
    ) : MxMessageContent() {
        @SerialName("msgtype")
        override val msgType = MxMessageType.LOCATION

        /**
         * Builds both fields from numbers. For example, (52.5, 13.4) gives the body "Location:
         * Lat: 52.5 Lng: 13.4" and the geoUri "geo:52.5,13.4".
         */
        constructor(latitude: Double, longitude: Double) : this(
            "Location: Lat: $latitude Lng: $longitude",
            "geo:$latitude,$longitude",
            null
        )

        /**
         * Parses the first ";"-separated segment after "geo:" as "lat,lng". "geo:52.5,13.4;u=10"
         * gives 52.5 to 13.4. A part that is not a number becomes NaN, and a segment with no comma
         * gives NaN for the longitude.
         */
        val coordinates: Pair<Double, Double>
            get() = geoUri
                .substringAfter("geo:")
                .split(";")
                .firstOrNull()
                ?.split(",")
                ?.let { points ->
                    points.first().toDoubleOrNull() to points.getOrNull(1)?.toDoubleOrNull()
                }
                ?.let { coords ->
                    (coords.first ?: Double.NaN) to (coords.second ?: Double.NaN)
                } ?: (Double.NaN to Double.NaN)
    }

    /**
     * Chooses the concrete serializer by inspecting the JSON object before decoding it.
     */
    class Serializer :
        JsonContentPolymorphicSerializer<MxMessageContent>(MxMessageContent::class) {
        override fun selectDeserializer(element: JsonElement): KSerializer<out MxMessageContent> {
            // A "msgtype" that is missing or not a primitive passes null to fromMxName.
            val type = MxMessageType.fromMxName((element.jsonObject["msgtype"] as? JsonPrimitive)?.content)
            // TEXT and any type without its own branch below both decode as Text. Every Text field
            // has a default value.
            return when (type) {
                MxMessageType.TEXT -> Text.serializer()
                MxMessageType.IMAGE -> Image.serializer()
                MxMessageType.FILE -> File.serializer()
                MxMessageType.VIDEO -> Video.serializer()
                MxMessageType.AUDIO -> Audio.serializer()
                MxMessageType.LOCATION -> Location.serializer()
                else -> Text.serializer()
            }
        }
    }
}
