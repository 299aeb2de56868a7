/*
 * Looks up the device that requested authentication by its auth secret, as a deferred suspend
 * call. sendDeviceInfo is packed alongside the secret in AuthGetDeviceData. The Retrofit feature
 * flag chooses the transport at invocation time.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.connection.getDeviceByAuthSecret
import de.weldetia.zennolin_api.model.auth.AuthRequestingDevice
import de.weldetia.zennolin_api.params.auth.AuthGetDeviceData
import de.weldetia.zennolin_api.response.ApiResponse

internal class RequestAuthDeviceCall(
    private val authSecret: String,
    private val sendDeviceInfo: Boolean
) : suspend () -> ApiResponse<AuthRequestingDevice> {
    override suspend fun invoke(): ApiResponse<AuthRequestingDevice> {
        val data = AuthGetDeviceData(authSecret, sendDeviceInfo)
        return if (FeatureUtils.isRetrofitEnabled()) {
            AuthRepository.authService.getDeviceByAuthSecret(data)
        } else {
            AuthRepository.authConn.getDeviceByAuthSecret(data)
        }
    }
}
