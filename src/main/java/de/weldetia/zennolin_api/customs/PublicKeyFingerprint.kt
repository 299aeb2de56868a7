/*
 * Computes and formats public key fingerprints. The Builder collects an RSA key or JWK text, plus
 * a method and a hash algorithm, and build turns them into the hash that PublicKeyFingerprint
 * holds. That class derives Base64 and hex text from the hash lazily and cuts prefixes from them,
 * and formatFingerprint joins hex pairs with colons.
 */
package de.weldetia.zennolin_api.customs

import android.os.Parcelable
import com.nimbusds.jose.jwk.RSAKey
import com.nimbusds.jose.util.Base64
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.enums.KeyFormat
import java.security.MessageDigest
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidParameterSpecException
import kotlin.math.min
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class PublicKeyFingerprint(
    val keyHash: ByteArray
) : Parcelable {
    /**
     * Derived strings are not parcelled; after unparcelling they are rebuilt from keyHash on first
     * use.
     */
    @IgnoredOnParcel
    private val base64 by lazy { Base64.encode(keyHash).toString() }
    @IgnoredOnParcel
    private val hexValue by lazy { CryptoUtils.bytesToHex(keyHash) }

    fun getBase64Prefix(length: Int = 44): String {
        // Caps the prefix at 44 characters and at the string's own length. A 32-byte hash gives 44
        // Base64 characters, so length 100 returns all 44 and length 10 returns the first 10.
        val safeLength = min(min(44, length), base64.length)
        return base64.substring(0, safeLength)
    }

    /**
     * A null hex conversion gives an empty prefix; otherwise the prefix is capped at 64, the hex
     * length of a 32-byte hash.
     */
    fun getHexPrefix(length: Int = 64): String = hexValue?.let {
        val safeLength = min(min(64, length), it.length)
        it.substring(0, safeLength)
    } ?: ""

    fun formatFingerprint(length: Int = 64): String {
        // An odd length would leave a lone hex digit, so it is rejected before formatting.
        if (length % 2 != 0) {
            throw InvalidParameterSpecException("Hex representation length has to be even.")
        }
        val prefix = getHexPrefix(length)
        // For example, the prefix "a1b2c3" becomes "a1:b2:c3".
        return prefix.chunked(2).joinToString(":")
    }

    class Builder {
        var publicKey: RSAPublicKey? = null
            private set
        var publicKeyJwk: String? = null
            private set
        var publicKeyPem: String? = null
            private set
        var method: FingerprintMethod = FingerprintMethod.EXPONENT_MODULUS
            private set
        var hashAlgorithm: String = "SHA-256"
            private set

        private fun digest(value: String): ByteArray {
            return MessageDigest.getInstance(hashAlgorithm).digest(value.toByteArray())
        }

        fun build(): PublicKeyFingerprint {
            val hash = when (method) {
                FingerprintMethod.EXPONENT_MODULUS -> {
                    // Uses the given RSA key first, or else parses the JWK text. A JWK that is not
                    // an RSA public key, or having neither input, throws.
                    val key = publicKey
                        ?: publicKeyJwk?.let {
                        CryptoUtils.stringToKey(it, CryptoUtils.KeyType.PUBLIC_KEY, KeyFormat.JWK)
                    } as? RSAPublicKey
                        ?: throw InvalidParameterSpecException("Public Key required for method $method")
                    CryptoUtils.createFingerprintHash(key)
                        ?: throw InvalidParameterSpecException("failure generating the fingerprint $method")
                }
                FingerprintMethod.JWK_HASH -> {
                    // JWK text is hashed exactly as given, as UTF-8 bytes. Only when there is none
                    // is the RSA key first serialized to JWK JSON.
                    val key = if (publicKeyJwk != null) publicKeyJwk!!
                    else publicKey?.let { RSAKey.Builder(it).build().toString() }
                        ?: throw InvalidParameterSpecException("Public Key or JWK JSON required for method $method")
                    digest(key)
                }
                else -> throw InvalidParameterSpecException("This method is not supported $method")
            }

            return PublicKeyFingerprint(hash)
        }

        fun setMethod(method: FingerprintMethod): Builder {
            this.method = method
            return this
        }

        fun setHashAlgorithm(hashAlgorithm: String): Builder {
            this.hashAlgorithm = hashAlgorithm
            return this
        }

        fun setPublicKey(publicKey: RSAPublicKey): Builder {
            this.publicKey = publicKey
            return this
        }

        fun setPublicKeyJwk(publicKeyJWK: String): Builder {
            this.publicKeyJwk = publicKeyJWK
            return this
        }

        fun setPublicKeyPem(publicKeyPEM: String): Builder {
            this.publicKeyPem = publicKeyPEM
            return this
        }
    }

    enum class FingerprintMethod {
        EXPONENT_MODULUS,
        JWK_HASH
    }
}
