/*
 * Used by getFileShares: onShares resumes the stored continuation through CloudService, so the
 * share list fetched for that user becomes the call's result.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin_api.connection.CloudConn
import de.weldetia.zennolin_api.model.cloud.FileShare
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class ShareListContinuationListener(
    private val continuation: Continuation<ApiResponse<List<FileShare>>>
) : CloudConn.GetSharesListener {
    override fun onShares(shareList: List<FileShare>) = CloudService.resumeContinuation(continuation, shareList)
}
