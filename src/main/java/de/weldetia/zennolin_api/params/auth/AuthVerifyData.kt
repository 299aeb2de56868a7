/*
 * Builds the parameters for answering a pending login, which accept or deny it by auth secret. The
 * factories cover three cases: an accept that carries the encrypted communication key and the
 * device public key, a deny that carries no keys, and a bare accept. isQRCodeLogin decides whether
 * the request also needs the client key and the device id.
 */
package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.model.auth.VerifyAction
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

import org.jetbrains.annotations.TestOnly

data class AuthVerifyData @JvmOverloads constructor(@get:TestOnly val authSecret: String,
                          @get:TestOnly val action: VerifyAction,
                          @get:TestOnly val encCommunicationKey: String? = null,
                          @get:TestOnly val devicePublicKey: String? = null,
                          @get:TestOnly val isQRCodeLogin: Boolean = false) : ConnectionData() {
    companion object {

        @JvmStatic
        fun createAcceptLogin(authSecret: String, devicePublicKey: String, encCommunicationKey: String, isQRCodeLogin: Boolean): AuthVerifyData {
            return AuthVerifyData(authSecret, VerifyAction.ACCEPT, encCommunicationKey, devicePublicKey, isQRCodeLogin)
        }

        @JvmStatic
        fun createDenyLogin(authSecret: String, isQRCodeLogin: Boolean): AuthVerifyData {
            // The named argument leaves both keys at null, so a deny sends only the secret and the
            // action.
            return AuthVerifyData(authSecret, VerifyAction.DENY, isQRCodeLogin = isQRCodeLogin)
        }

        @JvmStatic
        fun createAccept(authSecret: String) : AuthVerifyData {
            // Not a QR-code login, so neither the client key nor the device id is required.
            return AuthVerifyData(authSecret, VerifyAction.ACCEPT)
        }
    }

    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        // The device public key is sent under the name publicKey, not devicePublicKey as in
        // AuthRequestData.
        return super.getPostParamsMapBuilder()
                .add("auth_secret", authSecret)
                .add("action", action.serverString)
                .addNullable("encCommunicationKey", encCommunicationKey)
                .addNullable("publicKey", devicePublicKey)
    }

    /**
     * Both requirements follow the same flag, so a QR-code answer needs the client key and the
     * device id together.
     */
    override fun needsClientKey(): Boolean {
        return isQRCodeLogin
    }

    override fun needsDeviceId(): Boolean {
        return isQRCodeLogin
    }
}
