package de.weldetia.zennolin_api.model.auth.request

import de.weldetia.zennolin_api.model.encrypt.AuthCommunicationKey
import java.security.PrivateKey
import java.security.PublicKey
import kotlinx.parcelize.Parcelize

/**
 * The JWK string here is a plain constructor property, so it is parcelled as given and never
 * derived from tempPublicKey.
 */
@Parcelize
data class AuthRequestEmail(
    override var deviceID: String?,
    override var authSecret: String? = null,
    override var tempPublicKey: PublicKey? = null,
    override var tempPublicKeyJWK: String = "",
    override var communicationKey: AuthCommunicationKey? = null,
    override var tempPrivateKey: PrivateKey? = null
) : IAuthRequestEmail
