/*
 * Uploads a provider's file to the cloud and shows the notices for blocked file import and export.
 * The callback-based upload runs on this object's own scope. It reads the provider's stream and
 * turns it into UploadData, scaling or re-encoding images per the data settings. It then creates a
 * thumbnail and passes the data to doUploadFile, which checks the quota before handing it to the
 * chunked upload task. The suspending upload skips scaling and thumbnails and wraps the stored
 * file in message file info. Both paths close the stream on the IO dispatcher once the upload
 * returns.
 */
package de.weldetia.zennolin.cloud.upload

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import androidx.annotation.MainThread
import de.weldetia.zennolin.R
import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.extensions.createThemedAlertDialogBuilder
import de.weldetia.zennolin.extensions.removeSuffix
import de.weldetia.zennolin.extensions.showShortToast
import de.weldetia.zennolin.interfaces.FileProvider
import de.weldetia.zennolin.media.MediaMetadata.CloseableMediaMetadataRetriever
import de.weldetia.zennolin.model.enums.ImageSize
import de.weldetia.zennolin.model.file_provider.CloudFileProvider
import de.weldetia.zennolin.model.file_provider.getFileSize
import de.weldetia.zennolin.other.multiCatch
import de.weldetia.zennolin.other.extensions.logDebugFormat
import de.weldetia.zennolin.other.extensions.logError
import de.weldetia.zennolin.other.extensions.logErrorWithCause
import de.weldetia.zennolin.other.extensions.logInfo
import de.weldetia.zennolin.other.extensions.logVerbose
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.BitmapUtils
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.cloud.MediaDimension
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.cloud.UploadData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException
import kotlin.coroutines.suspendCoroutine
import java.util.Locale

object UploadManager : CoroutineScope {

    /**
     * The quota is checked before anything is sent. A missing quota or too little free space
     * closes the data, shows a notice on the main thread and returns an error. Otherwise the
     * coroutine suspends until something resumes the continuation, which is handed to both the
     * upload action and the exception handler.
     */
    private suspend fun doUploadFile(
        context: Context,
        data: UploadData,
        fileSize: Long,
        onTagCreatedListener: (UploadChunked.UploadTag) -> Unit
    ): Resource<File> {
        // firstOrNull takes the first emission that QuotaApiCheck accepts, and gives null if the
        // flow ends without one.
        val quotaResult = CloudRepository.instance
            .getQuota(data.type, data.typeId, DataHolder.CallSource.USER)
            .firstOrNull(QuotaApiCheck())
        val quota = quotaResult?.value
        if (quota == null) {
            data.close()
            withContext(Dispatchers.Main, UploadFailureMessage(context, data))
            return Resource.createApiError(Error(ErrorCode.INTERNAL_NULL_POINTER, ""))
        } else {
            // a missing space value counts as -1, so no upload fits
            val maxSpace = quota.free?.kilobytes?.let { it * 1024 } ?: -1L

            // Example: 2048 kB free gives 2,097,152 bytes, so a 3,000,000-byte file is refused. A
            // missing value gives -1, so even a 0-byte file is refused. fileSize is the provider's
            // size, even when the data carries smaller scaled bitmap bytes.
            if (fileSize > maxSpace) {
                withContext(Dispatchers.Main, QuotaFullDialog(context))
                this.logDebugFormat(
                    "upload_too_big !\nto upload: %d, free: %d",
                    fileSize,
                    maxSpace
                )
                data.close()
                return Resource.createApiError(NotEnoughSpaceError(fileSize, maxSpace))
            }
        }
        // Only GeneralSecurityException and IOException are routed to UploadExceptionHandler,
        // which gets the same continuation and data as the upload action.
        return suspendCoroutine { continuation ->
            multiCatch(UploadTaskAction(data, continuation, onTagCreatedListener, context))
                .tryCatch(
                    arrayOf(GeneralSecurityException::class, IOException::class),
                    UploadExceptionHandler(continuation, data)
                )
        }
    }

