/*
 * Exports the app's log files in one of two ways: it uploads them into a cloud folder, or it
 * copies them into a local exports directory. The files are the general log, the push logs and the
 * non-hidden error files. exportLogs finds or creates the cloud folder, counts the files into
 * pendingCount, emits the range 0..pendingCount, then calls uploadFiles once per log kind. Each
 * upload callback either increments pendingUploads or reports through emitError, and once a batch
 * has fully answered, its uploaded names go to exportToFolder. saveLogsLocally is independent: a
 * flow on the IO dispatcher that emits one result per copy step.
 */
package de.weldetia.zennolin.settings.ui.about

import android.content.Context
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.cloud.upload.UploadManager
import de.weldetia.zennolin.extensions.launchInBackground
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.model.file_provider.LocalFileProvider
import de.weldetia.zennolin.other.extensions.getCurrentUserId
import de.weldetia.zennolin.other.extensions.getUnsetInt
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.logApiError
import de.weldetia.zennolin.other.extensions.logExceptionWithTag
import de.weldetia.zennolin.other.extensions.logVerboseFormat
import de.weldetia.zennolin.push_notifications.logging.PushLogger
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.Error.UnknownError
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.Type
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import de.weldetia.zennolin_api.model.cloud.File as CloudFile

class LogExportViewModel : BaseViewModel() {
    /**
     * Supplies the MutableSharedFlow behind rangeFlow; with default settings it has no replay, so
     * values emitted while nothing collects are dropped.
     */
    private class IndexRangeFlowFactory : Function0<MutableSharedFlow<IntRange>> {
        override fun invoke(): MutableSharedFlow<IntRange> = MutableSharedFlow()
    }

    private class LogResultFlowFactory : Function0<MutableSharedFlow<Resource<LogFileModel>>> {
        override fun invoke(): MutableSharedFlow<Resource<LogFileModel>> = MutableSharedFlow()
    }

    /**
     * Resolves the general log file from Config only on the first read of generalLogFile.
     */
    private class LogDirectoryProvider : Function0<File> {
        override fun invoke(): File = Config.getLogFile()
    }

    internal val generalLogFile by lazy(LogDirectoryProvider())

    internal val rangeFlow by lazy(IndexRangeFlowFactory())
    /**
     * The getter calls toLiveData on every read rather than holding one instance.
     */
    val rangeLiveData: LiveData<IntRange> get() = rangeFlow.toLiveData()

    internal val resultFlow by lazy(LogResultFlowFactory())
    val resultLiveData: LiveData<Resource<LogFileModel>> get() = resultFlow.toLiveData()

    internal val type = Type.Personal
    /**
     * Captured once at construction, while exportLogs calls getCurrentUserId again for the folder
     * lookup.
     */
    internal val ownerId = getCurrentUserId()
    /**
     * Files still outstanding: exportLogs sets it, and emitError decrements it while holding the
     * view model's lock.
     */
    internal var pendingCount = getUnsetInt()
    /**
     * Starts at -1 until exportLogs resets it to 0; counts successful uploads and is the lower
     * bound of ranges emitted on error.
     */
    internal var pendingUploads = AtomicInteger(-1)

    internal fun exportToFolder(
        parentFolderId: Long,
        type: LogFileModel.LogFileType,
        fileNames: List<String>
    ) {
        // Hands the folder id, this view model, the log kind and the uploaded names to
        // LogCloudUploadLambda on a background coroutine.
        launchInBackground(LogCloudUploadLambda(parentFolderId, this, type, fileNames))
    }

