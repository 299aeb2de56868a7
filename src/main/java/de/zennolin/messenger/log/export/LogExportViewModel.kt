/*
 * Exports the app's general, push, VoIP and error log files either to a cloud folder or to the
 * device's public Downloads folder, and reports progress and results to the UI. The cloud path
 * first counts the existing files into pendingCount and emits a starting progress range. It then
 * starts one concurrent upload per file, grouped by type. Each success raises exportCounter and
 * each failure lowers pendingCount, and both send a new range on rangeFlow. When the last upload
 * of a type ends, the names of its successful files go out on logFileFlow, which exportResult
 * exposes as LiveData; rangeLiveData does the same for rangeFlow. The local path is a separate
 * flow on the IO dispatcher that copies the files one after another and emits results as it goes.
 */
package de.zennolin.messenger.log.export

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.other.extensions.currentUserId
import de.weldetia.zennolin.other.extensions.defaultInt
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.push_notifications.logging.PushLogger
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.SystemUtils
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin.voip.logger.VoIPLogger
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.Error.UnknownError
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.Type
import de.jalvirio.zennolin.stashlog.loge
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import de.zennolin.messenger.utils.LocalFileSystemUtils
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlin.ranges.IntRange

class LogExportViewModel : BaseViewModel() {

    /**
     * Progress as exportCounter..pendingCount: the start is the number of successful uploads so
     * far and the end is the number of files still expected. MutableSharedFlow() has no replay, so
     * a collector only sees ranges emitted after it subscribes.
     */
    internal val rangeFlow: MutableSharedFlow<IntRange> by lazy { MutableSharedFlow() }
    /**
     * Per-type results: one success holding the uploaded names when a type finishes, plus one
     * error for each failed file.
     */
    internal val logFileFlow: MutableSharedFlow<Resource<LogFileModel>> by lazy { MutableSharedFlow() }

    internal val conversationType = Type.Personal
    /**
     * Read once when the view model is built, while exportLogToCloud calls currentUserId() again
     * for the folder lookup.
     */
    internal val accountId = currentUserId()

    /**
     * Number of files the current cloud export still expects; exportLogToCloud sets and grows it,
     * and emitErrorLog lowers it by one for each failed upload.
     */
    internal var pendingCount = defaultInt()
    /**
     * Successful uploads in the current cloud export; it stays -1 until exportLogToCloud replaces
     * it with a fresh counter at 0.
     */
    internal var exportCounter = AtomicInteger(-1)

    internal fun emitErrorLog(type: LogFileModel.LogFileType, fileName: String, error: Error?) {
        launchInViewModelScope {
            // a failed upload no longer counts towards the total
            val get = exportCounter.get()
            // Example: with 5 files and 2 successes, a failure emits 2..4, so the end of the
            // progress range drops to what can still succeed.
            pendingCount -= 1
            rangeFlow.emit(get..pendingCount)
            // A null error from the upload is replaced by an UnknownError, so there is always an
            // error to log and emit.
            val e = error ?: UnknownError(this::class.java.simpleName)
            e.logApiError()
            // Each failed file gets its own error result, with a list holding only its name.
            logFileFlow.emit(Resource.error(LogFileModel(type, listOf(fileName), 0), e))
        }
    }

    internal fun uploadFileNames(
        parentFolderID: Long,
        logFileType: LogFileModel.LogFileType,
        fileNames: List<String>
    ) {
        launchInViewModelScope {
            // Sends the successful names of one type as a single success; the list is empty if
            // every file of that type failed.
            logFileFlow.emit(Resource.success(LogFileModel(logFileType, fileNames)))
        }
    }

    private fun uploadFiles(
        context: Context,
        parentFolderID: Long,
        logFileType: LogFileModel.LogFileType,
        deleteAfterSuccess: Boolean,
        vararg files: File
    ) {
        if (files.isEmpty()) return
        val listOfExistingFiles = mutableListOf<File>()
        // Files that vanished since exportLogToCloud counted them are dropped here; if none
        // remain, cdl starts at 0, no upload starts and nothing is reported for this type.
        files.forEach { if (it.exists()) listOfExistingFiles.add(it) }
        val uploadedFileNames = CopyOnWriteArrayList<String>()
        // Counts the uploads of this type that are still running; the coroutine that brings it to
        // 0 sends the names.
        val cdl = AtomicInteger(listOfExistingFiles.size)
        // exportLogToCloud passes overwrite here, so when overwrite is true the provider gets
        // DeleteOnResult.SUCCESS for each file, otherwise NEVER.
        val deleteOnResult = if (deleteAfterSuccess) {
            LocalFileProvider.DeleteOnResult.SUCCESS
        } else {
            LocalFileProvider.DeleteOnResult.NEVER
        }
        listOfExistingFiles.forEach { file ->
            launchIO {
                val uploadResult = CloudRepository.uploadFile(
                    LocalFileProvider(file, deleteOnResult),
                    conversationType,
                    accountId,
                    parentFolderID
                )
                if (uploadResult.isSuccess()) {
                    // Uploads of one type run concurrently on the IO dispatcher and all add to
                    // this one thread-safe list.
                    uploadedFileNames.add(file.name)
                    // Example: the third success of a 5-file export emits 3..5.
                    rangeFlow.emit(exportCounter.incrementAndGet()..pendingCount)
                } else {
                    emitErrorLog(logFileType, file.name, uploadResult.error)
                }
                // the file names are reported once every file of this type is done
                if (cdl.decrementAndGet() == 0) {
                    uploadFileNames(parentFolderID, logFileType, uploadedFileNames)
                }
            }
        }
    }

