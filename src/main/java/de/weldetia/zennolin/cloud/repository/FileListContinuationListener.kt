/*
 * Used by getFiles: onFiles resumes the stored continuation through CloudService, so the folder
 * listing becomes the suspend call's List result.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin_api.connection.CloudConn
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.Continuation

internal class FileListContinuationListener(
    private val continuation: Continuation<ApiResponse<List<File>>>
) : CloudConn.FilesListener {
    override fun onFiles(files: ArrayList<File>) { CloudService.resumeContinuation(continuation, files) }
}
