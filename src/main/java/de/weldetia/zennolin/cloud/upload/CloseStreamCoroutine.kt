/*
 * Closes the upload's input stream as a suspend function of a coroutine scope, catching any
 * IOException from close so it does not propagate.
 */
package de.weldetia.zennolin.cloud.upload

import de.weldetia.zennolin.other.extensions.logError
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.cloud.File
import kotlinx.coroutines.CoroutineScope
import java.io.IOException
import java.io.InputStream

/**
 * Closes the stream of a finished upload and logs the result if closing fails.
 */
internal class CloseStreamCoroutine(
    private val stream: InputStream,
    private val upload: Resource<File>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            stream.close()
        } catch (e: IOException) {
            // The upload is read only for this log text; a missing apiError prints as null.
            scope.logError("doUploadFileWithUri - onResult upload ${upload.status} with error? ${upload.apiError?.message}:", e)
        }
    }
}
