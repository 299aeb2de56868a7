/*
 * Extends MediaMetadataRetriever so it can be used with use blocks, and adds helpers for the
 * duration and for audio and video thumbnails. setDataSource picks how the retriever reads media
 * from the kind of FileProvider: content URI, local file path, raw resource file descriptor, or a
 * streaming FileProviderMediaDataSource for any other provider. It has to be called before the
 * duration and thumbnail helpers, since they all read from the retriever's current source. Both
 * thumbnail helpers pass their decoded bitmap through resizeAndRecycleIfNeeded.
 */
package de.zennolin.messenger.media_handling.metadata

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Build

import androidx.annotation.Keep

import de.weldetia.zennolin.other.extensions.defaultByte
import de.weldetia.zennolin.other.extensions.defaultInt
import de.weldetia.zennolin.other.extensions.defaultLong
import de.weldetia.zennolin.other.extensions.isDefault
import de.weldetia.zennolin.utils.BitmapUtils
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import de.zennolin.messenger.file_handling.file_provider.RawResourceFileProvider
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider

import java.io.IOException

/**
 * Wrapper for [MediaMetadataRetriever] to implement [AutoCloseable]
 */
@Keep
class CloseableMediaMetadataRetriever : MediaMetadataRetriever(), AutoCloseable {

    /**
     * MediaMetadataRetriever only offers close() from API 29 (Q), so older devices release the
     * native resources directly.
     */
    override fun close() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            release()
        } else {
            super.close()
        }
    }

    /**
     * Scales only when a maxSize was given and either side exceeds it: with maxSize 1000, a
     * 4000x3000 bitmap is scaled, while 800x600 is returned unchanged. The input is recycled only
     * when scaling produced a different object, so callers must use the returned bitmap and not
     * the one passed in.
     */
    private fun resizeAndRecycleIfNeeded(bitmap: Bitmap, maxSize: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        return if (maxSize != defaultInt() && (maxSize < width || maxSize < height)) {
            BitmapUtils.scaleKeepingAspect(bitmap, maxSize).also {
                if (bitmap !== it) bitmap.recycle()
            }
        } else bitmap
    }

    @JvmOverloads
    fun getAudioThumbnail(maxSize: Int = defaultInt()): Bitmap? {
        // Only embedded artwork is used; with no picture, or bytes that don't decode, the result
        // is null.
        embeddedPicture?.let { data ->
            BitmapFactory.decodeByteArray(data, 0, data.size)?.let { bitmap ->
                return resizeAndRecycleIfNeeded(bitmap, maxSize)
            }
        }
        return null
    }

    /**
     * Milliseconds as reported by the retriever; null when the key is absent or not a number.
     */
    fun getDuration(): Long? = extractMetadata(METADATA_KEY_DURATION)?.toLongOrNull()

    @JvmOverloads
    fun getVideoThumbnail(
        maxSize: Int = defaultInt(),
        targetTime: Long = defaultLong()
    ): Bitmap? {
        // Embedded artwork is preferred, so a frame is only extracted when there is no decodable
        // picture.
        val data = embeddedPicture
        var bitmap: Bitmap? = null
        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        }
        if (bitmap == null) {
            var timeMs = targetTime
            // without a given time half the duration is used, so the middle frame is taken
            if (isDefault(timeMs)) {
                // A missing duration gives 0, so the first sync frame is used.
                timeMs = (extractMetadata(METADATA_KEY_DURATION)?.toLong() ?: 0L) / 2
            }
            // Duration is in milliseconds and getFrameAtTime takes microseconds, so a 10000 ms
            // video gives 10000 / 2 * 1000 = 5000000 µs. A given targetTime is used as is. The
            // nearest sync frame is used, which may differ from the exact time.
            bitmap = getFrameAtTime(timeMs * 1000, OPTION_CLOSEST_SYNC)
        }
        // Null when neither the artwork nor a frame could be obtained.
        return bitmap?.let { resizeAndRecycleIfNeeded(it, maxSize) }
    }

    /**
     * forceLoad is only passed on to the streaming data source in the last branch.
     */
    fun setDataSource(
        fileProvider: FileProvider<*>,
        context: Context,
        forceLoad: Byte = defaultByte()
    ) {
        when (fileProvider) {
            is UriFileProvider -> setDataSource(context, fileProvider.getRaw())
            is LocalFileProvider -> {
                // From Android R on, a file URI string is passed, and on older versions the plain
                // path.
                val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    fileProvider.getRaw().toURI().toString()
                } else {
                    fileProvider.getRaw().path
                }
                setDataSource(path)
            }
            is RawResourceFileProvider -> {
                fileProvider.getRaw().let { resourceId ->
                    try {
                        // The offset and length limit reading to the resource's own bytes, and use
                        // closes the descriptor once the source is set.
                        context.resources.openRawResourceFd(resourceId).use {
                            setDataSource(it.fileDescriptor, it.startOffset, it.length)
                        }
                    } catch (e: IOException) {
                        // The failure is only logged, and the caller gets no exception.
                        logError("failed to get metadata Retriever File descriptor",
                            e
                        )
                    }
                }
            }
            else -> {
                try {
                    // Any exception is logged here, including one thrown while the data source
                    // reads the file size in its constructor.
                    setDataSource(FileProviderMediaDataSource(fileProvider, context, forceLoad))
                } catch (e: Exception) {
                    logError("exception while setting the file provider ", e)
                }
            }
        }
    }
}
