package de.zennolin.messenger.file_handling.file_provider

import android.app.Activity
import android.content.Context
import android.webkit.MimeTypeMap
import android.os.Parcelable

import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread

import com.google.common.util.concurrent.SettableFuture

import de.weldetia.zennolin.globals.ThreadPoolManager
import de.weldetia.zennolin.other.extensions.defaultByte
import de.weldetia.zennolin.other.extensions.defaultLong
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.jalvirio.zennolin.stashlog.logError

import java.io.File
import java.io.InputStream
import java.util.concurrent.ExecutionException

import kotlinx.coroutines.runBlocking

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Interface that can be used to implement different file types
 *
 * A file provider can be used to download a file from a specific source.
 * Also it gets the size and mime types of the corresponding file
 */
interface FileProvider<RawType> : Parcelable {

    /**
     * The exception thrown, when the corresponding [FileProviderAsyncCallback] isn't supported by the Provider
     */
    class UnsupportedCallbackException : Exception {
        /**
         * The message names the callback's runtime class so the rejected callback type is visible
         * in logs.
         */
        constructor(callback: FileProviderAsyncCallback) : super("Unsupported callback: " + callback.javaClass.simpleName)
        constructor(callback: FileProviderAsyncCallback, msg: String) : super(callback.javaClass.simpleName + ":" + msg)
        constructor(msg: String?) : super(msg)
    }

    /**
     * Callback interface for asynchronous operations
     */
    interface FileProviderAsyncCallback

    // region GetFileAsyncCallback
    /**
     * Called when an asynchronous request to receive a file is answered
     *
     * @see loadFileAsync
     */
    interface GetFileAsyncCallback : FileProviderAsyncCallback

    /**
     * Receive file on UI thread  <br></br> <br></br> **Watch out! Don't forget to check if file is null!**
     */
    interface GetFileAsyncCallbackUI : GetFileAsyncCallback {
        /**
         * Called when file has been downloaded or loading has failed
         *
         * @param file file or null if loading has failed
         */
        @UiThread
        fun onFileReceived(file: File?)
    }

    /**
     * Receive file on current thread, which is a background thread <br></br> <br></br> **Watch out! Don't forget to check if
     * file is null!**
     */
    interface GetFileAsyncCallbackBackground : GetFileAsyncCallback {
        /**
         * Called when file has been downloaded or loading has failed
         *
         * @param file file or null if loading has failed
         */
        @WorkerThread
        fun onFileReceived(file: File?)
    }
    // endregion

    // region GetInputStreamAsyncCallback
    /**
     * Called when an asynchronous request to receive a inputStream is answered
     *
     * @see loadInputStreamAsync
     */
    interface GetInputStreamAsyncCallback : FileProviderAsyncCallback

    /**
     * Receive inputStream on UI thread  <br></br> <br></br> **Watch out! Don't forget to check if inputStream is null!**
     */
    interface GetInputStreamAsyncCallbackUI : GetInputStreamAsyncCallback {
        /**
         * Called when stream has been downloaded or loading has failed
         *
         * @param inputStream inputStream or null if loading has failed
         */
        @UiThread
        fun getInputStream(inputStream: InputStream?)
    }

    /**
     * Receive inputStream on current thread, which is a background thread <br></br> <br></br> **Watch out! Don't forget to
     * check if inputStream is null!**
     */
    interface GetInputStreamAsyncCallbackBackground : GetInputStreamAsyncCallback {
        /**
         * Called when stream has been downloaded or loading has failed
         *
         * @param inputStream inputStream or null if loading has failed
         */
        @WorkerThread
        fun getInputStream(inputStream: InputStream?)
    }

    /**
     * Receive inputStream directly on the thread that delivers it <br></br> <br></br> **Watch out! Don't forget to
     * check if inputStream is null!**
     */
    interface GetInputStreamAsyncCallbackStay : GetInputStreamAsyncCallback {
        /**
         * Called when stream has been downloaded or loading has failed
         *
         * @param inputStream inputStream or null if loading has failed
         */
        fun getInputStream(inputStream: InputStream?)
    }
    // endregion

    // region GetSizeAsyncCallback
    /**
     * Callback to get size of called via async
     *
     * @see loadSizeAsync
     */
    interface GetSizeAsyncCallback : FileProviderAsyncCallback

    /**
     * Receive size on UI thread
     *
     * @see loadSizeAsync
     */
    interface GetSizeAsyncCallbackUI : GetSizeAsyncCallback {
        /**
         * Called when size is loaded
         *
         * @param size loaded size
         */
        @UiThread
        fun onSizeReceived(size: Long)
    }

    /**
     * Receive size on background thread
     *
     * @see loadSizeAsync
     */
    interface GetSizeAsyncCallbackBackground : GetSizeAsyncCallback {
        /**
         * Called when size is loaded
         *
         * @param size loaded size
         */
        @WorkerThread
        fun onSizeReceived(size: Long)
    }

    /**
     * Receives the size on the delivering thread without a thread switch; getSizeSync relies on
     * this variant.
     */
    interface GetSizeAsyncCallbackStay : GetSizeAsyncCallback {
        /**
         * Called when size is loaded
         *
         * @param size loaded size
         */
        fun onSizeReceived(size: Long)
    }
    // endregion

