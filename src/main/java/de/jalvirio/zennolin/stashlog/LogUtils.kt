/*
 * Every level alias below forwards to log, which does the real work in three steps. It drops the
 * message if the level fails the threshold check, then builds the text from the format and an
 * optional stack trace. It then writes that text to logcat at the matching priority and appends a
 * stamped copy to a bounded in-memory buffer. getLogContent reads the buffer under the same lock
 * log appends under. logLevel is volatile and read without that lock, so a setLogLevel call
 * applies to the next log call on any thread.
 */
package de.jalvirio.zennolin.stashlog

import android.util.Log
import java.util.ArrayDeque
import kotlin.reflect.KClass

/**
 * The app's logger: writes to logcat at the given [LogLevel] when it is within the set level, and keeps the recent lines
 * for the log export. A tag may be a String, a Class or a KClass (its simple name is used). Messages are format strings
 * for their args; a message that does not format is written as it is, followed by the args.
 */
object LogUtils {

    /**
     * This is the buffer's capacity. Once it holds 2000 entries, each new entry evicts the oldest,
     * so an export carries at most the last 2000 messages.
     */
    private const val MAX_LINES = 2000
    /**
     * ArrayDeque is not thread-safe on its own, so each access in this object synchronizes on the
     * deque itself.
     */
    private val lines = ArrayDeque<String>()

    /**
     * Volatile so that a level set on one thread is seen by log calls on other threads without
     * taking the buffer lock. It starts at DEBUG's level number.
     */
    @Volatile
    private var logLevel = LogLevel.DEBUG.level

    /**
     * Returns the raw threshold number, not a LogLevel.
     */
    @JvmStatic
    fun getLogLevel(): Int = logLevel

    /**
     * Stores the threshold without checking it against the LogLevel values. log compares each
     * message's level number to it from the next call on.
     */
    @JvmStatic
    fun setLogLevel(level: Int) {
        logLevel = level
    }

    /** The kept lines, oldest first; [clear] empties the buffer afterwards. */
    @JvmStatic
    fun getLogContent(clear: Boolean): String = synchronized(lines) {
        // The join and the clear happen inside one lock. A line appended concurrently therefore
        // lands either in the returned text or in the emptied buffer, and is not lost between
        // them. An empty buffer gives an empty string.
        lines.joinToString("\n").also { if (clear) lines.clear() }
    }

    /**
     * JvmOverloads lets Java callers leave out ex, which then defaults to null.
     */
    @JvmStatic
    @JvmOverloads
    fun log(level: LogLevel, tag: Any?, message: String?, ex: Throwable? = null, vararg args: Any?) {
        // NONE is rejected explicitly, so it never logs whatever its number is. Any other message
        // passes only while its level number is at most logLevel. A dropped message is neither
        // formatted nor stored.
        if (level == LogLevel.NONE || level.level > logLevel) return
        val tagName = tagName(tag)
        // With a throwable, a newline and its full stack trace follow the formatted text. With ex
        // null, the text is the formatted message alone.
        val text = format(message, args) + (ex?.let { "\n" + Log.getStackTraceString(it) } ?: "")
        // VERBOSE and any level not named in the branches fall to the else branch and log through
        // Log.v. NONE never reaches this point.
        when (level) {
            LogLevel.ERROR -> Log.e(tagName, text)
            LogLevel.WARNING -> Log.w(tagName, text)
            LogLevel.INFO -> Log.i(tagName, text)
            LogLevel.DEBUG -> Log.d(tagName, text)
            else -> Log.v(tagName, text)
        }
        // The buffer receives exactly the text logcat got, after the logcat write.
        synchronized(lines) {
            // Evicting before adding keeps the size at most MAX_LINES. At 2000 entries the oldest
            // is removed, leaving 1999, and the new entry brings the size back to 2000.
            if (lines.size >= MAX_LINES) lines.removeFirst()
            // Each entry is the epoch milliseconds, the first letter of the level name, the tag
            // and the text. For example, an ERROR from tag Chat with text failed becomes "<millis>
            // E/Chat: failed". A stack trace stays inside one entry, so it counts once toward
            // MAX_LINES.
            lines.addLast("${System.currentTimeMillis()} ${level.name[0]}/$tagName: $text")
        }
    }

    /**
     * Same as log with ex fixed to null, for callers that pick the level at run time.
     */
    @JvmStatic
    fun logWithLevel(level: LogLevel, tag: Any?, message: String?, vararg args: Any?) = log(level, tag, message, null, *args)

    /**
     * Only a null tag becomes "LogUtils". A Class or KClass gives its simple name, and anything
     * else gives its toString.
     */
    private fun tagName(tag: Any?): String = when (tag) {
        null -> "LogUtils"
        is Class<*> -> tag.simpleName
        is KClass<*> -> tag.java.simpleName
        else -> tag.toString()
    }

    /**
     * A null message is written as the text "null". With no args the text is returned untouched,
     * so a plain message containing a literal % is not parsed as a format.
     */
    private fun format(message: String?, args: Array<out Any?>): String {
        val text = message ?: "null"
        if (args.isEmpty()) return text
        // String.format uses the default locale. A mismatch throws IllegalFormatException and the
        // fallback is used: message "id %d" with arg "abc" becomes "id %d abc". Extra args beyond
        // what the format uses are ignored by String.format and never reach this fallback.
        return try {
            String.format(text, *args)
        } catch (e: java.util.IllegalFormatException) {
            text + " " + args.joinToString()
        }
    }


