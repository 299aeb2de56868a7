/*
 * Turns CloudConn's single-file callback into a coroutine result: onFile resumes the stored
 * continuation through CloudService, so createFolder returns that File.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin_api.connection.CloudConn
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class FileContinuationListener(
    private val continuation: Continuation<ApiResponse<File>>
) : CloudConn.FileListener {
    override fun onFile(file: File) { CloudService.resumeContinuation(continuation, file) }
}
