/*
 * Wraps a provider's callback-based size lookup in a suspend function that resumes the caller with
 * the reported size.
 */
package de.weldetia.zennolin.model.file_provider

import android.content.Context
import de.weldetia.zennolin.interfaces.FileProvider
import de.weldetia.zennolin.other.extensions.logError
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun FileProvider<*>.getFileSize(context: Context): Long {
    return suspendCoroutine { continuation ->
        try {
            // The caller stays suspended until onSizeResult runs, and a second resume would throw.
            getSizeAsync(context, object : FileProvider.GetSizeAsyncCallbackBackground {
                override fun onSizeResult(size: Long) {
                    continuation.resume(size)
                }
            })
        } catch (exception: FileProvider.UnsupportedCallbackException) {
            logError("Unsupported provider callback: ", exception)
            // Passes the error to the suspended caller so it does not hang.
            continuation.resumeWithException(exception)
        }
    }
}
