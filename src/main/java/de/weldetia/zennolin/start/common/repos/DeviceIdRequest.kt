/*
 * When invoked, cancels pending auth requests on the server, either the one for the given device
 * id or all of them. The call goes over whichever client FeatureUtils selects at that moment.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin_api.connection.cancelAuthRequests
import de.weldetia.zennolin_api.connection.cancelAuthRequest
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.params.base.DeviceIDData
import de.weldetia.zennolin_api.connection.cancelAuthRequest
import de.weldetia.zennolin_api.connection.cancelAuthRequests
import de.weldetia.zennolin_api.response.ApiResponse

internal class DeviceIdRequest(
    private val deviceId: String?
) : suspend () -> ApiResponse<Boolean> {
    // Without a device id, or without a response for it, all auth requests are cancelled instead
    override suspend fun invoke(): ApiResponse<Boolean> =
        if (FeatureUtils.isRetrofitEnabled()) {
            val cancelResponse = deviceId?.let {
                // A fresh DeviceIDData is built on each call, and the id is set through apply.
                AuthRepository.authService.cancelAuthRequest(DeviceIDData().apply { setDeviceId(it) })
            }
            // Only a null result leads to the bulk cancel, and any non-null response, success or
            // error, is returned as it is.
            cancelResponse ?: AuthRepository.authService.cancelAuthRequests()
        } else {
            val cancelResponse = deviceId?.let {
                AuthRepository.authConn.cancelAuthRequest(DeviceIDData().apply { setDeviceId(it) })
            }
            // Follows the same elvis rule as the service branch.
            cancelResponse ?: AuthRepository.authConn.cancelAuthRequests()
        }
}