    /**
     * Returns an identifier string of this provider
     */
    fun getIdentifier(): String

    /**
     * Asynchronously download the file from its source.
     *
     * @param callback  the callback, that can be [GetFileAsyncCallbackBackground]
     * or [GetFileAsyncCallbackUI]
     * @param forceLoad forcing a download without using cache
     */
    @AnyThread
    @Throws(UnsupportedCallbackException::class, UnsupportedOperationException::class)
    fun loadFileAsync(context: Context, callback: GetFileAsyncCallback, forceLoad: Byte = -1)

    /**
     * Asynchronously download the file from its source.
     *
     * @param callback  the callback, that can be [GetInputStreamAsyncCallbackBackground],
     * [GetInputStreamAsyncCallbackUI] or [GetInputStreamAsyncCallbackStay]
     * @param forceLoad forcing a download without using cache
     */
    @AnyThread
    @Throws(UnsupportedCallbackException::class)
    fun loadInputStreamAsync(context: Context, callback: GetInputStreamAsyncCallback, forceLoad: Byte = -1)

    /**
     * Get the size of corresponding file
     *
     * @param callback the callback, that can be [GetSizeAsyncCallbackBackground]
     */
    @AnyThread
    @Throws(UnsupportedCallbackException::class)
    fun loadSizeAsync(context: Context, callback: GetSizeAsyncCallback)

    /**
     * Throws [UnsupportedCallbackException] if [callback] is not a supported file callback type
     */
    @Throws(UnsupportedCallbackException::class)
    fun checkFileCallback(callback: GetFileAsyncCallback) {
        // Only UI and Background file callbacks are accepted; there is no Stay variant for files,
        // so synchronous file loading cannot be built on this check.
        when (callback) {
            is GetFileAsyncCallbackUI -> {}
            is GetFileAsyncCallbackBackground -> {}
            else -> throw UnsupportedCallbackException(callback)
        }
    }

    /**
     * Throws [UnsupportedCallbackException] if [callback] is not a supported size callback type
     */
    @Throws(UnsupportedCallbackException::class)
    fun checkSizeCallback(callback: GetSizeAsyncCallback) {
        // Size accepts all three variants, including Stay, which getSizeSync depends on.
        when (callback) {
            is GetSizeAsyncCallbackBackground -> {}
            is GetSizeAsyncCallbackUI -> {}
            is GetSizeAsyncCallbackStay -> {}
            else -> throw UnsupportedCallbackException(callback)
        }
    }

    /**
     * Throws [UnsupportedCallbackException] if [callback] is not a supported input stream callback type
     */
    @Throws(UnsupportedCallbackException::class)
    fun checkInputStreamCallback(callback: GetInputStreamAsyncCallback) {
        // Input streams accept all three variants, including Stay, which getInputStreamSync
        // depends on.
        when (callback) {
            is GetInputStreamAsyncCallbackBackground -> {}
            is GetInputStreamAsyncCallbackUI -> {}
            is GetInputStreamAsyncCallbackStay -> {}
            else -> throw UnsupportedCallbackException(callback)
        }
    }

    /**
     * Gives the name of the file.
     * This is also the name after downloading
     *
     * @return `String` the name of the file in this FileObject, without the local storage path
     */
    fun getName(context: Context): String

    /**
     * Get the filename normalized by [FileTypeUtils.normalizeFileName]
     *
     * @return normalized filename
     */
    fun getNormalizedName(context: Context): String = FileTypeUtils.normalizeFileName(getName(context))

    /**
     * Get the file extension from the normalized filename.
     *
     * @return file extension
     */
    fun getFileExtension(context: Context): String? = FileTypeUtils.getFileExtension(getNormalizedName(context))

