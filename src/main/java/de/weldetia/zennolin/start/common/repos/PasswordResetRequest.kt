/*
 * Sends a password reset for the given email, wrapped in PasswordResetData, and returns the
 * server's ApiResponse<Boolean>.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.connection.resetPassword
import de.weldetia.zennolin_api.params.auth.PasswordResetData
import de.weldetia.zennolin_api.response.ApiResponse

internal class PasswordResetRequest(private val email: String) : suspend () -> ApiResponse<Boolean> {
    override suspend fun invoke(): ApiResponse<Boolean> {
        val param = PasswordResetData(email)
        // The client is picked on each invocation from the current FeatureUtils setting.
        return if (FeatureUtils.isRetrofitEnabled()) {
            val authService = AuthRepository.authService
            authService.resetPassword(param)
        } else {
            val authConn = AuthRepository.authConn
            authConn.resetPassword(param)
        }
    }
}
