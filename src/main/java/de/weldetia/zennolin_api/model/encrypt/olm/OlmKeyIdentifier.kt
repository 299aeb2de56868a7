/*
 * Holds a key identifier pairing a signed key algorithm with a device identifier, and reads and
 * writes it as one colon-joined string through the nested serializer rather than as an object.
 */
package de.weldetia.zennolin_api.model.encrypt.olm

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(OlmKeyIdentifier.MxKeyIdentifierAsStringSerializer::class)
data class OlmKeyIdentifier(val keyAlgorithm: SignedKeyAlgorithm, val deviceIdentifier: String) {
    // Encoded as a single string of the form "<algorithm>:<deviceIdentifier>"
    object MxKeyIdentifierAsStringSerializer : KSerializer<OlmKeyIdentifier> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("MxKeyIdentifier", PrimitiveKind.STRING)
        override fun deserialize(decoder: Decoder): OlmKeyIdentifier {
            // The first colon-separated part names the algorithm and the second the device; e.g.
            // "signed_curve25519:ABC" yields SIGNED_CURVE25519 and "ABC".
            val splits = decoder.decodeString().split(":")
            // Matches on the algorithm text, not the enum constant name; an unknown prefix throws
            // IllegalArgumentException.
            val algorithm =
                SignedKeyAlgorithm.values().firstOrNull { it.algorithm == splits[0] } ?: throw IllegalArgumentException(
                    "Unknown key algorithm: ${splits[0]}"
                )
            return OlmKeyIdentifier(algorithm, splits[1])
        }


        override fun serialize(encoder: Encoder, value: OlmKeyIdentifier) {
            encoder.encodeString("${value.keyAlgorithm.algorithm}:${value.deviceIdentifier}")
        }
    }

    @Serializable
    enum class SignedKeyAlgorithm(val algorithm: String) {
        /**
         * The serial name equals the algorithm text, so serializing the enum directly writes the
         * same token as the string form.
         */
        @SerialName("signed_curve25519")
        SIGNED_CURVE25519("signed_curve25519")
    }
}