    internal fun uploadFiles(
        context: Context,
        parentFolderId: Long,
        type: LogFileModel.LogFileType,
        deleteAfterSuccess: Boolean,
        vararg files: File
    ) {
        // An empty call, e.g. when no push files exist, starts no upload, so exportToFolder is
        // never reached for that kind.
        if (files.isEmpty()) return
        val actualFiles = files.filter { it.exists() }

        val fileNames = mutableListOf<String>()

        // Per-batch countdown: with three error files it starts at 3 and the third terminal
        // callback triggers exportToFolder.
        val uploadCount = AtomicInteger(actualFiles.size)

        for (file in actualFiles) {
            // Loading updates are ignored so that only a terminal result counts toward the batch.
            val onUploadCompleted: (Resource<out CloudFile>) -> Unit = lambda@{ res: Resource<out CloudFile> ->
                if (res.isLoading()) return@lambda
                val uploadedFile: CloudFile? = res.value
                if (res.isSuccess() && uploadedFile != null) {
                    pendingUploads.incrementAndGet()
                    fileNames.add(uploadedFile.name)
                    logVerboseFormat("Upload complete:\nName: %s", uploadedFile.name.substringBeforeLast('.'))
                    launchInBackground(LogIndexRangeCollector(this))
                } else if (res.isError()) {
                    // The error is reported under the file's name without extension.
                    emitError(type, file.nameWithoutExtension, res.apiError)
                }
                // Counts down on success and on error alike, so a batch still finishes when some
                // of its files fail.
                if (uploadCount.decrementAndGet() == 0) {
                    exportToFolder(parentFolderId, type, fileNames)
                }
            }

            // Uploads under the view model's Type.Personal; the log-kind parameter named type
            // shadows it, hence this.type.
            UploadManager.uploadFileAsync(
                context,
                this.type,
                ownerId,
                parentFolderId,
                LocalFileProvider(file, deleteAfterSuccess),
                null,
                null,
                onUploadCompleted
            )
        }
    }

    /**
     * Example: with pendingUploads at 2 and pendingCount at 5, pendingCount becomes 4 and the
     * range 2..4 is emitted, then an error result carrying the file name.
     */
    internal fun emitError(type: LogFileModel.LogFileType, name: String, error: Error?) {
        launchInBackground {
            val start = pendingUploads.get()
            val end = synchronized(this@LogExportViewModel) { --pendingCount }
            rangeFlow.emit(IntRange(start, end))
            // A missing error is replaced by an UnknownError tagged with the class's simple name.
            val nullSaveError = error ?: UnknownError(javaClass.simpleName)
            logApiError(nullSaveError)
            resultFlow.emit(Resource.createApiErrorWithData(LogFileModel(type, listOf(name), 0), nullSaveError))
        }
    }

    /**
     * Keeps dot-files in the error directory out of the cloud export.
     */
    private fun isNotHidden(file: File): Boolean {
        return !file.name.startsWith(".")
    }

    /**
     * Returns resultLiveData at once, while the folder lookup and uploads continue in the
     * background.
     */
    fun exportLogs(context: Context, deleteAfterSuccess: Boolean): LiveData<Resource<LogFileModel>> {
        launchInBackground {
            // Waits for the first emitted resource that carries a folder id for the exports folder
            // under root id 0.
            CloudRepository.instance.getFolderOrCreate(0L, Type.Personal, getCurrentUserId(), "thwApp_exports")
                .mapNotNull { it.value?.id }
                .first()
                .let { exportFolderId ->
                    val hasGeneral = generalLogFile.exists().isTrue()
                    // Example: the general log, two existing push files and three error files give
                    // a pendingCount of 6.
                    pendingCount = if (hasGeneral) 1 else 0
                    pendingUploads = AtomicInteger(0)
                    val pushFiles = mutableListOf<File>()

                    for (f in PushLogger.getFilesToExport()) {
                        // Null entries and files that no longer exist are neither counted nor
                        // uploaded.
                        if (f?.exists().isTrue()) {
                            pendingCount++
                            pushFiles.add(f)
                        }
                    }
                    // listFiles yields null when the directory can't be listed, and orEmpty turns
                    // that into no files.
                    val errorFiles = Config.getErrorDir().listFiles(this@LogExportViewModel::isNotHidden).orEmpty()
                    pendingCount += errorFiles.size

                    // With nothing to export, neither a range nor a result is emitted.
                    if (pendingCount < 1) return@launchInBackground

                    rangeFlow.emit(IntRange(0, pendingCount))

                    // Each batch is started here, but the uploads finish independently, so results
                    // can arrive in any order.
                    if (hasGeneral) uploadFiles(
                        context,
                        exportFolderId,
                        LogFileModel.LogFileType.GENERAL,
                        deleteAfterSuccess,
                        generalLogFile
                    )
                    uploadFiles(
                        context,
                        exportFolderId,
                        LogFileModel.LogFileType.PUSH,
                        deleteAfterSuccess,
                        *pushFiles.toTypedArray()
                    )

                    uploadFiles(
                        context,
                        exportFolderId,
                        LogFileModel.LogFileType.ERROR,
                        deleteAfterSuccess,
                        *errorFiles
                    )
                }
        }
        return resultLiveData
    }