    // Verbose
    @JvmStatic fun v(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.VERBOSE, tag, message, null, *args)
    /**
     * Each alias only fixes the level and forwards tag, message, exception and args. In the
     * overloads without ex, a Throwable among args is only a format argument and gets no stack
     * trace.
     */
    @JvmStatic fun v(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.VERBOSE, tag, message, ex, *args)
    @JvmStatic fun verbose(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.VERBOSE, tag, message, null, *args)
    @JvmStatic fun verbose(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.VERBOSE, tag, message, ex, *args)
    @JvmStatic fun verboseFormat(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.VERBOSE, tag, message, null, *args)
    @JvmStatic fun logVerbose(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.VERBOSE, tag, message, null, *args)
    @JvmStatic fun trace(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.VERBOSE, tag, message, null, *args)
    @JvmStatic fun logTrace(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.VERBOSE, tag, message, null, *args)
    /**
     * logQuery logs at VERBOSE, so its lines appear only while logLevel is at least VERBOSE's
     * number.
     */
    @JvmStatic fun logQuery(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.VERBOSE, tag, message, null, *args)

    // Debug
    @JvmStatic fun d(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    /**
     * The DEBUG aliases differ only in name and in whether they take ex. Pick any of them; the
     * output is identical.
     */
    @JvmStatic fun d(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, ex, *args)
    @JvmStatic fun debug(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun debug(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, ex, *args)
    @JvmStatic fun debugFormat(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun debugFormatted(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun debugLog(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun logDebug(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun logDebug(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, ex, *args)
    @JvmStatic fun logDebugFormat(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun logDebugFormatted(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun logDetails(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun printFormatted(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun message(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun logMessage(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun logMessage(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, ex, *args)
    /**
     * This overload takes a String tag and logs at DEBUG. A call whose first argument is a
     * LogLevel resolves to the main log instead.
     */
    @JvmStatic fun log(tag: String?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun log(tag: String?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, ex, *args)
    @JvmStatic fun logFormat(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun logFormatted(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun logFormatted(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, ex, *args)
    @JvmStatic fun logFormatWithTag(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)
    @JvmStatic fun logWithTag(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.DEBUG, tag, message, null, *args)

    // Info
    @JvmStatic fun i(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.INFO, tag, message, null, *args)
    /**
     * INFO aliases are routed through Log.i.
     */
    @JvmStatic fun i(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.INFO, tag, message, ex, *args)
    @JvmStatic fun info(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.INFO, tag, message, null, *args)
    @JvmStatic fun info(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.INFO, tag, message, ex, *args)
    @JvmStatic fun infoFormat(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.INFO, tag, message, null, *args)
    @JvmStatic fun infoFormatted(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.INFO, tag, message, null, *args)
    @JvmStatic fun infoLog(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.INFO, tag, message, null, *args)
    @JvmStatic fun logInfo(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.INFO, tag, message, null, *args)
    @JvmStatic fun logInfo(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.INFO, tag, message, ex, *args)

    // Warning
    @JvmStatic fun w(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, null, *args)
    /**
     * WARNING aliases are routed through Log.w. logWarningWithException is the same as w with ex.
     */
    @JvmStatic fun w(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, ex, *args)
    @JvmStatic fun warn(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, null, *args)
    @JvmStatic fun warn(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, ex, *args)
    @JvmStatic fun warning(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, null, *args)
    @JvmStatic fun warning(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, ex, *args)
    @JvmStatic fun warnFormat(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, null, *args)
    @JvmStatic fun warnFormatted(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, null, *args)
    @JvmStatic fun warningFormat(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, null, *args)
    @JvmStatic fun logWarning(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, null, *args)
    @JvmStatic fun logWarning(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, ex, *args)
    @JvmStatic fun logWarningFormatted(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, null, *args)
    @JvmStatic fun logFormattedWarning(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, null, *args)
    @JvmStatic fun logWarningWithException(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.WARNING, tag, message, ex, *args)

    // Error
    @JvmStatic fun e(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, null, *args)
    /**
     * ERROR aliases are routed through Log.e, including wtf, critical and fatalFormat below.
     */
    @JvmStatic fun e(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, ex, *args)
    @JvmStatic fun error(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, null, *args)
    @JvmStatic fun error(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, ex, *args)
    @JvmStatic fun errorFormat(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, null, *args)
    @JvmStatic fun errorFormatted(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, null, *args)
    @JvmStatic fun errorFormatted(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, ex, *args)
    @JvmStatic fun errorLog(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, null, *args)
    @JvmStatic fun errorLog(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, ex, *args)
    @JvmStatic fun errorWithCause(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, ex, *args)
    @JvmStatic fun errorWithException(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, ex, *args)
    @JvmStatic fun logError(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, null, *args)
    @JvmStatic fun logError(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, ex, *args)
    @JvmStatic fun logErrorFormatted(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, ex, *args)
    @JvmStatic fun logException(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, ex, *args)
    @JvmStatic fun logExceptionFormatted(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, ex, *args)
    @JvmStatic fun logThrowable(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, ex, *args)
    @JvmStatic fun exception(tag: Any?, message: String?, ex: Throwable?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, ex, *args)
    @JvmStatic fun failure(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, null, *args)
    @JvmStatic fun critical(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, null, *args)
    @JvmStatic fun fatalFormat(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, null, *args)
    /**
     * wtf writes at ERROR through Log.e like the other error aliases, not through Log.wtf.
     */
    @JvmStatic fun wtf(tag: Any?, message: String?, vararg args: Any?) = log(LogLevel.ERROR, tag, message, null, *args)
}
