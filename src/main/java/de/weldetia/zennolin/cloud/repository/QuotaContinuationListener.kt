/*
 * Used by getQuota: onQuota resumes the stored continuation through CloudService, so the received
 * Quota becomes the suspend call's result.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin_api.connection.CloudConn
import de.weldetia.zennolin_api.model.cloud.Quota
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class QuotaContinuationListener(
    private val continuation: Continuation<ApiResponse<Quota>>
) : CloudConn.QuotaListener {
    override fun onQuota(quota: Quota) { CloudService.resumeContinuation(continuation, quota) }
}
