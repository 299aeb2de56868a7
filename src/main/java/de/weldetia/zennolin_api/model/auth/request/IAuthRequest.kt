package de.weldetia.zennolin_api.model.auth.request

import android.os.Parcelable
import de.weldetia.zennolin_api.encrypt.SecurityManager
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.VerifyAction
import de.weldetia.zennolin_api.model.encrypt.AuthCommunicationKey
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import org.bouncycastle.crypto.CryptoException
import java.security.InvalidParameterException
import java.security.PrivateKey
import java.security.PublicKey

/**
 * Interface authorisation purposes
 */
interface IAuthRequest : Parcelable {
    /** Return a private key to sign the verification data, encrypt the communication key or decrypt the Qr-message. */
    var privateKey: PrivateKey?

    /** Public key to create verification data for verification or communication key encryption. */
    var publicKey: PublicKey?

    /** Email, mobile phone etc. */
    var identifier: String

    /** Verification code usually from the verification message*/
    var verificationCode: String?

    /** Encrypted communication key from the server or local cache. */
    var communicationKey: AuthCommunicationKey?

    /** Returns the device name */
    val deviceName: String?

    /** Login Method experienced when authenticating oneself. */
    val loginMethod: LoginMethod

    /**
     * Decrypts a new communication key to replace the default-communication key.
     *
     * @param encryptedCommunicationKeyBase64
     *          Encrypted communication key.
     *
     * @param privateKey
     *          Private key to decrypt the [encryptedCommunicationKeyBase64].
     */
    @Throws(InvalidParameterException::class, CryptoException::class)
    fun decryptCommunicationKey(encryptedCommunicationKeyBase64: String, privateKey: PrivateKey = this.privateKey!!) {
        // The default parameter throws a NullPointerException when no privateKey was passed and
        // this.privateKey is null.
        val decrypted = SecurityManager.decryptBase64EncodedRSAEncryptedData(encryptedCommunicationKeyBase64, privateKey)
        // The decrypted key replaces any earlier communicationKey and is bound to the current
        // identifier.
        communicationKey = AuthCommunicationKey(identifier, decrypted)
    }

    /**
     * Creates a server json object to be used in the MFA-api requests.
     *
     * @param verifyAction
     *          Chosen action to verify the request.
     *
     * @return serverJsonObject
     */
    @Throws(InvalidParameterException::class)
    fun createVerifyData(verifyAction: VerifyAction): AuthVerifyData {
        val verifyData = AuthVerifyData()

        // The code is copied only when set, so a null code leaves the verify data field at its
        // default.
        if (verificationCode != null) {
            verifyData.verificationCode = verificationCode
        }

        when (verifyAction) {
            VerifyAction.COMMUNICATION_KEY -> {
                // This throws IllegalArgumentException, not the declared
                // InvalidParameterException, when the key is missing.
                requireNotNull(communicationKey) { "Communication key required!" }

                val signature = communicationKey!!.signTimestamp()
                // The timestamp is taken from the same signature, so the server checks the
                // signature against exactly the signed value.
                verifyData.signature = SecurityManager.encodeBase64(signature, false)
                verifyData.timestamp = signature.extractTimestamp()
                // In this branch the identifier is sent in the publicKey field.
                verifyData.publicKey = identifier
            }

            VerifyAction.SIGN -> {
                // This also throws IllegalArgumentException when no private key is set.
                requireNotNull(privateKey) { "privateKey is required to sign the verify data" }
                verifyData.generateAndSignTimestamp(privateKey!!)
            }

            else -> {}
        }
        return verifyData
    }

    fun setDeviceToken(deviceToken: String?)
}
