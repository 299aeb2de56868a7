/*
 * Adapts a FileProvider to MediaDataSource so the retriever can read providers that have no path
 * or URI. The size is read once when the object is built. One forward-only InputStream is kept
 * with its current offset: readAt skips ahead for forward requests and reopens the stream from the
 * start for backward ones. close only closes that stream.
 */
package de.zennolin.messenger.media_handling.metadata

import android.content.Context
import android.media.MediaDataSource

import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.defaultByte
import de.zennolin.messenger.file_handling.file_provider.FileProvider

import java.io.IOException
import java.io.InputStream

data class FileProviderMediaDataSource(
    val fileProvider: FileProvider<*>,
    val fileSize: Long,
    val forceLoad: Byte = defaultByte()
) : MediaDataSource() {
    var stream: InputStream? = null
    /**
     * Byte offset the open stream currently stands at, as opposed to the requested position in
     * readAt.
     */
    var position: Long = 0L

    constructor(fileProvider: FileProvider<*>, context: Context, forceLoad: Byte = defaultByte()) : this(
        fileProvider,
        fileProvider.getSizeSync(context),
        forceLoad
    )

    @Throws(IOException::class)
    override fun close() {
        stream?.close()
    }

    @Throws(IOException::class)
    override fun getSize(): Long = fileSize

    @Throws(IOException::class)
    override fun readAt(
        position: Long,
        buffer: ByteArray,
        offset: Int,
        size: Int
    ): Int {
        if (size == 0) return 0
        // A position equal to fileSize passes this check and normally reads -1 from the exhausted
        // stream.
        if (position !in 0..fileSize) return -1
        // the stream can only move forward, so reading backwards reopens it
        if (position < this.position || stream == null) {
            stream?.close()
            // Uses the app-wide context, not the one given to the secondary constructor.
            stream = fileProvider.getInputStreamSync(App.getContext(), forceLoad)
            this.position = 0
        }
        // skip may move less than requested, so it repeats until the target is reached or the stream ends.
        var skipped = 0L
        while (skipped < position - this.position) {
            // When skip moves nothing, reading one byte tells a stall apart from the end of the
            // stream.
            val step = stream?.skip(position - this.position - skipped) ?: -1L
            if (step > 0) skipped += step
            else if ((stream?.read() ?: -1) == -1) break
            else skipped++
        }
        val read = stream?.read(buffer, offset, size) ?: -1
        if (read == -1) {
            // After the end, the position is set to fileSize, so any later request below it
            // reopens the stream.
            this.position = this.fileSize
        } else {
            // Example: the stream is at 100 and a request asks for 250, so it skips 150 and reads
            // 50, leaving the position at 300.
            this.position += skipped + read
        }
        return read
    }
}
