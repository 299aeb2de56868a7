/*
 * Handles a failed upload. It closes the shared temp-file stream, deletes the temp file, aborts
 * any pending encryption and shows a toast that matches the error code on the main thread. It then
 * logs the API error and resumes the waiting coroutine with it. Each cleanup step catches and logs
 * its own failure, so the continuation is still resumed.
 */
package de.weldetia.zennolin.cloud.upload

import android.content.Context
import de.weldetia.zennolin.file_management.FileCryptoUtils
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.other.extensions.logError
import de.weldetia.zennolin.other.extensions.logVerboseFormat
import de.weldetia.zennolin.other.multiCatch
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UploadErrorListener(
    private val outputStream: FileOutputStream,
    private val tempFile: File,
    private val encryptionResult: FileCryptoUtils.EncryptionOutputStreamResult?,
    private val continuation: Continuation<Resource<de.weldetia.zennolin_api.model.cloud.File>>,
    private val context: Context
) : OnErrorListener {

    override fun onError(error: Error) {
        try {
            // Closed before the delete below, so the temp file is no longer held open for writing
            // when it is removed.
            outputStream.close()
        } catch (e: IOException) {
            UploadManager.logError("upload error -> error closing stream", e)
        }

        UploadManager.logVerboseFormat("Upload temp file deleted: %b ", FileUtils.deleteFile(tempFile))

        // The abort finalizes with no source and false; security and IO exceptions from it are
        // only logged.
        encryptionResult?.let {
            multiCatch(EncryptionAbortAction(it))
                .catchAndLog(
                    "upload error -> error finalisingEncryption encryption stream",
                    GeneralSecurityException::class, IOException::class
                )
        }

        // cancelled uploads show no message
        val action = when (error.code) {
            ErrorCode.ACTION_CANCELED.value -> null
            ErrorCode.EMPTY_FILE_UPLOAD.value -> ShowEmptyContentToast(context)
            else -> ShowUploadFailToast(context)
        }

        // Posted to the main thread; a cancelled upload maps to null above and shows nothing.
        action?.let { GUIUtils.runOnMainThread(it) }

        error.logApiError()

        // Resumed last, after cleanup, so the caller gets the error only once the stream and temp
        // file have been released.
        continuation.resume(Resource.createApiError(error))
    }
}