    fun exportLogToCloud(context: Context, overwrite: Boolean): LiveData<Resource<LogFileModel>> {
        launchIO {
            // Looks up or creates the thwApp_exports folder under parent 0, and suspends in
            // first() until a result carries a non-null id; all the steps below wait on that id.
            val parentFolderID = CloudRepository.getOrCreateFolder(
                0L,
                Type.Personal,
                currentUserId(),
                "thwApp_exports"
            ).mapNotNull { it.data?.id }.first()

            val generalLogFile = getAdbLogFile()
            val generalLogFileExists = generalLogFile.exists().isTrue()

            // Counting finishes before any upload starts, so the first range already holds the
            // full total.
            pendingCount = if (generalLogFileExists) 1 else 0
            // A new counter object for each export, so successes count from 0 again.
            exportCounter = AtomicInteger(0)

            val pushLogFiles = mutableListOf<File>()
            PushLogger.getLogFiles().forEach {
                if (it.exists()) {
                    pendingCount += 1
                    pushLogFiles.add(it)
                }
            }

            val voIPLogFiles = mutableListOf<File>()
            VoIPLogger.recentLogFiles.forEach {
                if (it.exists()) {
                    pendingCount += 1
                    voIPLogFiles.add(it)
                }
            }

            var errorlogFiles = arrayOf<File>()
            val errorDir = Config.getErrorDir()
            if (errorDir.exists()) {
                // Dot-prefixed entries are skipped; a null from listFiles (not a directory, or an
                // I/O error) becomes an empty array.
                errorlogFiles = errorDir.listFiles { pathname -> !pathname.name.startsWith(".") } ?: arrayOf()
                pendingCount += errorlogFiles.size
            }

            // Example: no general, push, VoIP or error file gives 0, so one error without data is
            // emitted and no range or upload follows.
            if (pendingCount < 1) {
                logFileFlow.emit(Resource.error(null, "no files to upload"))
                return@launchIO
            }

            // Example: 1 general, 2 push, 0 VoIP and 3 error files give 0..6.
            rangeFlow.emit(0..pendingCount)

            // uploadFiles returns right after launching its coroutines, so the four types upload
            // at the same time rather than one after another.
            if (generalLogFileExists) {
                uploadFiles(
                    context, parentFolderID,
                    LogFileModel.LogFileType.GENERAL,
                    overwrite, generalLogFile
                )
            }

            uploadFiles(
                context, parentFolderID,
                LogFileModel.LogFileType.PUSH,
                overwrite, *pushLogFiles.toTypedArray()
            )

            uploadFiles(
                context, parentFolderID,
                LogFileModel.LogFileType.VOIP,
                overwrite, *voIPLogFiles.toTypedArray()
            )

            uploadFiles(
                context, parentFolderID,
                LogFileModel.LogFileType.ERROR,
                overwrite, *errorlogFiles
            )
        }
        // Returned before the coroutine above has done any work; results arrive later through
        // logFileFlow.
        return exportResult
    }

