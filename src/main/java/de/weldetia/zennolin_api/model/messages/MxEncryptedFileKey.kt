/*
 * Models a 256-bit AES-CTR file key as a serializable JWK, with the raw key bytes stored Base64
 * encoded under "k". The companion builds instances from a given or freshly generated SecretKey
 * and returns null when the key fails validation. isValid runs the parent's checks first, then
 * requires the algorithm and extractable flags.
 */
package de.weldetia.zennolin_api.model.messages

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.extensions.encodeBase64String
import de.weldetia.zennolin_api.model.encrypt.jwk.JWKAESKey
import de.weldetia.zennolin_api.model.encrypt.jwk.KeyOperation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import javax.crypto.SecretKey

/**
 * AES-256-CTR key of an encrypted file in JWK form
 *
 * @property keyBase64  Base64 encoded AES CTR key
 * @property keyOperations  defaults to [KeyOperation.ENCRYPT] and [KeyOperation.DECRYPT]
 */
@Serializable
data class MxEncryptedFileKey(
    @SerialName("k")
    override val keyBase64: String? = null,
    @SerialName("key_ops")
    override val keyOperations: Set<KeyOperation>? = setOf(
        KeyOperation.ENCRYPT,
        KeyOperation.DECRYPT
    )
) : JWKAESKey() {

    companion object : JWKAESKey.Generator {
        // only 256 bit keys are accepted
        override fun isValidSecretKey(secretKey: SecretKey): Boolean {
            // 256 bits means the encoded key must be exactly 32 bytes, and the parent check must
            // also pass.
            return super.isValidSecretKey(secretKey) && secretKey.encoded.size * 8 == 256
        }

        override fun createKey(secretKey: SecretKey): MxEncryptedFileKey? {
            // Rejected keys yield null rather than an exception, so callers must handle a null
            // result.
            if (!isValidSecretKey(secretKey)) return null
            val raw = secretKey.encoded.encodeBase64String(true)
            return MxEncryptedFileKey(keyBase64 = raw)
        }

        fun createRandomKey(): MxEncryptedFileKey? {
            // If key generation returns null, the let is skipped and null is returned.
            return CryptoUtils.generateAesKey(256)?.let { createKey(it) }
        }
    }

    override fun isValid(): Boolean {
        if (!super.isValid()) return false
        // Alg and ext are serialized fields, so decoded JSON may carry other values, and those are
        // rejected here.
        if (algorithm != "A256CTR") return false
        if (!extractable) return false
        return true
    }

    @SerialName("alg")
    override val algorithm: String = "A256CTR"

    @SerialName("ext")
    override val extractable: Boolean = true
}
