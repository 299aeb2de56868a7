/*
 * Mirrors upload data into local streams as the upload reads it. Each read with a positive length
 * is written to the temp-file stream and then, when one is given, to the second stream. When the
 * upload stream closes, both are flushed.
 */
package de.weldetia.zennolin.cloud.upload

import de.weldetia.zennolin.other.extensions.logError
import de.weldetia.zennolin_api.customs.MitmInputStream
import java.io.FileOutputStream
import java.io.IOException

// Copies every intercepted upload chunk into the local temp file and, if present, the encrypted stream
internal class UploadChunkInterceptor(
    private val outputStream: FileOutputStream,
    private val encryptedStream: FileOutputStream?
) : MitmInputStream.OnInterceptListener {

    override fun onStreamClosed() {
        try {
            outputStream.flush()
        } catch (e: IOException) {
            logError("failed to flush outputStream; ", e)
        }

        // Flushed in its own try block, so a failure on the first stream does not stop this one.
        try {
            encryptedStream?.flush()
        } catch (e: IOException) {
            logError("failed to flush encrytped outputStream; ", e)
        }

    }

    override fun onBytesRead(bytes: ByteArray?, readBytes: Int) {
        // Reads of zero or negative length, such as end of stream, write nothing.
        if (readBytes <= 0) return

        try {
            outputStream.write(bytes)
            // Written after the first stream, so an IOException there skips this write. Errors are
            // logged and not rethrown, so the upload keeps reading.
            encryptedStream?.write(bytes)
        } catch (e: IOException) {
            logError("onChunkUploaded", e)
        }

    }
}
