/*
 * Holds the parcelable state of an e-mail-link sign-in on this device. Every value is a plain
 * constructor property with getters, and the secret, device ID and communication key also have
 * setters.
 */
package de.weldetia.zennolin_api.model.auth.request

import de.weldetia.zennolin_api.model.encrypt.AuthCommunicationKey
import java.security.PrivateKey
import java.security.PublicKey
import kotlinx.parcelize.Parcelize

/**
 * A sign-in by e-mail link of this device.
 */
@Parcelize
data class AuthRequestEmail(
    private var deviceID: String?,
    private var authSecret: String? = null,
    private var tempPublicKey: PublicKey? = null,
    private var tempPublicKeyJWK: String = "",
    private var communicationKey: AuthCommunicationKey? = null,
    private var tempPrivateKey: PrivateKey? = null
) : IAuthRequestEmail {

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
     * Returned as stored and never derived from tempPublicKey, so it stays "" unless passed in.
     */
    override fun getPublicKeyJWK(): String = tempPublicKeyJWK

    override fun getCommunicationKey(): AuthCommunicationKey? = communicationKey

    override fun setCommunicationKey(communicationKey: AuthCommunicationKey?) {
        this.communicationKey = communicationKey
    }
}