    fun saveLogsLocally(preserveFileDate: Boolean): LiveData<Resource<LogFileModel.LogFileType>> {
        // Copies run in order (general, error, push); an exception in one step is caught and
        // emitted, and the following steps still run.
        return flow {
            val exportFolder = Config.getExportsDir()

            // Export general log
            if (generalLogFile.exists().isTrue()) {
                // Targets a file of the same name inside the exports directory.
                val filesystemFile = FileUtils.resolveFileInDirectory(exportFolder, generalLogFile.name)
                try {
                    org.apache.commons.io.FileUtils.copyFile(generalLogFile, filesystemFile, preserveFileDate)
                    emit(Resource.success(LogFileModel.LogFileType.GENERAL))
                } catch (e: Exception) {
                    e.logExceptionWithTag(this@LogExportViewModel, "Error while exporting general log to local storage")
                    emit(
                        Resource.error(
                            LogFileModel.LogFileType.GENERAL,
                            Error(ErrorCode.IO_ERROR, javaClass.simpleName)
                        )
                    )
                }
            }

            // Export error logs
            val errorFiles = Config.getErrorDir()
            // list() returns null when the error directory is missing, which isTrue treats as
            // nothing to copy.
            if (errorFiles.list()?.isNotEmpty().isTrue()) {
                try {
                    // Copies the whole error directory's contents, including dot-files, into the
                    // exports folder and reports a single result for all of them.
                    org.apache.commons.io.FileUtils.copyDirectory(errorFiles, exportFolder, preserveFileDate)
                    emit(Resource.success(LogFileModel.LogFileType.ERROR))
                } catch (e: Exception) {
                    e.logExceptionWithTag(this@LogExportViewModel, "Error while exporting error log to local storage")
                    emit(
                        Resource.error(
                            LogFileModel.LogFileType.ERROR,
                            Error(ErrorCode.IO_ERROR, javaClass.simpleName)
                        )
                    )
                }
            }

            // Export push logs
            for (pushFile in PushLogger.getFilesToExport()) {
                // Skips null entries and push files that no longer exist.
                if (pushFile?.exists() != true) continue
                try {
                    val filesystemFile = FileUtils.resolveFileInDirectory(exportFolder, pushFile.name)
                    org.apache.commons.io.FileUtils.copyFile(pushFile, filesystemFile, preserveFileDate)
                    // Unlike the error logs, each push file yields its own result.
                    emit(Resource.success(LogFileModel.LogFileType.PUSH))
                } catch (e: java.lang.Exception) {
                    e.logExceptionWithTag(this@LogExportViewModel, "Error while exporting push log to local storage")
                    emit(
                        Resource.error(
                            LogFileModel.LogFileType.PUSH,
                            Error(ErrorCode.IO_ERROR, javaClass.simpleName)
                        )
                    )
                }
            }
        }.flowOn(Dispatchers.IO).toLiveData()
    }
}
