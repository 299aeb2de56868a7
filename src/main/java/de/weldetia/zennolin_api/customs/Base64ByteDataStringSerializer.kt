/*
 * Serializes byte arrays as Base64 strings for kotlinx.serialization. Bytes are encoded into one
 * string on write and decoded back to bytes on read, with the same NO_WRAP flag used in both
 * directions.
 */
package de.weldetia.zennolin_api.customs

import io.socket.engineio.parser.Base64
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object Base64ByteDataStringSerializer : KSerializer<ByteArray> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ByteArrayAsBase64", PrimitiveKind.STRING)
    /**
     * NO_WRAP keeps the encoded text on a single line, with no line breaks inserted.
     */
    override fun deserialize(decoder: Decoder) = Base64.decode(decoder.decodeString(), Base64.NO_WRAP)
    override fun serialize(encoder: Encoder, value: ByteArray) = encoder.encodeString(Base64.encodeToString(value, Base64.NO_WRAP))
}
