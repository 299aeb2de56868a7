/*
 * Completes a successful upload. It closes the shared temp-file stream, moves the temp file to
 * where the encryption result expects it and finalizes encryption with the uploaded file as
 * source. It then stores the file in the local repository and resumes the waiting coroutine with
 * it. Tags from the transfer go straight to the given callback.
 */
package de.weldetia.zennolin.cloud.upload

import de.weldetia.zennolin.room.encrypted.entities.File_Room.Companion.fromApiFile
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.file_management.FileCryptoUtils
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.other.extensions.logDebugFormat
import de.weldetia.zennolin.other.extensions.logError
import de.weldetia.zennolin.other.extensions.logVerboseFormat
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin_api.model.cloud.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UploadProgressListener(
    private val outputStream: FileOutputStream,
    private val encryptionResult: FileCryptoUtils.EncryptionOutputStreamResult?,
    private val continuation: Continuation<Resource<File>>,
    private val tempFile: java.io.File,
    private val tagCallback: (UploadChunked.UploadTag) -> Unit
) : FileTransferManager.UploadListener {

    override fun onUploadSuccess(file: File?) {
        // Only a non-null file is handled; for null this method does nothing.
        if (file != null) {
            this@UploadProgressListener.logVerboseFormat("Upload complete: \nSize: %s\nId:   %d\nName: %s\nExt:  %s\nPreview: %s",
                file.fileSize?.formatted() ?: "",
                file.id,
                file.name,
                file.ext,
                file.preview
            )

            try {
                // Flushed and closed before the rename, so every intercepted byte is on disk
                // first.
                outputStream.flush()
                outputStream.close()

                // Passed to finalization so the finalized local file is linked to the uploaded
                // cloud file.
                val source = FileSource(file)
                encryptionResult?.let {
                    val tmpFile: java.io.File = tempFile
                    this@UploadProgressListener.logDebugFormat("moved tmp file to new location: %b",
                        tmpFile.renameTo(FileUtils.getFileFromEncryptionResult(it))
                    )
                    FileCryptoUtils.getInstance().finalizeEncryption(it, source, true)
                }

            } catch (e: GeneralSecurityException) {
                logError("onChunkUploadFinished", e)
            } catch (e: IOException) {
                logError("onChunkUploadFinished", e)
            }
            CloudRepository.insertFiles(file.fromApiFile())
            continuation.resume(Resource.createSuccessWithData(file))
        }
    }

    override fun onTagReady(tag: UploadChunked.UploadTag) {
        tagCallback(tag)
    }
}