    /**
     * The MIME type of the file, from its extension unless a provider knows it better.
     */
    fun getMimeType(context: Context): String? =
        getFileExtension(context)?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase()) }

    /**
     * The name shown for the file; by default its name.
     */
    fun getDisplayName(context: Context): String = getName(context)

    /**
     * Get size in bytes of the corresponding file
     *
     * @return `long` size in bytes
     */
    suspend fun getSize(context: Context): Long {
        // Delegates to the blocking variant, so this suspend function still blocks the thread it
        // runs on.
        return getSizeSync(context)
    }

    /**
     * Get the file size synchronously in cast async method isn't supported
     *
     * This method only works if the track supports a [GetSizeAsyncCallbackStay] callback.
     *
     * It's recommended to avoid this callback, but in some cases it might be necessary.
     *
     * If this provider doesn't support a synchronous callback, the method returns [defaultLong].
     */
    @WorkerThread
    fun getSizeSync(context: Context): Long {
        // The future bridges the callback to a blocking return value, so the callback may run on
        // any thread before or after get() starts.
        val future = SettableFuture.create<Long>()
        return try {
            loadSizeAsync(context, object : GetSizeAsyncCallbackStay {
                override fun onSizeReceived(size: Long) {
                    future.set(size)
                }
            })
            // Blocks until a Stay callback completes the future; if the provider answers on a
            // different thread, this thread stays blocked until that delivery happens, so it must
            // not be the UI thread.
            future.get()
        } catch (e: Exception) {
            // Only an unsupported callback, an interrupted wait or a failed future fall back to
            // the default size; any other exception is rethrown to the caller.
            when (e) {
                is UnsupportedCallbackException, is InterruptedException, is ExecutionException -> {}
                else -> throw e
            }
            // Expected failures are logged and reported as the default size instead of throwing.
            this.logError("failed to get file size sync", e)
            defaultLong()
        }
    }

    /**
     * Get the inputstream synchronously in cast async method isn't supported
     *
     * This method only works if the track supports a [GetInputStreamAsyncCallbackStay] callback.
     *
     * It's recommended to avoid this callback, but in some cases it might be necessary.
     *
     * If this provider doesn't support a synchronous callback, the method returns `null`.
     */
    @WorkerThread
    fun getInputStreamSync(context: Context, forceLoad: Byte = defaultByte()): InputStream? {
        // runBlocking turns the suspended wait into a blocking call, so this must run on a worker
        // thread and never on the UI thread.
        return runBlocking {
            suspendCoroutine { continuation ->
                try {
                    // Requesting a Stay callback means the stream is handed over on whatever
                    // thread the provider delivers it, which resumes the continuation directly.
                    loadInputStreamAsync(context, object : GetInputStreamAsyncCallbackStay {
                        override fun getInputStream(inputStream: InputStream?) {
                            continuation.resume(inputStream)
                        }
                    }, forceLoad = forceLoad)
                } catch (e: Exception) {
                    // Same filter as getSizeSync: expected failures resolve to null, anything else
                    // propagates out of runBlocking.
                    when (e) {
                        is UnsupportedCallbackException, is InterruptedException, is ExecutionException -> {}
                        else -> throw e
                    }
                    this@runBlocking.logError("failed to get inputstream sync", e)
                    // Resuming with null keeps the caller from waiting forever when the provider
                    // rejects the request; resuming twice would throw, so the success path must
                    // not also have run.
                    continuation.resume(null)
                }
            }
        }
    }

    /**
     * Called when the file has been downloaded or loading has failed
     */
    fun onFinished(wasSuccessful: Boolean) {
        //empty default implementation
    }

    /**
     * Reports a successful finish via [onFinished].
     */
    fun finishSuccessfully() = onFinished( true)

    /**
     * The unique name that can be used by tasks as tag
     *
     * @return name as is [getName]
     */
    fun getUniqueName(context: Context): String = getName(context)

    /**
     * Returns the raw form of this file. The returning type depends on the implementation
     * of this [FileProvider]
     *
     * @return the data
     */
    @AnyThread
    fun getRaw(): RawType

    /**
     * Files have no Stay branch; a callback of any other type, or null, is silently dropped and
     * receives nothing.
     */
    fun deliverFile(file: File?, context: Context, callback: FileProvider.GetFileAsyncCallback?) {
        if (callback is GetFileAsyncCallbackBackground) {
            ThreadPoolManager.getDefaultExecutor().execute { callback.onFileReceived(file) }
        } else if (callback is GetFileAsyncCallbackUI) {
            // A context that is not an Activity is passed as null; how the UI thread is reached
            // then depends on GUIUtils.runOnUiThread.
            GUIUtils.runOnUiThread(context as? Activity) { callback.onFileReceived(file) }
        }
    }

    /**
     * A null or unrecognised callback gets no delivery and no error.
     */
    fun deliverInputStream(inputStream: InputStream?, context: Context, callback: FileProvider.GetInputStreamAsyncCallback?) {
        // Stay is checked first and invoked synchronously on the calling thread, before any thread
        // switch.
        if (callback is GetInputStreamAsyncCallbackStay) {
            callback.getInputStream(inputStream)
        } else if (callback is GetInputStreamAsyncCallbackBackground) {
            ThreadPoolManager.getDefaultExecutor().execute { callback.getInputStream(inputStream) }
        } else if (callback is GetInputStreamAsyncCallbackUI) {
            GUIUtils.runOnUiThread(context as? Activity) { callback.getInputStream(inputStream) }
        }
    }

    /**
     * Same dispatch order as deliverInputStream: Stay inline, Background on the thread pool, UI
     * via the Activity or null.
     */
    fun deliverSize(size: Long, context: Context, callback: FileProvider.GetSizeAsyncCallback?) {
        if (callback is GetSizeAsyncCallbackStay) {
            callback.onSizeReceived(size)
        } else if (callback is GetSizeAsyncCallbackBackground) {
            ThreadPoolManager.getDefaultExecutor().execute {

                callback.onSizeReceived(size)
            }
        } else if (callback is GetSizeAsyncCallbackUI) {
            GUIUtils.runOnUiThread(context as? Activity) { callback.onSizeReceived(size) }
        }
    }

    /**
     * No file descriptors are written to the parcel, so the content flags are always 0.
     */
    override fun describeContents(): Int {
        return 0
    }

}
