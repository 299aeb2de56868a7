/*
 * Fetches the notice list when invoked. It calls getServiceNotices on the service client when
 * FeatureUtils enables it and getNotices on the connection otherwise.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.auth.Notice
import de.weldetia.zennolin_api.connection.getNotices
import de.weldetia.zennolin_api.retrofit.services.getServiceNotices
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.connection.getNotices
import de.weldetia.zennolin_api.retrofit.services.getServiceNotices

internal class NoticesRequest : suspend () -> ApiResponse<List<Notice>> {
    override suspend fun invoke(): ApiResponse<List<Notice>> =
        if (FeatureUtils.isRetrofitEnabled()) {
            // The two clients expose this call under different function names.
            AuthRepository.authService.getServiceNotices()
        } else {
            AuthRepository.authConn.getNotices()
        }
}