    /**
     * A flow builder is cold, so nothing is copied until the flow is collected through the
     * returned LiveData; flowOn moves the copying onto Dispatchers.IO.
     */
    fun exportLogsToLocal(overwrite: Boolean): LiveData<Resource<LogFileModel.LogFileType>> =
        flow<Resource<LogFileModel.LogFileType>> {
            val context = App.getContext()

            // GenerallogFile
            val generalLogFile = getAdbLogFile()

            // The whole copy sits inside try, so an exception gives an IO_ERROR result for this
            // type and the remaining types are still exported.
            if (generalLogFile.exists().isTrue()) try {
                // The fourth argument is the inverse of overwrite.
                val copied = LocalFileSystemUtils.copyFileToStorage(
                    generalLogFile,
                    LocalFileSystemUtils.FolderType.MEDIA_STORAGE_DOWNLOAD,
                    "thwApp_exports",
                    !overwrite,
                    context
                )
                if (copied.isTrue()) {
                    emit(Resource.success(LogFileModel.LogFileType.GENERAL))
                }
                if (copied.isFalse()) {
                    emit(Resource.error(LogFileModel.LogFileType.GENERAL, Error(ErrorCode.IO_ERROR, this::class.java.simpleName)))
                }
            } catch (e: Exception) {
                loge(e, this, "Error while exporting general log to local storage: ", e)
                emit(Resource.error(LogFileModel.LogFileType.GENERAL, Error(ErrorCode.IO_ERROR, this::class.java.simpleName)))
            }

            // ErrorlogFiles
            val errorDir = Config.getErrorDir()

            when {
                // File.list() returns null when the directory is missing or unreadable. Only a
                // directory with at least one entry, dot-files included, is copied, as a whole
                // folder with a single result.
                errorDir.list()?.isNotEmpty().isTrue() -> try {
                    LocalFileSystemUtils.copyFolderToStorage(
                        errorDir,
                        LocalFileSystemUtils.FolderType.MEDIA_STORAGE_DOWNLOAD,
                        "thwApp_exports",
                        !overwrite,
                        context
                    )
                    emit(Resource.success(LogFileModel.LogFileType.ERROR))
                } catch (e: Exception) {
                    loge(e, this, "Error while exporting error log to local storage: ", e)
                    emit(Resource.error(LogFileModel.LogFileType.ERROR, Error(ErrorCode.IO_ERROR, this::class.java.simpleName)))
                }
            }

            // PushLog
            PushLogger.getLogFiles().forEach {
                // Each push log is copied on its own, so a missing or failing file doesn't stop
                // the rest and each file emits its own result.
                if (it.exists()) {
                    try {
                        val copied = LocalFileSystemUtils.copyFileToStorage(
                            it,
                            LocalFileSystemUtils.FolderType.MEDIA_STORAGE_DOWNLOAD,
                            "thwApp_exports",
                            !overwrite,
                            context
                        )
                        if (copied.isTrue()) {
                            emit(Resource.success(LogFileModel.LogFileType.PUSH))
                        }
                        if (copied.isFalse()) {
                            emit(Resource.error(LogFileModel.LogFileType.PUSH, Error(ErrorCode.IO_ERROR, this::class.java.simpleName)))
                        }
                    } catch (e: Exception) {
                        loge(e, this, "Error while exporting push log to local storage: ", e)
                        emit(Resource.error(LogFileModel.LogFileType.PUSH, Error(ErrorCode.IO_ERROR, this::class.java.simpleName)))
                    }
                }
            }

            // VoIPLog
            VoIPLogger.recentLogFiles.forEach {
                // Same per-file handling as the push logs, with the results tagged VOIP.
                if (it.exists()) {
                    try {
                        val copied = LocalFileSystemUtils.copyFileToStorage(
                            it,
                            LocalFileSystemUtils.FolderType.MEDIA_STORAGE_DOWNLOAD,
                            "thwApp_exports",
                            !overwrite,
                            context
                        )
                        if (copied.isTrue()) {
                            emit(Resource.success(LogFileModel.LogFileType.VOIP))
                        }
                        if (copied.isFalse()) {
                            emit(Resource.error(LogFileModel.LogFileType.VOIP, Error(ErrorCode.IO_ERROR, this::class.java.simpleName)))
                        }
                    } catch (e: Exception) {
                        loge(e, this, "Error while exporting push log to local storage: ", e)
                        emit(Resource.error(LogFileModel.LogFileType.VOIP, Error(ErrorCode.IO_ERROR, this::class.java.simpleName)))
                    }
                }
            }
        }.flowOn(Dispatchers.IO).toLiveData()

    /**
     * A getter, so each read calls toLiveData on logFileFlow again rather than returning a stored
     * LiveData.
     */
    val exportResult: LiveData<Resource<LogFileModel>> get() = logFileFlow.toLiveData()

    /**
     * Calls SystemUtils.prepareLog on the configured log file before returning it. The annotation
     * marks it for background threads, and both export paths call it from IO work.
     */
    @WorkerThread
    fun getAdbLogFile(): File = SystemUtils.prepareLog(Config.getLogFile())

    /**
     * Like exportResult, it is rebuilt from rangeFlow on each read.
     */
    val rangeLiveData: LiveData<IntRange> get() = rangeFlow.toLiveData()
}
