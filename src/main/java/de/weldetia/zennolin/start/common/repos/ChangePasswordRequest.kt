/*
 * Packs the old, new and confirmation passwords into one ChangePasswordData and returns the
 * server's ApiResponse<Boolean>. The client that carries the call is chosen on each invoke, not at
 * construction.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.connection.changePassword
import de.weldetia.zennolin_api.params.auth.ChangePasswordData
import de.weldetia.zennolin_api.response.ApiResponse

internal class ChangePasswordRequest(
    private val oldPassword: String,
    private val newPassword: String,
    private val confirmPassword: String
) : suspend () -> ApiResponse<Boolean> {
    override suspend fun invoke(): ApiResponse<Boolean> {
        val param = ChangePasswordData(oldPassword, newPassword, confirmPassword)
        // The flag is read on every call, so changing it affects later invocations.
        return if (FeatureUtils.isRetrofitEnabled()) {
            val authService = AuthRepository.authService
            authService.changePassword(param)
        } else {
            val authConn = AuthRepository.authConn
            authConn.changePassword(param)
        }
    }
}
