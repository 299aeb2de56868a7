/*
 * Models a key identifier as an algorithm paired with a device identifier and maps it to and from
 * one string of the form "<algorithm>:<deviceIdentifier>". The nested serializer handles both
 * directions: serializing joins the enum's algorithm text and the identifier with a colon, and
 * deserializing splits the string and looks up the first part among the enum constants.
 */
package de.weldetia.zennolin_api.model.encrypt.olm

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = MxKeyIdentifier.MxKeyIdentifierAsStringSerializer::class)
data class MxKeyIdentifier(
    val keyAlgorithm: KeyAlgorithm,
    val deviceIdentifier: String,
) {
    /**
     * The serializer writes and matches this algorithm text, not the constant name, so
     * "m.megolm.v1.aes-sha2" maps to MEGOLM.
     */
    @Serializable
    enum class KeyAlgorithm(
        val algorithm: String,
    ) {
        ED25519("ed25519"),
        CURVE25519("curve25519"),
        SIGNED_CURVE25519("signed_curve25519"),
        AES("aes"),
        MEGOLM("m.megolm.v1.aes-sha2"),
        OLM("m.olm.v1.curve25519-aes-sha2"),
    }

    /**
     * Serializes an identifier as "<algorithm>:<deviceIdentifier>".
     */
    object MxKeyIdentifierAsStringSerializer : KSerializer<MxKeyIdentifier> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("MxKeyIdentifier", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): MxKeyIdentifier {
            val string = decoder.decodeString()
            // For "ed25519:ABC" this gives ["ed25519", "ABC"], which becomes ED25519 with device
            // "ABC". Only the first two parts are used, so any text after a second colon is not
            // kept.
            val data = string.split(":")
            val algorithm =
                KeyAlgorithm.values().firstOrNull { it.algorithm == data[0] }
                    ?: throw IllegalArgumentException("Unknown key algorithm: ${data[0]}")
            return MxKeyIdentifier(algorithm, data[1])
        }

        override fun serialize(
            encoder: Encoder,
            value: MxKeyIdentifier,
        ) {
            val output =
                value.keyAlgorithm.algorithm + ":" +
                    value.deviceIdentifier
            encoder.encodeString(output)
        }
    }
}
