package de.weldetia.zennolin_api.model.auth.request

import de.weldetia.zennolin_api.model.encrypt.AuthCommunicationKey
import de.weldetia.zennolin_api.model.encrypt.jwk.toJWK
import java.security.PrivateKey
import java.security.PublicKey
import java.security.interfaces.RSAPublicKey
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * tempPublicKeyJWK is not parcelled and is rebuilt from tempPublicKey when next read.
 */
@Parcelize
data class AuthRequestQR (
    override var authSecret: String?,
    override var deviceID: String?,
    override var tempPublicKey: PublicKey?,
    override var tempPrivateKey: PrivateKey?,
    override var communicationKey: AuthCommunicationKey?
) : IAuthRequestQR {

    // Built from tempPublicKey on first access while blank
    @IgnoredOnParcel
    override var tempPublicKeyJWK: String = ""
        get() {
            if (field.isBlank()) {
                // If toJWK returns null the field stays blank, so the conversion is retried on
                // every later read.
                field = (tempPublicKey as RSAPublicKey).toJWK() ?: ""
            }
            return field
        }

}
