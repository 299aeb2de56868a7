/*
 * Turns the callback-based loadInputStreamAsync into a suspend call that resumes with the stream,
 * or null when loading fails or the provider rejects the callback.
 */
package de.zennolin.messenger.file_handling.file_provider

import android.content.Context

import de.jalvirio.zennolin.stashlog.logError

import java.io.InputStream

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the input stream is available.
 */
suspend fun FileProvider<*>.awaitInputStream(context: Context): InputStream? = suspendCoroutine { cont ->
    try {
        // deliverInputStream runs this callback through the default executor, so the coroutine
        // resumes on a pool thread.
        loadInputStreamAsync(context, object : FileProvider.GetInputStreamAsyncCallbackBackground {
            override fun getInputStream(inputStream: InputStream?) = cont.resume(inputStream)
        })
    } catch (e: FileProvider.UnsupportedCallbackException) {
        logError("Unsupported provider callback: ", e)
        // Resuming with null keeps the caller from staying suspended when the provider rejects
        // this callback type.
        cont.resume(null)
    }
}
