/*
 * Sends prepared AuthVerifyData to the server as a deferred suspend call with a Boolean result.
 * The feature flag chooses Retrofit or AuthConn on each invocation.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import de.weldetia.zennolin_api.connection.verify
import de.weldetia.zennolin_api.response.ApiResponse

internal class VerifyAuthCall(
    private val data: AuthVerifyData
) : suspend () -> ApiResponse<Boolean> {
    override suspend fun invoke(): ApiResponse<Boolean> {
        return if (FeatureUtils.isRetrofitEnabled()) {
            AuthRepository.authService.verify(data)
        } else {
            AuthRepository.authConn.verify(data)
        }
    }
}
