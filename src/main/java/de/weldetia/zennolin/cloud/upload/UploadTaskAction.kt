/*
 * Starts one upload. It creates a temp file and opens one stream to it, shared by the chunk
 * interceptor and both result listeners. It prepares optional encryption for the same file, hooks
 * the interceptor into the upload data and hands everything to the transfer manager. The progress
 * or error listener later resumes the continuation.
 */
package de.weldetia.zennolin.cloud.upload

import android.content.Context
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.file_management.FileCryptoUtils
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.other.extensions.logVerboseFormat
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.params.cloud.UploadData
import java.io.FileOutputStream
import kotlin.coroutines.Continuation

internal class UploadTaskAction(
    private val uploadData: UploadData,
    private val continuation: Continuation<Resource<File>>,
    private val onTagReady: (UploadChunked.UploadTag) -> Unit,
    private val context: Context
) : () -> Unit {

    /**
     * The temp name is a number from 0 to 99 placed before the file name. For example,
     * Math.random() of 0.427 gives 42 and "42report.pdf".
     */
    private fun startUpload() {
        // local temp copy of the uploaded content, prefixed with a random number
        val file = uploadData.fileName.let { fileName ->
            FileUtils.resolveFileInDirectory(
                Config.getUploadTempDir(),
                (Math.random() * 100).toInt().toString() + fileName
            )
        }

        // createNewFile returns false if the name already exists; the result is only logged, and
        // the file is then opened for writing anyway.
        UploadManager.logVerboseFormat("created tmp files for file %s unencrypted: %b",
            uploadData.fileName, file.createNewFile()
        )

        val fos = FileOutputStream(file)
        // May be null. In that case no second stream is written, and both listeners skip their
        // encryption steps.
        val encryptionStream = FileCryptoUtils.getInstance().prepareEncryption(file)

        // Set before the upload starts, so the first chunk read is already copied.
        uploadData.setInterceptListener(
            UploadChunkInterceptor(fos, encryptionStream?.stream)
        )

        FileTransferManager.getInstance().upload(
            uploadData,
            UploadProgressListener(fos, encryptionStream, continuation, file, onTagReady),
            UploadErrorListener(fos, file, encryptionStream, continuation, context)
        )
    }

    override fun invoke() {
        startUpload()
    }
}
