/*
 * Exposes a content Uri as a FileProvider. Reading goes through the context's ContentResolver,
 * file access turns the Uri into a filesystem path via UriUtil, and the size is computed from a
 * stream opened on the background executor. The provider is Parcelable: only the Uri is written,
 * and CREATOR rebuilds the provider from it through the private Parcel constructor.
 */
package de.zennolin.messenger.file_handling.file_provider

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import de.weldetia.zennolin.globals.ThreadPoolManager
import de.weldetia.zennolin.utils.UriUtil
import de.jalvirio.zennolin.stashlog.logError
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

class UriFileProvider : FileProvider<Uri> {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UriFileProvider> = object : Parcelable.Creator<UriFileProvider> {
            override fun createFromParcel(parcel: Parcel): UriFileProvider {
                return UriFileProvider(parcel)
            }

            override fun newArray(i: Int): Array<UriFileProvider?> {
                return arrayOfNulls(i)
            }
        }
    }

    private val fileUri: Uri
    override fun getIdentifier(): String {
        return fileUri.toString()
    }

    /**
     * The forceLoad argument is ignored. If the resolver cannot open the Uri, the
     * FileNotFoundException is logged and null is returned, while other exceptions propagate to
     * the caller.
     */
    override fun getInputStreamSync(context: Context, forceLoad: Byte): InputStream? {
        return try {
            context.getContentResolver().openInputStream(fileUri)
        } catch (e: FileNotFoundException) {
            this.logError("getInputStreamAsync()", e)
            null
        }
    }

    @Throws(FileProvider.UnsupportedCallbackException::class)
    override fun loadFileAsync(context: Context, callback: FileProvider.GetFileAsyncCallback, forceLoad: Byte) {
        checkFileCallback(callback)
        val sCompat = UriUtil.getPathResult(context, fileUri)
        // A Uri that UriUtil cannot map to a path throws here, after the callback check, so
        // deliverFile is never reached.
        val absolutePath = sCompat.path ?: throw UnsupportedOperationException("This action is not supported for this type of uri.")
        deliverFile(File(absolutePath), context, callback)
    }

    @Throws(FileProvider.UnsupportedCallbackException::class)
    override fun loadSizeAsync(context: Context, callback: FileProvider.GetSizeAsyncCallback) {
        checkSizeCallback(callback)
        // The size is measured inside the background stream callback, so the resolver query and
        // any stream reading stay off the caller's thread.
        loadInputStreamAsync(
            context,
            object : FileProvider.GetInputStreamAsyncCallbackBackground {
                override fun getInputStream(inputStream: InputStream?) {
                    val c: Long = UriUtil.getFileSize(
                        context.getContentResolver(),
                        fileUri,
                        inputStream
                    )
                    // The stream may be null when opening failed, so the close is null-guarded,
                    // and it runs before delivery because only the size leaves this method.
                    inputStream?.close()
                    deliverSize(c, context, callback)
                }
            })
    }

    override fun getName(context: Context): String {
        return UriUtil.queryFileName(context, context.getContentResolver(), fileUri)
    }

    override fun getRaw(): Uri {
        return fileUri
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeParcelable(fileUri, i)
    }

    @Throws(FileProvider.UnsupportedCallbackException::class)
    override fun loadInputStreamAsync(
        context: Context,
        callback: FileProvider.GetInputStreamAsyncCallback,
        forceLoad: Byte
    ) {
        checkInputStreamCallback(callback)
        // The stream is opened on the default executor and may be null when opening fails, so
        // callbacks must handle a null stream.
        ThreadPoolManager.getDefaultExecutor().execute(Runnable { deliverInputStream(getInputStreamSync(context), context, callback) })
    }

    constructor(fileUri: Uri) {
        this.fileUri = fileUri
    }

    /**
     * Reads the Uri that writeToParcel wrote, using Uri's class loader, and the !! throws if the
     * parcel held null.
     */
    private constructor(parcel: Parcel) : this(parcel.readParcelable<Uri>(Uri::class.java.getClassLoader())!!)
}
