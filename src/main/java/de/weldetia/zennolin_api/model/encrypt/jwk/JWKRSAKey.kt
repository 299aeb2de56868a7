package de.weldetia.zennolin_api.model.encrypt.jwk

import com.nimbusds.jose.jwk.RSAKey
import de.weldetia.zennolin_api.customs.BigintAsBase64StringSerializer
import java.math.BigInteger
import java.security.Key
import java.security.interfaces.RSAPrivateCrtKey
import java.security.interfaces.RSAPublicKey
import kotlinx.serialization.Serializable

/**
 * An RSA key in JSON Web Key form (RFC 7517): modulus and public exponent, and for a private key
 * the private exponent and CRT values, each as base64url of the unsigned big-endian number.
 */
@Serializable
data class JWKRSAKey(
    val kty: String = "RSA",
    @Serializable(with = BigintAsBase64StringSerializer::class) val n: BigInteger,
    @Serializable(with = BigintAsBase64StringSerializer::class) val e: BigInteger,
    @Serializable(with = BigintAsBase64StringSerializer::class) val d: BigInteger? = null,
    @Serializable(with = BigintAsBase64StringSerializer::class) val p: BigInteger? = null,
    @Serializable(with = BigintAsBase64StringSerializer::class) val q: BigInteger? = null,
    @Serializable(with = BigintAsBase64StringSerializer::class) val dp: BigInteger? = null,
    @Serializable(with = BigintAsBase64StringSerializer::class) val dq: BigInteger? = null,
    @Serializable(with = BigintAsBase64StringSerializer::class) val qi: BigInteger? = null
)

/** The JWK form of an RSA public or private (CRT) key, or null for another kind of key. */
fun toJWKRSAKey(key: Key): JWKRSAKey? = when (key) {
    is RSAPrivateCrtKey -> JWKRSAKey(
        n = key.modulus, e = key.publicExponent, d = key.privateExponent, p = key.primeP,
        q = key.primeQ, dp = key.primeExponentP, dq = key.primeExponentQ, qi = key.crtCoefficient
    )
    is RSAPublicKey -> JWKRSAKey(n = key.modulus, e = key.publicExponent)
    else -> null
}

/** The JWK JSON text of an RSA public key. */
fun toJWKString(key: RSAPublicKey): String = RSAKey.Builder(key).build().toString()

/** The JWK JSON text of this RSA public key, or null if it can't be built. */
fun RSAPublicKey.toJWK(): String? = runCatching { toJWKString(this) }.getOrNull()
