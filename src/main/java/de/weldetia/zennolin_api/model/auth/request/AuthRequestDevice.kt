package de.weldetia.zennolin_api.model.auth.request

import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.jwk.RSAKey
import de.weldetia.zennolin_api.model.encrypt.AuthCommunicationKey
import java.security.PrivateKey
import java.security.PublicKey
import java.security.interfaces.RSAPublicKey
import java.text.ParseException
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * tempPublicKeyJWK is not parcelled, so after unparcelling it is rebuilt from tempPublicKey on
 * first read.
 */
@Parcelize
data class AuthRequestDevice(
    override var tempPublicKey: PublicKey?,
    override var tempPrivateKey: PrivateKey? = null,
    override var authSecret: String? = null,
    override var deviceID: String? = null,
    override var communicationKey: AuthCommunicationKey? = null,
    override var email: String? = null
) : IAuthRequestDevice {

    /**
     * Parses the JWK string into a public key and keeps the given string as tempPublicKeyJWK, so
     * the getter never rebuilds it; throws ParseException or JOSEException if the string is not a
     * valid RSA JWK.
     */
    @Throws(JOSEException::class, ParseException::class)
    constructor(
        publicKeyJWK: String,
        authSecret: String? = null,
        tempPrivateKey: PrivateKey? = null,
        deviceID: String? = null,
        communicationKey: AuthCommunicationKey? = null,
        email: String? = null
    ) : this(RSAKey.parse(publicKeyJWK).x0(), tempPrivateKey, authSecret, deviceID, communicationKey, email) {
        tempPublicKeyJWK = publicKeyJWK
    }

    // Built from tempPublicKey on first access while blank
    @IgnoredOnParcel
    override var tempPublicKeyJWK: String = ""
        get() {
            // Throws ClassCastException if tempPublicKey is null or not an RSA key while the field
            // is still blank.
            if (field.isBlank()) {
                // Only the public part is serialized, because the builder is given the public key
                // alone.
                field = RSAKey.Builder(tempPublicKey as RSAPublicKey).build().toString()
            }
            return field
        }

}
