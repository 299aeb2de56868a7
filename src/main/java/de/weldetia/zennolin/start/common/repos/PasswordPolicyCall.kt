/*
 * Asks the server for the password policy that applies to a username and candidate password, as a
 * deferred suspend call. Both values travel in one PasswordRestrictionsData. Whether Retrofit or
 * AuthConn carries the request is decided only when invoke runs.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.weldetia.zennolin_api.params.auth.PasswordRestrictionsData
import de.weldetia.zennolin_api.connection.getPasswordRestrictions
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.connection.getPasswordRestrictions

internal class PasswordPolicyCall(
    private val username: String,
    private val password: String
) : suspend () -> ApiResponse<PasswordPolicy> {
    override suspend fun invoke(): ApiResponse<PasswordPolicy> {
        val data = PasswordRestrictionsData(username, password)
        return if (FeatureUtils.isRetrofitEnabled()) {
            AuthRepository.authService.getPasswordRestrictions(data)
        } else {
            AuthRepository.authConn.getPasswordRestrictions(data)
        }
    }
}
