package de.weldetia.zennolin_api.model.encrypt.jwk

import javax.crypto.SecretKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What a JSON Web Key may be used for ("key_ops", RFC 7517). */
@Serializable
enum class KeyOperation {
    @SerialName("encrypt") ENCRYPT,
    @SerialName("decrypt") DECRYPT,
    @SerialName("sign") SIGN,
    @SerialName("verify") VERIFY,
    @SerialName("wrapKey") WRAP_KEY,
    @SerialName("unwrapKey") UNWRAP_KEY
}

/**
 * A symmetric (AES) key in JSON Web Key form: the raw key in base64 ("k"), its operations, its
 * algorithm and whether it may be extracted.
 */
@Serializable
abstract class JWKAESKey {
    abstract val keyBase64: String?
    abstract val keyOperations: Set<KeyOperation>?
    abstract val algorithm: String
    abstract val extractable: Boolean

    /** A key is usable when it holds key bytes and may encrypt or decrypt. */
    open fun isValid(): Boolean =
        !keyBase64.isNullOrEmpty() && keyOperations.orEmpty().any { it == KeyOperation.ENCRYPT || it == KeyOperation.DECRYPT }

    /** Makes keys of one JWK type from generated AES keys. */
    interface Generator {
        fun isValidSecretKey(secretKey: SecretKey): Boolean = secretKey.algorithm == "AES" && secretKey.encoded != null

        fun createKey(secretKey: SecretKey): JWKAESKey?
    }
}
