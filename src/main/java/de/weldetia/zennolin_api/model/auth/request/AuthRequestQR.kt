/*
 * Holds the parcelable state of a QR code sign-in: the secret, device ID, temporary key pair and
 * communication key. The JWK text of the public key is not stored or parcelled. The getter
 * produces it with toJWK when it is first read, so each fresh or unparcelled instance computes it
 * again.
 */
package de.weldetia.zennolin_api.model.auth.request

import de.weldetia.zennolin_api.model.encrypt.AuthCommunicationKey
import de.weldetia.zennolin_api.model.encrypt.jwk.toJWK
import java.security.PrivateKey
import java.security.PublicKey
import java.security.interfaces.RSAPublicKey
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A QR code sign-in: the new device's secret and temporary key pair, and the communication key the
 * scanning device made for it.
 */
@Parcelize
data class AuthRequestQR (
    private var authSecret: String?,
    private var deviceID: String?,
    private var tempPublicKey: PublicKey?,
    private var tempPrivateKey: PrivateKey?,
    private var communicationKey: AuthCommunicationKey?
) : IAuthRequestQR {

    // Built from tempPublicKey on first access while blank
    @IgnoredOnParcel
    private var tempPublicKeyJWK: String = ""
        get() {
            // Also true after unparcelling or copy(), because the field is neither parcelled nor
            // part of the primary constructor.
            if (field.isBlank()) {
                // A null or non-RSA key gives "", and later calls retry the conversion.
                field = (tempPublicKey as? RSAPublicKey)?.toJWK() ?: ""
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

    /**
     * Goes through the lazy getter above, so it never returns a stale value for a newly built
     * instance.
     */
    override fun getPublicKeyJWK(): String = tempPublicKeyJWK

    override fun getCommunicationKey(): AuthCommunicationKey? = communicationKey

    override fun setCommunicationKey(communicationKey: AuthCommunicationKey?) {
        this.communicationKey = communicationKey
    }
}