    /**
     * Adapts upload to a component listener. A success with a file is reported as a one-item list
     * at position with tag, and an error goes to notifyError. A success without a file, or any
     * other state, reports nothing. The listener is called from the background thread that runs
     * the upload.
     */
    @JvmStatic
    fun <T : ComponentUtils.ComponentCallerListener> uploadFile(
        context: Context,
        caller: T,
        type: Type,
        typeID: Long,
        folderID: Long,
        fileProvider: FileProvider<*>,
        overwriteFileName: String?,
        tag: String?,
        encryptionKey: AESEncryptionKey?,
        listener: ComponentUtils.ComponentListener<T>,
        position: Int
    ) {
        upload(
            context,
            type,
            typeID,
            folderID,
            fileProvider,
            overwriteFileName,
            encryptionKey,
            { resource ->
                val file = resource.value
                if (resource.isSuccess() && file != null) {
                    listener.notifyUploaded(
                        caller,
                        position,
                        listOf(file),
                        tag
                    )
                } else if (resource.isError()) {
                    listener.notifyError(
                        caller,
                        resource.apiError
                    )
                }
            },
            null
        )
    }

    @JvmStatic
    @JvmOverloads
    fun upload(
        context: Context,
        type: Type,
        typeId: Long,
        folderId: Long,
        fileProvider: FileProvider<*>,
        overwriteFileName: String?,
        encryptionKey: AESEncryptionKey?,
        onResult: ((Resource<File>) -> Unit)?,
        onTagCreated: ((UploadChunked.UploadTag) -> Unit)? = null
    ) {
        // The scope's context holds only Dispatchers.Default, so this body and every onResult call
        // run on a background thread.
        launch {
            val stream = fileProvider.getInputStreamSync(context)
            // A provider that yields no stream ends the launch with an error result for onResult.
            if (stream == null) {
                this.logInfo("Input stream is null, return.")
                onResult?.invoke(Resource.createApiError(Error(ErrorCode.INTERNAL_NULL_POINTER, "")))
                return@launch
            }
            // Size, name and rotation all come from the provider, not from the stream.
            val fileSize = fileProvider.getFileSize(context)
            val fileName = overwriteFileName ?: fileProvider.getFileName(context)
            // The rotation only takes effect when createUploadData scales an image, since
            // forceRotation is passed as false below.
            val rotation = BitmapUtils.readRotationFromProvider(fileProvider, context)

            try {
                val uploadData = createUploadData(
                    context,
                    fileName,
                    fileProvider,
                    stream,
                    rotation,
                    folderId,
                    type,
                    typeId,
                    false,
                    encryptionKey
                )
                // The thumbnail is made on the IO dispatcher and finishes before the upload
                // begins.
                withContext(Dispatchers.IO, CreateThumbnailCoroutine(uploadData, fileProvider, context))
                val result = doUploadFile(context, uploadData, fileSize, UploadTagCallback(onTagCreated))
                // The original stream is closed on IO whether the upload succeeded or failed, and
                // this happens before onResult sees the result.
                withContext(Dispatchers.IO, CloseStreamCoroutine(stream, result))
                onResult?.invoke(result)
                // The provider is released after a result has been delivered; the catch block
                // below releases it as well.
                fileProvider.cleanup()
            } catch (e: Exception) {
                // Any exception from the steps above lands here, including one from
                // createUploadData or the thumbnail step. It closes the stream and reports an
                // error whose first field is the stack trace text.
                try {
                    stream.close()
                } catch (closeError: IOException) {
                    this.logErrorWithCause("failed to close input stream: ", closeError)
                }
                onResult?.invoke(Resource.createApiError(Error(e.stackTraceToString(), "encryptingFile")))
                fileProvider.cleanup()
            }
        }
    }

