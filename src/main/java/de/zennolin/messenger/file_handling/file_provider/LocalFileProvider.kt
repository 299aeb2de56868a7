/*
 * Serves a file already on the device to FileProvider callbacks. The file and its size are
 * delivered right away on the caller's thread, while the stream is opened on the executor. The
 * DeleteOnResult setting decides, when onFinished reports the outcome, whether the file is
 * deleted. Parcelling stores the File in serialized form followed by that setting.
 */
package de.zennolin.messenger.file_handling.file_provider

import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetFileAsyncCallback
import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetInputStreamAsyncCallback
import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetSizeAsyncCallback
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import de.weldetia.zennolin.globals.ThreadPoolManager
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin_api.APIUtils.ParcelUtils
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

class LocalFileProvider @JvmOverloads constructor(
    private val file: File,
    private val deleteInFinalise: DeleteOnResult = DeleteOnResult.NEVER
) : FileProvider<File> {

    /**
     * Reads in the order writeToParcel writes. A missing or unknown enum value falls back to
     * NEVER, and a null file throws through !!.
     */
    private constructor(`in`: Parcel) : this(
        ParcelCompat.readSerializable(`in`, File::class.java.classLoader, File::class.java)!!,
        ParcelUtils.readEnumOrDefault(DeleteOnResult.values(), `in`, DeleteOnResult.NEVER)!!
    )

    /**
     * true maps to ALWAYS and false to NEVER; SUCCESS and FAILED are only reachable through the
     * enum constructor.
     */
    constructor(file: File, deleteInFinalise: Boolean) :
        this(file, if (deleteInFinalise) DeleteOnResult.ALWAYS else DeleteOnResult.NEVER)

    /**
     * Selects which outcomes passed to onFinished cause the file to be deleted.
     */
    enum class DeleteOnResult {
        SUCCESS, FAILED, ALWAYS, NEVER;
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalFileProvider?> =
            object : Parcelable.Creator<LocalFileProvider?> {
                override fun createFromParcel(`in`: Parcel): LocalFileProvider {
                    return LocalFileProvider(`in`)
                }

                override fun newArray(size: Int): Array<LocalFileProvider?> {
                    return arrayOfNulls(size)
                }
            }

        private fun getInputStreamAsyncTask(
            provider: LocalFileProvider,
            context: Context,
            callback: GetInputStreamAsyncCallback
        ) {
            // Runs on an executor thread; a missing file is delivered as a null stream.
            provider.deliverInputStream(provider.getInputStreamSync(context), context, callback)
        }
    }

    override fun getIdentifier(): String {
        // The canonical path resolves "..", "." and symbolic links, so two paths to the same file
        // give the same identifier.
        return file.canonicalPath
    }

    override fun getSizeSync(context: Context): Long {
        // File.length() returns 0 for a missing file rather than failing.
        return file.length()
    }

    override fun getInputStreamSync(context: Context, forceLoad: Byte): InputStream? {
        var stream: FileInputStream? = null
        try {
            // A missing or unreadable file is logged and null is returned; a returned stream must
            // be closed by the caller.
            stream = FileInputStream(file)
        } catch (e: FileNotFoundException) {
            logError("getInputStreamSync()", e)
        }
        return stream
    }

    @Throws(FileProvider.UnsupportedCallbackException::class)
    override fun loadFileAsync(context: Context, callback: GetFileAsyncCallback, forceLoad: Byte) {
        checkFileCallback(callback)
        // Delivered synchronously without checking that the file exists.
        deliverFile(file, context, callback)
    }

    @Throws(FileProvider.UnsupportedCallbackException::class)
    override fun loadSizeAsync(context: Context, callback: GetSizeAsyncCallback) {
        checkSizeCallback(callback)
        deliverSize(file.length(), context, callback)
    }

    override fun getName(context: Context): String {
        return file.name
    }

    override fun getRaw(): File {
        return file
    }

    override fun onFinished(wasSuccessful: Boolean) {
        // && binds tighter than ||. Example: SUCCESS with wasSuccessful false matches none of the
        // three cases, so the file is kept.
        if (deleteInFinalise === DeleteOnResult.ALWAYS
            || wasSuccessful && deleteInFinalise === DeleteOnResult.SUCCESS
            || !wasSuccessful && deleteInFinalise === DeleteOnResult.FAILED
        ) {
            if (file.exists()) {
                val deleted = FileUtils.deleteFile(file)
                logDebug("File %s deleted: %b", file.absoluteFile, deleted)
            } else {
                // A file that is already gone is only logged; no error is raised.
                logDebug("File %s does not exist.", file.absoluteFile)
            }
        } else {
            logDebug("Do not delete file %s", file.absoluteFile)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // java.io.File is Serializable, so it goes through writeSerializable and readSerializable.
        dest.writeSerializable(file)
        ParcelUtils.writeEnum(deleteInFinalise, dest)
    }

    @Throws(FileProvider.UnsupportedCallbackException::class)
    override fun loadInputStreamAsync(context: Context, callback: GetInputStreamAsyncCallback, forceLoad: Byte) {
        checkInputStreamCallback(callback)
        ThreadPoolManager.getDefaultExecutor().execute { getInputStreamAsyncTask(this, context, callback) }
    }
}
