package de.zennolin.messenger.media_handling.exoplayer

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import de.weldetia.zennolin.globals.App
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import kotlin.math.min

/**
 * ExoPlayer [DataSource] implementation to plug in [FileProvider]s.
 */
class FileProviderDataSource constructor(private val fileProvider: FileProvider<*>) : DataSource {

    override fun addTransferListener(transferListener: TransferListener) {
        // Transfer listeners are not used.
    }

    private var openPosition: Long = 0
    private var bytesRemaining: Long = 0
    private var streamUnavailable: Boolean = false
    private var inputStream: InputStream? = null
    private var contentLength: Long = 0

    init {
        // The size is read once per instance, so a source reused across open calls keeps the
        // length found here or in the first open.
        contentLength = fileProvider.getSizeSync(context = App.getContext())
    }

    override fun getUri(): Uri? {
        return Uri.parse("")
    }

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        inputStream?.close()

        // Once the provider has returned no stream, every later open fails fast instead of asking
        // again.
        if (streamUnavailable)
            throw EOFException()

        val newInpStream = fileProvider.getInputStreamSync(
            context = App.getContext(),
            forceLoad = 1.toByte()
        )

        streamUnavailable = newInpStream == null
        inputStream = newInpStream

        if (inputStream == null)
            logError("Retrieved file input stream is null")

        openPosition = dataSpec.position
        // A null stream yields -1, which is below any valid position, so open ends in
        // EOFException.
        val skipped: Long = inputStream?.skip(openPosition) ?: -1L

        // InputStream.skip may skip fewer bytes than asked; a short skip is treated as reading
        // past the end.
        if (skipped < openPosition) {
            throw EOFException()
        }
        openPosition = skipped

        // are we reading the entire file?
        if (contentLength != C.LENGTH_UNSET.toLong()) {
            bytesRemaining = contentLength - skipped
        } else {
            // Without a known size, available() stands in for the rest of the stream; e.g. skipped
            // 100 and available 400 gives a content length of 500.
            bytesRemaining = inputStream?.available()?.toLong() ?: -1L
            contentLength = skipped + bytesRemaining

            // if the available size is INT_MAX, we probably aren't getting entire file
            if (bytesRemaining == Int.MAX_VALUE.toLong()) {
                bytesRemaining = C.LENGTH_UNSET.toLong()
            }
        }
        return bytesRemaining
    }

    @Throws(IOException::class)
    override fun close() {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            throw IOException(e)
        } finally {
            // The stream is dropped even when closing fails, so a later open never reuses it.
            inputStream = null
        }
    }

    @Throws(IOException::class)
    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) {
            return 0
        }

        if (bytesRemaining == 0L) {
            return C.RESULT_END_OF_INPUT
        }
        var bytesRead: Int
        try {
            var bytesToRead = length
            if (bytesRemaining != C.LENGTH_UNSET.toLong()) {
                // Reads never go past the known remaining length, so a 4096 byte request with 100
                // bytes left reads 100.
                bytesToRead = min(bytesRemaining, bytesToRead.toLong()).toInt()
            }
            bytesRead = inputStream?.read(target, offset, bytesToRead) ?: C.RESULT_END_OF_INPUT
        } catch (e: IOException) {
            throw IOException(e)
        }
        if (bytesRead == C.RESULT_END_OF_INPUT) {
            // Hitting the end of the stream while bytes are still expected means the file was
            // shorter than its reported size.
            if (bytesRemaining != C.LENGTH_UNSET.toLong()) {
                throw IOException(EOFException())
            }
            return C.RESULT_END_OF_INPUT
        }
        if (bytesRemaining != C.LENGTH_UNSET.toLong()) {
            // Only a known length is counted down; an unset length stays unset and the end is
            // found by the stream itself.
            bytesRemaining -= bytesRead.toLong()
        }
        
        return bytesRead
    }

}