    /**
     * Uploads the content of [fileProvider] to the target and folder of [uploadData] under its file
     * name, encrypted with [encryptionKey] where the company encrypts files. The result carries the
     * stored file and what a message needs of it: an [UploadChunked.MgFileInfo] for a megolm chat's
     * upload, an [UploadChunked.SCFileInfo] for any other.
     */
    suspend fun upload(
        context: Context,
        uploadData: UploadData,
        fileProvider: de.zennolin.messenger.file_handling.file_provider.FileProvider<*>,
        encryptionKey: AESEncryptionKey?
    ): Resource<UploadChunked.UploadResult> {
        // A provider without a stream returns an error before any quota check or upload.
        val stream = fileProvider.getInputStreamSync(context)
            ?: return Resource.createApiError(Error(ErrorCode.INTERNAL_NULL_POINTER, ""))
        val fileSize = fileProvider.getSize(context)
        // The key is dropped unless the company permits file encryption, so such uploads go
        // unencrypted.
        val key = if (CompanyPermissionUtils.hasFileEncryption()) encryptionKey else null
        // Only target, name, folder and dimension come from uploadData. The stream and size are
        // the provider's own, so no scaling or rotation is applied here.
        val data = UploadData(
            uploadData.type, uploadData.typeId, stream, uploadData.fileName, uploadData.folderId,
            fileSize, key, uploadData.mediaDimension
        )
        val result = doUploadFile(context, data, fileSize, UploadTagCallback(null))
        withContext(Dispatchers.IO, CloseStreamCoroutine(stream, result))
        val file = result.value
        if (!result.isSuccess() || file == null) {
            // A failed result without an API error still returns an error, using
            // INTERNAL_NULL_POINTER as a fallback.
            return Resource.createApiError(result.apiError ?: Error(ErrorCode.INTERNAL_NULL_POINTER, ""))
        }
        // onFinished(true) is reached only after a successful upload; failures return above
        // without calling it.
        fileProvider.onFinished(true)
        val fileInfo = if (uploadData.isMegolmContext) UploadChunked.MgFileInfo(file) else UploadChunked.SCFileInfo(file)
        return Resource.success(UploadChunked.UploadResult(null, file, fileInfo))
    }

    /**
     * Works out width and height for the media type implied by the file name's extension. Unknown
     * types, undecodable images and unreadable video metadata all give null.
     */
    private fun getMediaDimension(fileProvider: FileProvider<*>, context: Context): MediaDimension? {
        val mimeType = FileTypeUtils.getFileTypeFromExtension(
            FileTypeUtils.getFileExtension(
                fileProvider.getFileName(
                    context
                )
            )
        )
        // Cloud files reuse the dimensions already stored with them and open no stream.
        if (fileProvider is CloudFileProvider) {
            return fileProvider.fileRoom.mediaDimensions
        }
        return when (mimeType) {
            FileTypeUtils.FileTypes.GIF, FileTypeUtils.FileTypes.IMAGE -> {
                // A second stream is opened from the provider, separate from the upload stream.
                // The full bitmap is decoded only to read its size and is recycled afterwards.
                val stream = fileProvider.getInputStreamSync(context)
                val bmp = BitmapFactory.decodeStream(stream)
                if (stream != null) {
                    try {
                        stream.close()
                    } catch (e: IOException) {
                        this.logErrorWithCause("failed to close input stream: ", e)
                    }
                }
                if (bmp == null) {
                    return null
                }
                return MediaDimension(bmp.width, bmp.height).also { bmp.recycle() }
            }

            FileTypeUtils.FileTypes.VIDEO -> {
                try {
                    // The !! calls throw when a height or width key is missing, and toInt throws
                    // on non-numeric text. The catch below turns both into null.
                    val stream = CloseableMediaMetadataRetriever().use { retriever ->
                        retriever.setDataSourceFromProvider(fileProvider, context)
                        val height = retriever.
                            extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!
                            .toInt()
                        val width = retriever.
                            extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!
                            .toInt()
                        MediaDimension(width, height)
                    }
                    return stream
                } catch (e: Exception) {
                    this.logErrorWithCause("failed to read video dimension: ", e)
                    return null
                }
            }

            else -> null
        }
    }

