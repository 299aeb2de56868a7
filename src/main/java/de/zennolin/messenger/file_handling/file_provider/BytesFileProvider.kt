/*
 * Exposes an in-memory byte array and its file name as a FileProvider, with parcelling generated
 * by the Parcelize plugin. Size and streams come straight from the array, and the async stream
 * load runs in an IO coroutine started by launchIO. Loading the bytes as a File is not supported
 * and throws.
 */
package de.zennolin.messenger.file_handling.file_provider

import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetFileAsyncCallback
import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetInputStreamAsyncCallback
import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetSizeAsyncCallback
import android.content.Context
import de.weldetia.zennolin.coroutines.launchIO
import java.io.ByteArrayInputStream
import java.io.InputStream
import kotlinx.parcelize.Parcelize

@Parcelize
class BytesFileProvider(val bytes: ByteArray, val fileName: String) : FileProvider<ByteArray> {
    /**
     * bytes.hashCode() is the array's identity hash, not a hash of its contents, so two providers
     * with equal bytes and the same name get different identifiers.
     */
    override fun getIdentifier(): String = "$fileName; ${bytes.hashCode()}"

    override fun getSizeSync(context: Context): Long = bytes.size.toLong()

    /**
     * Each call returns a new stream that starts at the beginning of the same array; the bytes are
     * not copied.
     */
    override fun getInputStreamSync(context: Context, forceLoad: Byte): InputStream = ByteArrayInputStream(bytes)

    override fun loadFileAsync(context: Context, callback: GetFileAsyncCallback, forceLoad: Byte) {
        // Throws before any callback is delivered, so callers must not use this method for an
        // in-memory provider.
        throw UnsupportedOperationException("File exists only in memory as bytes")
    }

    override fun loadSizeAsync(context: Context, callback: GetSizeAsyncCallback) {
        checkSizeCallback(callback)
        // Delivered on the calling thread, because the size is simply the array length.
        deliverSize(bytes.size.toLong(), context, callback)
    }

    override fun getName(context: Context): String = fileName

    override fun getRaw(): ByteArray = bytes

    override fun loadInputStreamAsync(context: Context, callback: GetInputStreamAsyncCallback, forceLoad: Byte) {
        checkInputStreamCallback(callback)
        launchIO {
            val inputStream = getInputStreamSync(context)
            deliverInputStream(inputStream, context, callback)
        }
    }
}
