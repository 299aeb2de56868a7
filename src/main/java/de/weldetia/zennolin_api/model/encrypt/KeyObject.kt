package de.weldetia.zennolin_api.model.encrypt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What one device of an account hands to another during a sign-in it approved, encrypted with
 * their [AuthCommunicationKey].
 */
@Serializable
sealed class KeyObject {

    /** The account's private keys (JWK): the one for encryption and the one for signing. */
    @Serializable
    @SerialName("user_private_keys")
    data class UserPrivateKeyObject(
        @SerialName("encryption_private_key")
        val encryptionPrivateKey: String?,
        @SerialName("signing_private_key")
        val signingPrivateKey: String?
    ) : KeyObject()

    /** Megolm session keys of the account's chats. */
    @Serializable
    @SerialName("megolm_keys")
    data class MegolmKeyObject(
        val sessions: Map<String, String> = emptyMap()
    ) : KeyObject()
}