    /**
     * Builds the data to send. Images that are to be scaled, or force-rotated, are decoded and
     * sent as new bytes with their own size and dimensions. Everything else sends the original
     * stream.
     */
    private fun createUploadData(
        ctx: Context, filename: String, fileProvider: FileProvider<*>,
        stream: InputStream, angle: Int, folderID: Long,
        type: Type, typeID: Long, forceRotation: Boolean,
        encryptionKeyParameter: AESEncryptionKey?
    ): UploadData {
        val extension = FileTypeUtils.getFileExtension(filename)
        // The key only survives when the company allows file encryption, the same rule the
        // suspending upload applies.
        val encryptionKey =
            if (CompanyPermissionUtils.hasFileEncryption()) encryptionKeyParameter else null
        val dataSettings = Settings.getInstance().dataSettings
        // The target size comes from the Wi-Fi setting while Wi-Fi is connected, otherwise from
        // the cellular setting.
        val imageSize =
            if (ComponentUtils.isWifiConnected(ctx))
                dataSettings.wifiImageSize
            else
                dataSettings.cellularImageSize
        // Animated images are never scaled, even when a smaller size is configured.
        val scalePictures =
            imageSize != ImageSize.ORIGINAL && !FileTypeUtils.isAnimatedImage(fileProvider, ctx)
        val isImage = FileTypeUtils.getFileTypeFromExtension(extension) == FileTypeUtils.FileTypes.IMAGE
        val isPNG = extension.equals("PNG", ignoreCase = true)

        this.logVerbose("Extension to Upload: $extension")
        var bitmapResult: BitmapUtils.BitmapResult? = null
        var fileNameToUse = filename
        if (isImage) {
            if (scalePictures) {
                val fileExtension = ".$extension"
                // Example: "Photo.JPG" with extension "JPG" becomes "Photo_<size>.jpg", where
                // <size> is imageSize.toString(). removeSuffix matches case-insensitively, and the
                // extension is lowercased.
                fileNameToUse = String.format(
                    "%s_%s.%s",
                    filename.removeSuffix(fileExtension, ignoreCase = true),
                    imageSize.toString(),
                    extension.lowercase(Locale.ROOT)
                )
                // Decoding, scaling to imageSize.typeId and rotating by angle are all done in one
                // call; isPNG is passed on as well.
                bitmapResult = BitmapUtils.decodeScaledResult(stream, imageSize.typeId, angle, isPNG)
            } else if (forceRotation) {
                bitmapResult = BitmapUtils.decodeRotatedResult(stream, angle)
            }

            // The original image stream is closed only when a bitmap was produced. Otherwise the raw
            // upload further down still uses that stream.
            if (bitmapResult != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                    this.logError("scalePictures: unable to close the input Stream", e)
                }
            }

            // Only the encoded bytes are needed from here on, so the Bitmap is recycled at once.
            // The length is the byte count, and the dimension comes from the decode result.
            if (bitmapResult != null) {// encrypted or not, we are dealing with a bitmap!
                bitmapResult.bitmap.recycle()
                val bitmapStream = ByteArrayInputStream(bitmapResult.bytes)
                return UploadData(
                    type, typeID, bitmapStream, fileNameToUse, folderID,
                    bitmapResult.bytes.size.toLong(),
                    encryptionKey, bitmapResult.dimension
                )
            }
        }

        // Raw uploads take their length from stream.available(), and an IOException makes it 0. If
        // scaling was requested but no bitmap came back, the renamed file name is dropped and the
        // original one is used.
        val contentLength = try {
            stream.available().toLong()
        } catch (e: IOException) {
            this.logErrorWithCause("Exception while trying to get contentLength: ", e)
            0L
        }

        // Media dimensions are attached only to encrypted raw uploads; unencrypted raw uploads
        // carry none.
        return if (encryptionKey != null) {
            UploadData(
                type, typeID, stream, filename, folderID,
                contentLength, encryptionKey, getMediaDimension(fileProvider, ctx)
            )
        } else {
            UploadData(
                type, typeID, stream, filename, folderID,
                contentLength, encryptionKey
            )
        }
    }

    /**
     * Tells the user that file import is blocked, either as a dialog with an OK button or as a
     * short toast.
     */
    @JvmStatic
    @MainThread
    fun showFileImportNotAllowed(context: Context, asDialog: Boolean) =
        showNotAllowed(context, asDialog, R.string.title_not_allowed_fileimport, R.string.notallowed_fileimport)

    /** Shown where the advanced features (opening a file in another app, i.e. exporting it) are not allowed. */
    @JvmStatic
    @MainThread
    fun showFeatureNotAllowed(context: Context, asDialog: Boolean) =
        showNotAllowed(context, asDialog, R.string.title_not_allowed_fileexport, R.string.notallowed_fileexport)

    /**
     * The dialog is built directly, so the caller must be on the main thread. The toast path
     * instead posts through runOnUiThreadOrMain.
     */
    @MainThread
    private fun showNotAllowed(context: Context, asDialog: Boolean, title: Int, message: Int) {
        if (asDialog) {
            context.createThemedAlertDialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show()
        } else {
            GUIUtils.runOnUiThreadOrMain {
                context.showShortToast(message)
            }
        }
    }

    /**
     * The scope's context holds only this dispatcher and no Job, so each launched upload has no
     * parent job and cannot be cancelled through this scope.
     */
    private val dispatcher = Dispatchers.Default

    override val coroutineContext: CoroutineDispatcher
        get() = dispatcher
}
