/*
 * Reads an Int field that may be null and turns null into 0; ints are written unchanged.
 */
package de.weldetia.zennolin_api.customs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object NullAsZeroIntSerializer : KSerializer<Int> {
    override val descriptor = PrimitiveSerialDescriptor("NullAsZeroInt", PrimitiveKind.INT)
    override fun serialize(encoder: Encoder, value: Int) = encoder.encodeInt(value)
    override fun deserialize(decoder: Decoder): Int {
        // decodeNotNullMark is false when the next value is null, so a null yields 0 instead of an
        // int being read.
        return if (decoder.decodeNotNullMark()) return decoder.decodeInt()
        else 0
    }
}
