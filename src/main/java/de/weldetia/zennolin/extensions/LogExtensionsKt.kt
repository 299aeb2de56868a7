/*
 * Logs an API error and, when API error handling is on, lets the auth repository act on it using
 * the current screen activity. The mutex and snackbar declared here are shared with
 * LogExtensionsLogClosure, which uses them to show one error snackbar at a time.
 */
@file:JvmName("LogExtensionsKt")

package de.weldetia.zennolin.extensions

import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.other.extensions.shouldHandleApiErrors
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.connection.Error
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.utils.DebugUtils
import kotlinx.coroutines.sync.Mutex

internal val mutex: Mutex by lazy { Mutex() }
internal var snackbar: Snackbar? = null

fun Error?.logApiError(): Boolean {
   if (this == null) {
       DebugUtils.log("API-Error", "got null error")
       return false
   }
    // Cancelled actions go to the debug log with just their message; every other code goes to the
    // error log with all fields.
    if(code == ErrorCode.ACTION_CANCELED.value) {
    	logDebug(message)
    } else {
        val message = "API-Error\n" +
                "-- Url: %s -- Code: %d -- ShortMessage: %s -- Message: %s -- PayLoad: %s   "
                        .format(details, code, message, title, extra)
	    logError(message)
    }
    if (!shouldHandleApiErrors()) {
        return true
    }
    // Returns false when the current screen is null or not a FragmentActivity.
    return (App.screenActivity as? FragmentActivity)
        ?.let { AuthRepository.verify(it, this) } ?: false

}

@JvmName("logError")
fun Error?.logAsApiError(): Boolean = logApiError()
