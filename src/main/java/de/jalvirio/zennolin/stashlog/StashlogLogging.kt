/*
 * Every level alias in this file forwards to logAt, which picks the tag from the receiver and
 * separates out one Throwable for its stack trace. It then passes the message text and the
 * remaining arguments to LogUtils.log. Level filtering and formatting happen only in LogUtils.log.
 * logIfNull bypasses logAt and calls LogUtils.warning directly.
 */
package de.jalvirio.zennolin.stashlog

/*
 * Logging from any object: the receiver gives the tag (a String receiver is the tag itself, any other object its class
 * name), the first argument is the message (a format for the further arguments), and a Throwable among the arguments
 * is logged with its stack trace.
 */

private fun Any.logAt(level: LogLevel, message: Any?, args: Array<out Any?>) {
    // A non-String receiver passes its Class, and LogUtils turns that into the simple name.
    val tag: Any = if (this is String) this else this::class.java
    // Only one Throwable is logged: the message itself if it is one, otherwise the first Throwable
    // in args. All Throwables are removed from the format args, so any further ones are dropped
    // entirely.
    val throwable = (message as? Throwable) ?: args.firstOrNull { it is Throwable } as Throwable?
    val rest = args.filter { it !is Throwable }.toTypedArray()
    // When the message is a Throwable, the first non-Throwable arg becomes the text, or an empty
    // string if there is none. For example, e(ex, "upload %s failed", id) logs "upload <id>
    // failed" with ex's trace. A null message stays null and LogUtils prints "null".
    val text = when (message) {
        is Throwable -> rest.firstOrNull()?.toString() ?: ""
        else -> message?.toString()
    }
    // The arg consumed as the text is removed, so the format sees only the args after it.
    val formatArgs = if (message is Throwable) rest.drop(1).toTypedArray() else rest
    // LogUtils filters by level only here, so a filtered-out call still pays for the filtering and
    // copying above.
    LogUtils.log(level, tag, text, throwable, *formatArgs)
}

/**
 * Logs a warning when the receiver is null and tells whether it was.
 */
fun Any?.logIfNull(tag: String, variableName: String): Boolean =
    (this == null).also { if (it) LogUtils.warning(tag, "Variable %s is null", variableName) }

// debug
fun Any.d(message: Any?, vararg args: Any?) = logAt(LogLevel.DEBUG, message, args)
/**
 * Each alias only fixes the level. None takes a separate exception parameter, so a Throwable is
 * recognised only by its type. The receiver must be non-null, unlike logIfNull's.
 */
fun Any.logD(message: Any?, vararg args: Any?) = logAt(LogLevel.DEBUG, message, args)
fun Any.logDebug(message: Any?, vararg args: Any?) = logAt(LogLevel.DEBUG, message, args)
fun Any.logDebugWithTag(message: Any?, vararg args: Any?) = logAt(LogLevel.DEBUG, message, args)
fun Any.log(message: Any?, vararg args: Any?) = logAt(LogLevel.DEBUG, message, args)
fun Any.logStash(message: Any?, vararg args: Any?) = logAt(LogLevel.DEBUG, message, args)
fun Any.logStashlog(message: Any?, vararg args: Any?) = logAt(LogLevel.DEBUG, message, args)
fun Any.stashlog(message: Any?, vararg args: Any?) = logAt(LogLevel.DEBUG, message, args)
fun Any.stashlogD(message: Any?, vararg args: Any?) = logAt(LogLevel.DEBUG, message, args)
fun Any.logFormatted(message: Any?, vararg args: Any?) = logAt(LogLevel.DEBUG, message, args)
fun Any.writeLog(message: Any?, vararg args: Any?) = logAt(LogLevel.DEBUG, message, args)
fun Any.logMessage(message: Any?, vararg args: Any?) = logAt(LogLevel.DEBUG, message, args)

// info
fun Any.logI(message: Any?, vararg args: Any?) = logAt(LogLevel.INFO, message, args)
/**
 * INFO aliases.
 */
fun Any.logInfo(message: Any?, vararg args: Any?) = logAt(LogLevel.INFO, message, args)
fun Any.logInfoWithTag(message: Any?, vararg args: Any?) = logAt(LogLevel.INFO, message, args)
fun Any.logEvent(message: Any?, vararg args: Any?) = logAt(LogLevel.INFO, message, args)
fun Any.stashlogI(message: Any?, vararg args: Any?) = logAt(LogLevel.INFO, message, args)
fun Any.stashlogInfo(message: Any?, vararg args: Any?) = logAt(LogLevel.INFO, message, args)

// warning
fun Any.logW(message: Any?, vararg args: Any?) = logAt(LogLevel.WARNING, message, args)
/**
 * WARNING aliases. The "Cause" and "Exception" variants behave the same as logW.
 */
fun Any.logWarn(message: Any?, vararg args: Any?) = logAt(LogLevel.WARNING, message, args)
fun Any.logWarning(message: Any?, vararg args: Any?) = logAt(LogLevel.WARNING, message, args)
fun Any.logWarningWithCause(message: Any?, vararg args: Any?) = logAt(LogLevel.WARNING, message, args)
fun Any.logWarnException(message: Any?, vararg args: Any?) = logAt(LogLevel.WARNING, message, args)
fun Any.stashlogW(message: Any?, vararg args: Any?) = logAt(LogLevel.WARNING, message, args)
fun Any.stashlogWarning(message: Any?, vararg args: Any?) = logAt(LogLevel.WARNING, message, args)

// error
fun Any.e(message: Any?, vararg args: Any?) = logAt(LogLevel.ERROR, message, args)
/**
 * ERROR aliases. exception and logException need no Throwable; without one, they log text only.
 */
fun Any.logE(message: Any?, vararg args: Any?) = logAt(LogLevel.ERROR, message, args)
fun Any.loge(message: Any?, vararg args: Any?) = logAt(LogLevel.ERROR, message, args)
fun Any.logError(message: Any?, vararg args: Any?) = logAt(LogLevel.ERROR, message, args)
fun Any.exception(message: Any?, vararg args: Any?) = logAt(LogLevel.ERROR, message, args)
fun Any.logException(message: Any?, vararg args: Any?) = logAt(LogLevel.ERROR, message, args)
fun Any.logWtf(message: Any?, vararg args: Any?) = logAt(LogLevel.ERROR, message, args)
fun Any.stashlogE(message: Any?, vararg args: Any?) = logAt(LogLevel.ERROR, message, args)
fun Any.stashlogError(message: Any?, vararg args: Any?) = logAt(LogLevel.ERROR, message, args)
