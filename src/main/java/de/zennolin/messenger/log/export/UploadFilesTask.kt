/*
 * Uploads one local log file and records the outcome in state shared by several tasks. Each run
 * sends the model's conversation type, account id, the shared time and the provider's file name to
 * UploadManager. A success increments the model's export counter, appends the uploaded name to the
 * shared list and emits a progress range. An error is logged through the model. The pendingUploads
 * counter is shared, and the task that brings it to zero hands the collected names on.
 */
package de.zennolin.messenger.log.export

import android.content.Context
import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.cloud.upload.UploadManager
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.jalvirio.zennolin.stashlog.logObjectPlain
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

internal class UploadFilesTask(
    private val localFile: File,
    private val deleteOnResult: LocalFileProvider.DeleteOnResult,
    private val context: Context,
    private val model: LogExportViewModel,
    private val time: Long,
    private val names: MutableList<String>,
    private val type: LogFileModel.LogFileType,
    private val pendingUploads: AtomicInteger,
) {
    internal suspend fun run() {
        val localFileProvider = LocalFileProvider(localFile, deleteOnResult)
        val uploadData = UploadData(
            model.conversationType,
            model.accountId,
            time,
            localFileProvider.getName(context)
        )

        // The resource carries the status and an optional UploadResult, so data can be null even
        // on success, which is why the check below also needs the file.
        var resource = UploadManager.upload(context, uploadData, localFileProvider, null)
        val uploadResult: UploadChunked.UploadResult? = resource.data
        val uploadedFile = uploadResult?.file

        // Upload was success or error?
        if (resource.isSuccess() && uploadedFile != null) {
            // The counter lives on the model, so it counts successes from every task using that
            // model.
            model.exportCounter.incrementAndGet()
            names.add(uploadedFile.name)
            // Only the part before the last dot is logged, so log_1.txt appears as log_1.
            model.logObjectPlain(
                "Upload complete:\nName: %s",
                uploadedFile.name.substringBeforeLast('.')
            )
            // With five pending uploads, the second success emits 2..5.
            model.rangeFlow.emit(model.exportCounter.get()..model.pendingCount)
        } else if (resource.isError()) {
            // A success without a file takes neither branch, so it is neither counted nor logged
            // but still counts down below.
            model.emitErrorLog(type, localFile.nameWithoutExtension, resource.error)
        }

        // Counted down whether or not the upload worked. Names are reported only if at least one
        // upload succeeded.
        if (pendingUploads.decrementAndGet() == 0 && names.isNotEmpty()) {
            // decrementAndGet gives zero to exactly one caller, so with three tasks only the last
            // to finish passes the names on.
            model.uploadFileNames(time, type, names)
        }
    }
}
