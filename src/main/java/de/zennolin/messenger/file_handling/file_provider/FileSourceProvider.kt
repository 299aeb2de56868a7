/*
 * Wraps a FileSource so that callers can get its file, an input stream or its size through
 * FileProvider callbacks. File and stream requests run on the default ThreadPoolManager executor.
 * A file comes from FileUtils.loadFile. A stream is opened directly for INTERNAL sources, and for
 * other sources it is downloaded without being saved. Errors reported to the listeners are
 * delivered as null. When the provider is parcelled, the source's key stays out of the parcel: it
 * is kept in a static map under a random identifier, and the parcel constructor takes it back out.
 */
package de.zennolin.messenger.file_handling.file_provider

import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetFileAsyncCallback
import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetInputStreamAsyncCallback
import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetSizeAsyncCallback
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.globals.ThreadPoolManager
import de.weldetia.zennolin.other.extensions.defaultLong
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties
import de.weldetia.zennolin_api.APIUtils.ParcelUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.RequestType
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InvalidObjectException

class FileSourceProvider @JvmOverloads constructor(
    val fileSource: FileSource,
    private val showProgress: Boolean = false,
    private val returnDeprecatedFiles: Byte = -1,
) : FileProvider<FileSource> {

    companion object {
        /**
         * Holds keys of parcelled sources under their random identifiers; writeToParcel adds
         * entries and the parcel constructor removes them, so each stored key can be claimed only
         * once.
         */
        private val pendingSourceIds: MutableMap<String, String> = HashMap()

        @JvmField
        val CREATOR: Parcelable.Creator<FileSourceProvider?> =
            object : Parcelable.Creator<FileSourceProvider?> {
                override fun createFromParcel(parcel: Parcel): FileSourceProvider {
                    return FileSourceProvider(parcel)
                }

                override fun newArray(size: Int): Array<FileSourceProvider?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Runs on an executor thread; both listener paths end in deliverFile, and an error is
         * delivered as a null file.
         */
        private fun getFileAsyncTask(
            context: Context, provider: FileSourceProvider,
            forceLoad: Byte, callback: GetFileAsyncCallback
        ) {

            val listener = object : FileUtils.GetFileListener {
                override fun onFileReady(file: File?) {
                    provider.deliverFile(file, context, callback)
                }

                override fun onError(error: Error?) {
                    provider.deliverFile(null, context, callback)
                }

            }
            FileUtils.loadFile(context, provider.fileSource, DownloadProperties.DownloadPropertiesBuilder()
                .setListener(listener)
                .setShowProgress(provider.showProgress)
                .canOverwrite(forceLoad == 1.toByte())
                .build())
        }

        private fun getInputStreamAsyncTask(
            provider: FileSourceProvider,
            context: Context,
            callback: GetInputStreamAsyncCallback,
            forceLoad: Byte
        ) {
            // Exceptions from openLocalStream are caught by runCatching, and a failed open is
            // delivered as a null stream.
            if (provider.fileSource.requestType == RequestType.INTERNAL) {
                provider.deliverInputStream(runCatching { provider.openLocalStream(context) }.getOrNull(), context, callback)
            } else {
                val properties = DownloadProperties.DownloadPropertiesBuilder()
                    .setListener(object : FileUtils.GetFileInputStreamListener {
                        override fun onInputStreamReady(inputStream: FileInputStream) {
                            provider.deliverInputStream(inputStream, context, callback)
                        }

                        override fun onError(error: Error?) {
                            provider.deliverInputStream(null, context, callback)
                        }
                    })
                    .setSaveFile(false)
                    .setOpenAfterDownload(false)
                    .canOverwrite(forceLoad == 1.toByte() || provider.returnDeprecatedFiles == 0.toByte())
                    .setShowProgress(provider.showProgress)
                    .build()


                FileUtils.downloadFile(context, provider.fileSource, properties)
            }
        }
    }

    private fun openLocalStream(context: Context): InputStream? {
        return if (fileSource.downloadURL.startsWith("file:///android_asset/")) {
            context.assets.open(fileSource.downloadURL.removePrefix("file:///android_asset/"))
        } else if (fileSource.downloadURL.startsWith("file://")) {
            FileInputStream(fileSource.downloadURL.removePrefix("file://"))
        } else null
    }

    override fun getIdentifier(): String {
        return fileSource.downloadURL
    }

    @Throws(FileProvider.UnsupportedCallbackException::class)
    override fun loadFileAsync(context: Context, callback: GetFileAsyncCallback, forceLoad: Byte) {
        checkFileCallback(callback)
        // The callback check runs on the caller's thread, so an unsupported callback throws before
        // any work is queued.
        ThreadPoolManager.getDefaultExecutor().execute { getFileAsyncTask(context, this, forceLoad, callback) }
    }

    @Throws(FileProvider.UnsupportedCallbackException::class)
    override fun loadSizeAsync(context: Context, callback: GetSizeAsyncCallback) {
        checkSizeCallback(callback)

        // The size is read from the stored properties with no I/O; when no size is known,
        // defaultLong() is delivered.
        deliverSize(fileSource.properties.fileSize?.bytes ?: defaultLong(), context, callback)
    }

    override fun getName(context: Context): String {
        return fileSource.properties.name
    }

    override fun getDisplayName(context: Context): String {
        return fileSource.properties.name
    }

    /**
     * Fields are read in the order writeToParcel writes them: source, showProgress, then
     * identifier. returnDeprecatedFiles is not in the parcel, so a restored provider has -1.
     */
    constructor(`in`: Parcel) : this(
        `in`.readParcelable(FileSource::class.java.classLoader)
            ?: throw InvalidObjectException("null Filesource"), ParcelUtils.readBoolean(`in`)
    ) {

        val id = `in`.readString()
        // If no key was stored under this identifier, or it was already claimed, the key becomes
        // null.
        fileSource.key = pendingSourceIds.remove(id)
    }

    override fun getRaw(): FileSource {
        return fileSource
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The key is not written to the parcel; it stays in memory under a random identifier
        val identifier = StringUtils.randomString(6)
        // The key must be stored before it is cleared. After writing, this instance's source gets
        // its key back.
        val key = fileSource.key
        key?.let { pendingSourceIds[identifier] = it }
        fileSource.key = null

        parcel.writeParcelable(fileSource, flags)
        fileSource.key = key
        ParcelUtils.writeBoolean(showProgress, parcel)
        // The identifier is written even when there was no key, so the reader then finds no entry.
        parcel.writeString(identifier)
    }

    fun shouldShowProgress(): Boolean {
        return showProgress
    }

    @Throws(FileProvider.UnsupportedCallbackException::class)
    override fun loadInputStreamAsync(
        context: Context, callback: GetInputStreamAsyncCallback,
        forceLoad: Byte
    ) {
        checkInputStreamCallback(callback)
        ThreadPoolManager.getDefaultExecutor()
            .execute { getInputStreamAsyncTask(this, context, callback, forceLoad) }
    }

}
