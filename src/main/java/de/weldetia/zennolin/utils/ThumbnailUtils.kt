/*
 * Builds small preview images for a file reached through a FileProvider. Audio and video
 * thumbnails come from a metadata retriever, images are decoded scaled from the file's stream, and
 * any result can be turned into a base64 data URI. createPreviewDataUri calls
 * createPreviewBitmapResult, which picks a path from the file type found by extension. Video and
 * audio bitmaps then go through compressBitmap, while images return their decoded result directly.
 * Every retriever and stream is closed by a use block.
 */
package de.weldetia.zennolin.utils

import android.content.Context
import android.graphics.Bitmap
import de.weldetia.zennolin.utils.BitmapUtils.BitmapResult
import de.weldetia.zennolin.utils.FileTypeUtils.FileTypes.AUDIO
import de.weldetia.zennolin.utils.FileTypeUtils.FileTypes.GIF
import de.weldetia.zennolin.utils.FileTypeUtils.FileTypes.IMAGE
import de.weldetia.zennolin.utils.FileTypeUtils.FileTypes.VIDEO
import de.weldetia.zennolin_api.extensions.encodeBase64String
import de.jalvirio.zennolin.stashlog.log
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.metadata.CloseableMediaMetadataRetriever
import java.io.IOException

/**
 * Upper bound passed on as maxSize when a caller gives none.
 */
const val DEFAULT_MAX_SIZE = 100

const val TAG = "ThumbnailUtils"

// ___ AUDIO ___

@Suppress("RedundantNullableReturnType", "RedundantSuppression")
@Throws(IOException::class)
fun FileProvider<*>.createAudioThumbnail(
    context: Context,
    maxSize: Int = DEFAULT_MAX_SIZE
): Bitmap? {
    // A RuntimeException from the retriever is logged and then rethrown unchanged, so the caller
    // still gets the original exception; use closes the retriever in both cases.
    return try {
        CloseableMediaMetadataRetriever().use {
            it.setDataSource(
                fileProvider = this,
                context = context,
                forceLoad = 1
            )
            it.getAudioThumbnail(maxSize = maxSize)
        }
    } catch (e: RuntimeException) {
        TAG.logError("Failed to create audio thumbnail")
        throw e
    }
}

// ___ VIDEO ___

@Suppress("RedundantNullableReturnType", "RedundantSuppression")
@Throws(IOException::class)
fun FileProvider<*>.createVideoThumbnail(
    context: Context,
    maxSize: Int = DEFAULT_MAX_SIZE
): Bitmap? {
    // Same pattern as the audio path: use closes the retriever, and a RuntimeException is logged
    // and rethrown.
    return try {
        CloseableMediaMetadataRetriever().use {
            it.setDataSource(
                fileProvider = this,
                context = context,
                forceLoad = 1
            )
            it.getVideoThumbnail(maxSize = maxSize)
        }
    } catch (e: RuntimeException) {
        TAG.logError("Failed to create video thumbnail")
        throw e
    }
}

// ___ PREVIEW ___

@Throws(IOException::class)
fun FileProvider<*>.createPreviewDataUri(context: Context): String? {
    // Any null outcome gives a null URI rather than an exception: no stream, an unhandled file
    // type, a null bitmap, or a failed reopen for images.
    val result = createPreviewBitmapResult(context) ?: return null
    val fileExtension = result.format
    val byteArray = result.bytes

    // The result's format becomes the MIME subtype, so a format of "png" gives a string starting
    // "data:image/png;base64,".
    val dataUri =
        "data:image/${fileExtension};base64," + byteArray.encodeBase64String(false, false)

    // The bitmap is recycled only after its bytes are encoded; only the string leaves this
    // function.
    result.bitmap.recycle()
    return dataUri
}

@Throws(IOException::class)
fun FileProvider<*>.createPreviewBitmapResult(
    context: Context,
    maxSize: Int = DEFAULT_MAX_SIZE
): BitmapResult? {
    // If no stream can be opened, the file name is logged and the function returns null.
    val inputStream = getInputStreamSync(context, -1) ?: run {
        log(TAG, "failed to get InputStream for preview of file: ${getName(context)}")
        return null
    }
    // The use block closes this first stream for every branch; any type other than image, gif,
    // video or audio yields null.
    val bitmap = inputStream.use { when (FileTypeUtils.getFileTypes(getFileExtension(context).orEmpty())) {

        IMAGE, GIF -> {
            // The first stream is read only to detect the extension, and the decode reads a
            // freshly opened stream instead of the partly consumed one.
            val imageExtension = BitmapUtils.getImageExtension(inputStream)
            inputStream.close()
            // images are decoded from a fresh stream and returned directly
            return getInputStreamSync(context, -1)?.use { nonNullInputStream ->
                BitmapUtils.decodeScaledResult(
                    nonNullInputStream,
                    maxSize,
                    0,
                    imageExtension == "png"
                )
            }
        }

        VIDEO -> createVideoThumbnail(context, maxSize = maxSize)

        AUDIO -> createAudioThumbnail(context, maxSize = maxSize)

        else -> null
    } } ?: return null

    // Only video and audio bitmaps reach this step, because the image branch returns early.
    return BitmapUtils.compressBitmap(bitmap, 75, false)
}
