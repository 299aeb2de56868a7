package de.weldetia.zennolin_api.model.encrypt.olm

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.jvm.JvmStatic

/**
 * A user ID has the form `@userID:serverUrl`.
 * The user ID part may also be purely numeric, e.g. `@12463523412:server.example`.
 *
 * For this reason, we use a `val userID: String` to encapsulate both possible variants.
 */
@Parcelize
@Serializable(with = MxUserIdentifier.MxUserIdentifierAsStringSerializer::class)
data class MxUserIdentifier(
    val userID: String,
    val serverUrl: String
) : Parcelable {


    object MxUserIdentifierAsStringSerializer : KSerializer<MxUserIdentifier> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("MxUserIdentifier", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: MxUserIdentifier) {
            encoder.encodeString(value.toString())
        }

        /**
         * Decoding fails with IllegalArgumentException when parse returns null, which happens for
         * blank input.
         */
        override fun deserialize(decoder: Decoder): MxUserIdentifier {
            return decoder.decodeString().run {
                requireNotNull(parse(this)) { "Invalid MxUserIdentifier: $this" }
            }
        }
    }

    /**
     * Lets purely numeric user IDs be passed as Long; e.g. 12463523412 becomes "12463523412".
     */
    constructor(userID: Long, serverUrl: String) : this(userID.toString(), serverUrl)

    /**
     * The serializer writes this text, so changing the format changes the serialized form.
     */
    override fun toString(): String {
        return "@$userID:$serverUrl"
    }

    companion object {
        @JvmStatic
        fun parse(string: String?): MxUserIdentifier? {
            // Null, empty or whitespace-only input yields null instead of an identifier.
            if (string.isNullOrBlank())
                return null
            // Every '@' is removed. The part before the first ':' becomes userID and everything
            // after it becomes serverUrl.
            string.replace("@", "")
                .split(":", limit = 2)
                .run {
                    return MxUserIdentifier(this[0], this[1])
                }
        }
    }
}
