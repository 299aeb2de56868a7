/*
 * Used by getFileInfos: onFiles resumes the stored continuation through CloudService, with the
 * received ArrayList as the List result.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin_api.connection.CloudConn
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class FileInfosContinuationListener(
    private val continuation: Continuation<ApiResponse<List<File>>>
) : CloudConn.FilesListener {
    override fun onFiles(files: ArrayList<File>) = CloudService.resumeContinuation(continuation, files)
}
