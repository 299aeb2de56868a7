/*
 * Clears the auth request cache, records a new email request for this device, then sends an email
 * login request over Retrofit or the connection manager, chosen by a feature check.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin_api.connection.sendAuthRequest
import de.weldetia.zennolin.other.extensions.loginInformation
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.connection.sendAuthRequest
import de.weldetia.zennolin_api.model.auth.request.AuthRequestEmail
import de.weldetia.zennolin_api.params.auth.AuthRequestData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient

/**
 * Being a suspend function type, an instance is run by calling it.
 */
internal class SendEmailAuthRequest(private val email: String) : suspend () -> ApiResponse<Boolean> {
    override suspend fun invoke(): ApiResponse<Boolean> {
        // Clearing first means only the request set below remains current.
        AuthRequestCache.clearAll()
        val data = AuthRequestData.createEmailLogin(email)
        // The cached request holds just this device's id, not the email.
        AuthRequestCache.updateCurrentRequest(AuthRequestEmail(deviceID = loginInformation().deviceId))

        // Send through Retrofit when the feature is on, otherwise through the connection manager
        return if (FeatureUtils.isAuthServiceEnabled()) {
            RetrofitClient.authService.confirmAuthRequest(data)
        } else {
            ConnectionUtils.getConnectionManager().authConn.sendAuthRequest(data)
        }
    }
}
