/*
 * Builds the parameters for starting a login by email, device or QR code. The three factory
 * methods choose the LoginMethod and fix which of email and devicePublicKey are filled in. A
 * QR-code login carries no email, and an email login carries no key.
 */
package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.params.ParamsMapBuilder

data class AuthRequestData(
        val authType: LoginMethod,
        private val email: String? = null,
        private val devicePublicKey: String? = null) : AppData() {

    companion object {

        @JvmStatic
        fun createEmailLogin(email: String): AuthRequestData {
            return AuthRequestData(LoginMethod.EMAIL, email)
        }

        @JvmStatic
        fun createDeviceLogin(email: String, devicePublicKey: String): AuthRequestData {
            return AuthRequestData(LoginMethod.DEVICE, email, devicePublicKey)
        }

        @JvmStatic
        fun createQrCodeLogin(devicePublicKey: String): AuthRequestData {
            // The named argument skips email, so it stays null for QR-code logins.
            return AuthRequestData(LoginMethod.QR_CODE, devicePublicKey = devicePublicKey)
        }
    }

    /**
     * Each factory leaves one or both optional fields null, so these go through addNullable, while
     * auth_type is always present.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
                .add("auth_type", authType.getMethodString())
                .addNullable("email", email)
                .addNullable("devicePublicKey", devicePublicKey)
    }

    /**
     * A client key is required for every login method, unlike AuthVerifyData, where it depends on
     * the QR-code flag.
     */
    override fun needsClientKey(): Boolean {
        return true
    }
}
