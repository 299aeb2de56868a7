/*
 * Turns any exception thrown while uploading into an INTERNAL_ERROR result with an empty message
 * for the waiting coroutine. It then closes the upload data.
 */
package de.weldetia.zennolin.cloud.upload

import de.weldetia.zennolin.other.extensions.logInfoFormat
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.cloud.UploadData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UploadExceptionHandler(
    private val continuation: Continuation<Resource<File>>,
    private val uploadData: UploadData
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        UploadManager.logInfoFormat("doUploadFile", e)
        // Resumed before closing, so an exception from close cannot leave the caller suspended.
        continuation.resume(Resource.createApiError(Error(ErrorCode.INTERNAL_ERROR, "")))
        uploadData.close()
    }

}
