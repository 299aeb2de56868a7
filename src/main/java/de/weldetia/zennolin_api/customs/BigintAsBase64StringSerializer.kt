/*
 * Writes BigInteger values as Base64 strings for kotlinx.serialization and reads them back. The
 * descriptor reports a primitive string, and each direction hands the conversion to the matching
 * CryptoUtils helper.
 */
package de.weldetia.zennolin_api.customs

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import java.math.BigInteger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BigintAsBase64StringSerializer : KSerializer<BigInteger> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BigIntegerAsBase64", PrimitiveKind.STRING)
    /**
     * A value read here matches the written one only while the two CryptoUtils helpers share one
     * format.
     */
    override fun deserialize(decoder: Decoder) = CryptoUtils.base64ToBigInteger(decoder.decodeString())
    override fun serialize(encoder: Encoder, value: BigInteger) =
        encoder.encodeString(CryptoUtils.bigIntegerToBase64(value))
}
