/*
 * Runs file uploads in an Android foreground service and, after an upload succeeds, can send a
 * message that carries the uploaded file's info. The companion factories build an Intent tagged
 * with a FileMessageType that holds one FileUploadData or a list of them, plus an optional
 * MessageSendData. onStartCommand reads the tag and routes the intent to the single-file or
 * multi-file handler. Each handler launches a coroutine on a scope backed by a SupervisorJob and
 * calls stopIfIdle when that coroutine finishes. uploadFile chooses between a plain upload and a
 * parallel file-and-thumbnail upload, checks the results, links the thumbnail info and passes it
 * to MessageSendRepository.
 */
package de.zennolin.messenger.chat.main.attachment

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.Parcelable

import androidx.core.content.IntentCompat

import de.weldetia.zennolin.actions.MessageSendData
import de.weldetia.zennolin.actions.MessageSendRepository
import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.cloud.upload.UploadManager
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo
import de.zennolin.messenger.file_handling.file_provider.FileProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class UploadService : Service() {

    /**
     * Travels as a Serializable intent extra, which works because Kotlin enums are Serializable,
     * and selects which extra key onStartCommand reads the payload from.
     */
    enum class FileMessageType {
        SINGLE_FILE, MULTI_FILES
    }

    @Parcelize
    data class FileUploadData @JvmOverloads constructor(
        val fileProvider: FileProvider<*>,
        val storageType: Type,
        val storageID: Long,
        val folderID: Long = 0L,
        val fileName: String? = null,
        val encryptionKey: AESEncryptionKey? = null,
        val isMegolmContext: Boolean = false
    ) : Parcelable

    /**
     * Parent of every upload coroutine. As a SupervisorJob, a failing child does not cancel its
     * siblings. stopIfIdle counts its children, and onDestroy cancels it through scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.Default)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // Runs before the intent is validated, so even an invalid or null intent puts the service
        // in the foreground with notification id 1000.
        startForeground(1000, PushNotificationManager.getInstance().buildUploadNotification(baseContext))

        logInfo("Service started with new intent")
        val fileMessageType = intent?.let {
            // Only SDK levels above TIRAMISU use the typed overload. TIRAMISU and older levels use
            // the untyped call with a safe cast, which gives null when the extra is missing or has
            // another type.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra(fileMessageTypeKey, FileMessageType::class.java)
            } else {
                it.getSerializableExtra(fileMessageTypeKey) as? FileMessageType
            }
        }
        // Android delivers a null intent when it restarts a sticky service, and in that case no
        // upload is launched.
        if (intent == null || fileMessageType == null) {
            logInfo("Service was started with invalid intent data.")
            return START_STICKY
        }

        when (fileMessageType) {
            FileMessageType.SINGLE_FILE -> handleSingleFile(intent)
            FileMessageType.MULTI_FILES -> handleMultiFiles(intent)
        }

        return START_STICKY
    }

    private fun handleMultiFiles(intent: Intent) {
        val list = IntentCompat.getParcelableArrayListExtra(intent, multiFilesKey, FileUploadData::class.java)
        val messageSendData = IntentCompat.getParcelableExtra(
            intent,
            messageSendActionsIdKey,
            MessageSendData::class.java
        )

        // All files of one intent upload one after another in a single coroutine, while separate
        // intents run in parallel coroutines.
        scope.launch {
            uploadFiles(list ?: emptyList(), messageSendData)
            stopIfIdle()
        }
    }

    private fun handleSingleFile(intent: Intent) {
        val data = IntentCompat.getParcelableExtra(intent, singleFileDataKey, FileUploadData::class.java)
        // This return happens before any coroutine is launched, so this intent never reaches
        // stopIfIdle.
        if (data == null) {
            logInfo("No valid UploadFileData for single file.")
            return
        }

        val messageSendData = IntentCompat.getParcelableExtra(
            intent,
            messageSendActionsIdKey,
            MessageSendData::class.java
        )

        scope.launch {
            uploadFile(data, messageSendData)
            stopIfIdle()
        }
    }

    // The calling coroutine is still a child of the job, so at most one child means no other upload is running
    private fun stopIfIdle() {
        // Example: when two intents are in flight, the first to finish counts two children and
        // leaves the service running, and the second counts one and stops it.
        if (job.children.count() <= 1) {
            stopService()
        }
    }

    private fun stopService() {
        // STOP_FOREGROUND_REMOVE also removes the upload notification. stopSelf then leads to
        // onDestroy, which cancels the scope.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    private suspend fun uploadFiles(
        filesToUpload: Collection<FileUploadData>,
        messageSendData: MessageSendData?
    ) {
        if (filesToUpload.isEmpty()) {
            return
        }

        filesToUpload.forEach { uploadFile(it, messageSendData) }
    }

    private suspend fun uploadFile(file: FileUploadData, messageSendData: MessageSendData?) {
        // Prefers the explicit name and otherwise asks the provider. The extension, and therefore
        // the video decision, comes from this name.
        val fileName = file.fileName ?: file.fileProvider.getName(App.context)

        val uploadData = UploadData(
            file.storageType,
            file.storageID,
            file.folderID,
            file.fileName ?: file.fileProvider.getName(App.context),
            isMegolmContext = file.isMegolmContext
        )
        val fileExt = FileTypeUtils.getFileExtension(fileName)
        val fileType = FileTypeUtils.getFileTypeFromExtension(fileExt)
        // The thumbnail path is taken only when both conditions hold: a Megolm context and an
        // extension that FileTypeUtils maps to VIDEO.
        val isVideo = uploadData.isMegolmContext && fileType == FileTypeUtils.FileTypes.VIDEO

        // Each branch below assigns both results exactly once, and thumbnailUploadResult stays
        // null outside the video path. Either path uses the file's own key first, then the chat
        // key from messageSendData, and null if neither exists.
        val fileUploadResult: Resource<UploadChunked.UploadResult>?
        val thumbnailUploadResult: Resource<UploadChunked.UploadResult>?
        // Videos in this case need a thumbnail, which is uploaded alongside the file
        val key = file.encryptionKey ?: messageSendData?.chatEncryptionKey
        if (isVideo) {
            val (fileResult, thumbnailResult) = uploadFileAndThumbnail(
                fileProvider = file.fileProvider,
                encryptionKey = key,
                baseUploadData = uploadData
            )
            fileUploadResult = fileResult
            thumbnailUploadResult = thumbnailResult
        } else {
            fileUploadResult = UploadManager.upload(
                /* context = */ App.context,
                /* uploadData = */ uploadData,
                /* fileProvider = */ file.fileProvider,
                /* encryptionKey = */ key
            )
            thumbnailUploadResult = null
        }

        // A failed Resource, a missing Resource and a successful one without data all end up as
        // null and are handled alike.
        val uploadResult: UploadChunked.UploadResult? =
            fileUploadResult?.takeIf { it.isSuccessful }?.data
        val uploadedFile = uploadResult?.file

        // Returns before any message is sent, so a failed upload never produces a message.
        if (uploadResult == null || uploadedFile == null) {
            logError("Couldn't upload file: ${file.fileProvider.getIdentifier()}")
            return
        }

        // For videos a successful file upload is not enough: the thumbnail must also have
        // succeeded and returned a file.
        if (isVideo) {
            val thumbnail = thumbnailUploadResult?.takeIf { it.isSuccessful }?.data?.file
            if (thumbnail == null) {
                // if we already uploaded the file but do not have a thumbnail, this will fail
                // which means that thumbnails are mandatory
                logError("Couldn't upload thumbnail, even though it is mandatory. File: ${file.fileProvider.getIdentifier()}")
                return
            }
        }

        logInfo("File was uploaded: ${uploadedFile.name}")

        // The thumbnail info is attached only when the file info is an MgFileInfo. A thumbnail
        // info of another type turns into null through the safe cast.
        val thumbnailFileInfo = thumbnailUploadResult?.data?.fileInfo
        val fileInfo = uploadResult.fileInfo
        if (fileInfo is UploadChunked.MgFileInfo) {
            fileInfo.thumbnail = thumbnailFileInfo as? UploadChunked.MgFileInfo
        }

        // Without send data the upload ends here, and the uploaded file is not linked to any
        // message.
        if (messageSendData == null) {
            return
        }

        MessageSendRepository.send(messageSendData, fileInfo)
    }

    private suspend fun uploadFileAndThumbnail(
        fileProvider: FileProvider<*>,
        encryptionKey: AESEncryptionKey?,
        baseUploadData: UploadData
    ): Pair<Resource<UploadChunked.UploadResult>?, Resource<UploadChunked.UploadResult>?> {
        // Both uploads start together as async children of scope and are awaited together.
        // awaitAll rethrows the first exception either one throws.
        val results = awaitAll(
            scope.async {
                uploadFileAction(
                    data = baseUploadData,
                    provider = fileProvider,
                    key = encryptionKey
                )
            },
            scope.async {
                uploadThumbnailAction(
                    provider = fileProvider,
                    original = baseUploadData
                )
            }
        )

        // awaitAll keeps argument order, so index 0 is the file result and index 1 the thumbnail
        // result.
        return results[0] to results[1]
    }

    companion object {
        /**
         * The factories write with these keys and onStartCommand and the handlers read with them,
         * so renaming one on only one side makes those reads return null.
         */
        const val fileMessageTypeKey = "FILE_MESSAGE_TYPE_KEY"
        const val multiFilesKey = "MULTI_FILES"
        const val singleFileDataKey = "SINGLE_FILE_DATA_KEY"
        const val messageSendActionsIdKey = "MESSAGE_SEND_ACTIONS_ID_KEY"

        /**
         * Builds the [Intent] to start this [Service] and enqueue a [List] of
         * [FileUploadData] for upload.
         *
         * @param context Should be the [Intent] start up context of this Service.
         * @param files The [Collection] of [FileUploadData] that is supposed to be uploaded.
         * @param messageSendData Send action object to send a message with the files.
         */
        @JvmStatic
        fun createMultiFilesIntent(
            context: Context,
            files: Collection<FileUploadData>,
            messageSendData: MessageSendData?
        ): Intent {
            // The collection is copied into an ArrayList because putParcelableArrayListExtra
            // accepts only that type.
            return Intent(context, UploadService::class.java)
                .putExtra(messageSendActionsIdKey, messageSendData)
                .putParcelableArrayListExtra(multiFilesKey, ArrayList(files))
                .putExtra(fileMessageTypeKey, FileMessageType.MULTI_FILES)
                .addFileProvidersClipData(files.map { it.fileProvider })
        }

        /**
         * Builds the [Intent] to start this [Service] and enqueue a single [FileUploadData] for upload.
         *
         * @param context Should be the [Intent] start up context of this Service.
         * @param file The [FileUploadData] that is supposed to be uploaded.
         */
        @JvmStatic
        fun createSingleFileIntent(
            context: Context,
            file: FileUploadData,
            messageSendData: MessageSendData?
        ): Intent {
            // A null messageSendData is stored as a null extra and read back as null, which means
            // the file is uploaded without sending a message.
            return Intent(context, UploadService::class.java)
                .putExtra(messageSendActionsIdKey, messageSendData)
                .putExtra(singleFileDataKey, file)
                .putExtra(fileMessageTypeKey, FileMessageType.SINGLE_FILE)
                .addFileProviderClipData(file.fileProvider)
        }

        /**
         * Applies the same storage, folder, key and Megolm flag to every provider and leaves
         * fileName null, so each name is resolved from its provider at upload time. Empty input
         * gives an empty collection.
         */
        @JvmStatic
        fun buildUploadData(
            files: Collection<FileProvider<*>>,
            storageType: Type,
            storageID: Long,
            folderID: Long = 0L,
            encryptionKey: AESEncryptionKey? = null,
            isMegolmContext: Boolean = false
        ): Collection<FileUploadData> {
            return files.map {
                FileUploadData(
                    fileProvider = it,
                    storageType = storageType,
                    storageID = storageID,
                    folderID = folderID,
                    encryptionKey = encryptionKey,
                    isMegolmContext = isMegolmContext
                )
            }
        }
    }
}
