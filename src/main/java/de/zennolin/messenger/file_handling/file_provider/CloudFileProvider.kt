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
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.connection.Error
import java.io.File
import java.io.FileInputStream
import kotlin.jvm.JvmField

class CloudFileProvider : FileProvider<File_Room> {

    private val file: File_Room
    private val fileSource: FileSource

    constructor(file: File_Room) {
        this.file = file
        // Built once here and reused by every file and stream fetch.
        this.fileSource = FileSource(file)
    }

    /**
     * Removes the entity from pendingFiles using the key written by writeToParcel; a null key, or
     * a key that is absent because it was already read or written in another process, throws
     * NullPointerException.
     */
    private constructor(source: Parcel) : this(pendingFiles.remove(source.readString()!!)!!)

    private fun fetchFile(context: Context, forceLoad: Byte, callback: GetFileAsyncCallback) {
        // Only a forceLoad of exactly 1 passes true as the last option, and 0 or any other byte
        // passes false; errors are reduced to a null file and the Error is dropped.
        FileUtils.getFileWithOptions(context, fileSource, object : FileUtils.GetFileListener {
            override fun onError(error: Error?) {
                deliverFile(null, context, callback)
            }

            override fun onFileReady(decryptedFile: File?) {
                deliverFile(decryptedFile, context, callback)
            }
        }, false, false, forceLoad == 1.toByte())
    }

    private fun fetchInputStream(context: Context, forceLoad: Byte, callback: GetInputStreamAsyncCallback) {
        // Uses the same options and forceLoad rule as fetchFile, but with a stream listener, so
        // the caller receives an opened FileInputStream or null.
        FileUtils.getFileWithOptions(context, fileSource, object : FileUtils.GetFileInputStreamListener {
            override fun onInputStreamReady(stream: FileInputStream) {
                deliverInputStream(stream, context, callback)
            }

            override fun onError(error: Error?) {
                deliverInputStream(null, context, callback)
            }
        }, false, false, forceLoad == 1.toByte())
    }

    override fun getIdentifier(): String {
        return "stashcloud://" + file.id
    }

    override fun getMimeType(context: Context): String {
        // An empty string, not null, when the file has no mime type.
        return file.mime
    }

    override fun getDisplayName(context: Context): String {
        return file.name
    }

    override fun loadFileAsync(context: Context, callback: GetFileAsyncCallback, forceLoad: Byte) {
        checkFileCallback(callback)
        ThreadPoolManager.getDefaultExecutor().execute {
            fetchFile(context, forceLoad, callback)
        }
    }

    override fun loadSizeAsync(context: Context, callback: GetSizeAsyncCallback) {
        checkSizeCallback(callback)
        // Falls back to defaultLong() when the entity has no fileSize, and is delivered on the
        // calling thread.
        deliverSize(file.fileSize?.bytes ?: defaultLong(), context, callback)
    }

    override fun getName(context: Context): String = file.name

    override fun getRaw(): File_Room = file

    override fun loadInputStreamAsync(context: Context, callback: GetInputStreamAsyncCallback, forceLoad: Byte) {
        checkInputStreamCallback(callback)
        ThreadPoolManager.getDefaultExecutor().execute {
            fetchInputStream(context, forceLoad, callback)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The entry stays in pendingFiles until the parcel is read, so writing the same provider
        // twice stores the entity under two keys.
        val topic = StringUtils.randomString(6)
        pendingFiles[topic] = file
        dest.writeString(topic)
    }

    companion object {
        // The file itself is not parcelled; only its key is written and the file is taken back from here when read
        private val pendingFiles: MutableMap<String, File_Room> = HashMap()

        @JvmField
        val CREATOR: Parcelable.Creator<CloudFileProvider> = object : Parcelable.Creator<CloudFileProvider> {
            override fun createFromParcel(parcel: Parcel): CloudFileProvider {
                return CloudFileProvider(parcel)
            }

            override fun newArray(size: Int) = arrayOfNulls<CloudFileProvider>(size)
        }
    }
}
