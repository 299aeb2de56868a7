/*
 * Holds the parcelable state of one device-approved sign-in: a temporary public key, an optional
 * private key, the auth secret, device ID, communication key and e-mail. The public key comes
 * either directly or from a JWK string that the secondary constructor parses and keeps. Otherwise
 * the getter builds the JWK text from the key when it is first needed. The secret, device ID and
 * communication key can be set after construction.
 */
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
 * A sign-in approved by another device: on the device that signs in it holds the temporary key
 * pair, on the approving device the requesting device's public key.
 */
@Parcelize
data class AuthRequestDevice(
    private var tempPublicKey: PublicKey?,
    private var tempPrivateKey: PrivateKey? = null,
    private var authSecret: String? = null,
    private var deviceID: String? = null,
    private var communicationKey: AuthCommunicationKey? = null,
    override val email: String? = null
) : IAuthRequestDevice {

    /**
     * Parsing can fail in two ways: RSAKey.parse throws ParseException on malformed JWK text, and
     * toRSAPublicKey throws JOSEException if no RSA public key can be made. Arguments are
     * reordered here because the primary constructor takes the private key second.
     */
    @Throws(JOSEException::class, ParseException::class)
    constructor(
        publicKeyJWK: String,
        authSecret: String? = null,
        tempPrivateKey: PrivateKey? = null,
        deviceID: String? = null,
        communicationKey: AuthCommunicationKey? = null,
        email: String? = null
    ) : this(RSAKey.parse(publicKeyJWK).toRSAPublicKey(), tempPrivateKey, authSecret, deviceID, communicationKey, email) {
        // Runs after the primary constructor has set the field to "", so the caller's exact JWK
        // text wins over a rebuilt one.
        tempPublicKeyJWK = publicKeyJWK
    }

    // Built from tempPublicKey on first access while blank
    @IgnoredOnParcel
    private var tempPublicKeyJWK: String = ""
        get() {
            // A blank field is rebuilt; this happens after unparcelling or copy(), since the field
            // is neither parcelled nor a constructor property.
            if (field.isBlank()) {
                // A null or non-RSA key yields "", so the rebuild is tried again on each call.
                field = (tempPublicKey as? RSAPublicKey)?.let { RSAKey.Builder(it).build().toString() } ?: ""
            }
            return field
        }

    override fun getAuthSecret(): String? = authSecret

    override fun setAuthSecret(authSecret: String?) {
        this.authSecret = authSecret
    }

    override fun getDeviceID(): String? = deviceID

    override fun setDeviceID(deviceID: String?) {
        this.deviceID = deviceID
    }

    override fun getPublicKey(): PublicKey? = tempPublicKey

    override fun getPrivateKey(): PrivateKey? = tempPrivateKey

    override fun getPublicKeyJWK(): String = tempPublicKeyJWK

    override fun getCommunicationKey(): AuthCommunicationKey? = communicationKey

    override fun setCommunicationKey(communicationKey: AuthCommunicationKey?) {
        this.communicationKey = communicationKey
    }
}
