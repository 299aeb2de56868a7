/*
 * Exposes an Android raw resource, identified by its resource id, as a FileProvider. Streams come
 * from Resources.openRawResource on the executor. The size comes from the resource's file
 * descriptor. There is no File to hand out, so file requests are refused. Only the id is
 * parcelled.
 */
package de.zennolin.messenger.file_handling.file_provider

import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetFileAsyncCallback
import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetInputStreamAsyncCallback
import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetSizeAsyncCallback
import android.content.Context
import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RawRes
import de.weldetia.zennolin.globals.ThreadPoolManager
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logWarning
import java.io.IOException
import java.io.InputStream

class RawResourceFileProvider(@param:RawRes private val resourceId: Int) : FileProvider<Int?> {

    /**
     * Reads back the single int that writeToParcel writes.
     */
    private constructor(parcel: Parcel) : this(parcel.readInt())

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RawResourceFileProvider?> =
            object : Parcelable.Creator<RawResourceFileProvider?> {
                override fun createFromParcel(`in`: Parcel): RawResourceFileProvider {
                    return RawResourceFileProvider(`in`)
                }

                override fun newArray(size: Int): Array<RawResourceFileProvider?> {
                    return arrayOfNulls(size)
                }
            }

        private fun getInputStreamAsyncTask(
            provider: RawResourceFileProvider,
            context: Context,
            callback: GetInputStreamAsyncCallback
        ) {
            // Runs on an executor thread; an unknown id is delivered as a null stream.
            provider.deliverInputStream(provider.getInputStreamSync(context), context, callback)
        }
    }


    override fun getIdentifier(): String {
        return "raw://$resourceId"
    }

    override fun getInputStreamSync(context: Context, forceLoad: Byte): InputStream? {
        var `is`: InputStream? = null
        try {
            // Resources.NotFoundException is logged and null is returned; the caller closes any
            // stream it gets.
            `is` = context.resources.openRawResource(resourceId)
        } catch (e: Resources.NotFoundException) {
            logError("getInputStreamSync() - Resource not found:", e)
        }
        return `is`
    }

    @Throws(FileProvider.UnsupportedCallbackException::class)
    override fun loadFileAsync(context: Context, callback: GetFileAsyncCallback, forceLoad: Byte) {
        // Every call throws before the callback is used, so a raw resource can be read here only
        // as a stream.
        throw UnsupportedOperationException("This action is not supported for raw resources.")
    }

    @Throws(FileProvider.UnsupportedCallbackException::class)
    override fun loadSizeAsync(context: Context, callback: GetSizeAsyncCallback) {
        checkSizeCallback(callback)
        // Stays 0 when the descriptor cannot be opened, for example for a resource stored
        // compressed, which makes openRawResourceFd throw NotFoundException.
        var fileSize: Long = 0
        try {
            // use closes the descriptor once its length has been read.
            context.resources.openRawResourceFd(resourceId).use { assetFileDescriptor ->
                fileSize = assetFileDescriptor.length
            }
        } catch (e: IOException) {
            logWarning("Exception while getting length: ", e)
        } catch (e: Resources.NotFoundException) {
            logWarning("Exception while getting length: ", e)
        }
        // Delivered on the caller's thread, with 0 for any failure.
        deliverSize(fileSize, context, callback)
    }

    override fun getName(context: Context): String {
        // The exception for an unknown id is not caught here, unlike the stream and size paths.
        return context.resources.getResourceEntryName(resourceId)
    }

    override fun getRaw(): Int {
        return resourceId
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resourceId)
    }

    @Throws(FileProvider.UnsupportedCallbackException::class)
    override fun loadInputStreamAsync(
        context: Context, callback: GetInputStreamAsyncCallback,
        forceLoad: Byte
    ) {
        checkInputStreamCallback(callback)
        // The callback check runs before queueing, so an unsupported callback throws on the
        // caller's thread.
        ThreadPoolManager.getDefaultExecutor().execute { getInputStreamAsyncTask(this, context, callback) }
    }
}
