/*
 * Extension functions that send log output through LogUtils. Most take the receiver's runtime
 * class as the tag, while logWithTag uses a string tag. logIfNull logs a null variable and reports
 * it to the caller. logApiError hands off to the Error's own extension.
 */
package de.weldetia.zennolin.other.extensions

import de.jalvirio.zennolin.stashlog.LogUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin.extensions.logApiError

/** Logs under [TAG] when the receiver is null and returns whether it was null. */
fun <T> T?.logIfNull(TAG: String, variableName: String): Boolean {
    // Callers can write `if (x.logIfNull(TAG, "x")) return`; a non-null receiver logs nothing.
    if (this == null) {
        LogUtils.logFormatWithTag(TAG, "Variable %s is null", variableName)
        return true
    }
    return false
}

/**
 * The tag is the receiver's runtime class, so calling this inside a class tags with that class.
 */
fun Any.logDebug(message: String) = LogUtils.debug(this.javaClass, message)
/**
 * The spread `*args` passes each argument to the formatter separately rather than as one array.
 */
fun Any.logDebugFormat(message: String, vararg args: Any?) = LogUtils.debugFormat(this.javaClass, message, *args)
/**
 * Here the String receiver is the tag itself, unlike the Any extensions, which tag with the
 * receiver's class.
 */
fun String.logWithTag(message: String) = LogUtils.logWithTag(this, message)
fun logApiError(error: Error) = error.logApiError()
/**
 * The roles swap: tagClass supplies the tag through logError, and the receiver exception is the
 * logged error.
 */
fun Exception.logExceptionWithTag(tagClass: Any, message: String) = tagClass.logError(message, this)
fun Any.logInfo(message: String) = LogUtils.info(this.javaClass, message)
fun Any.logError(message: String, exception: Exception) = LogUtils.error(this.javaClass, message, exception)
fun Any.logInfoFormat(message: String, vararg args: Any?) = LogUtils.infoFormat(this.javaClass, message, *args)
fun Any.logVerbose(message: String) = LogUtils.verbose(this.javaClass, message)
fun Any.logVerboseFormat(message: String, vararg args: Any?) = LogUtils.verboseFormat(this.javaClass, message, *args)
fun Any.logWarning(message: String) = LogUtils.warning(this.javaClass, message)
fun Any.logWarningFormat(message: String, vararg args: Any?) = LogUtils.warningFormat(this.javaClass, message, *args)
fun Any.logWtf(message: String) = LogUtils.wtf(this.javaClass, message)
fun Any.logErrorWithCause(message: String, exception: Exception) = LogUtils.errorWithCause(this.javaClass, message, exception)
fun Any.logFatalFormat(message: String, vararg args: Any?) = LogUtils.fatalFormat(this.javaClass, message, *args)
