package de.zennolin.messenger.logger

import de.jalvirio.zennolin.stashlog.LogLevel
import java.io.File

/**
 * A logger instance which writes the logs into a specific file.
 *
 * The idea is that logs are written to one current log file, while log files inside the [logDirectory]
 * that are older than [maxAgeMillis] get deleted.
 *
 * All logs are formatted using [lineFormat]
 */
interface FileLogger {

    /**
     * The current log file to write all the new logs into.
     */
    val currentLogFile: File?

    /**
     * The directory all the log files are getting written into.
     */
    val logDirectory: File

    /**
     * The format for every single line that is getting written into the log file.
     * Parameters are the level, time, tag and the message (in this order).
     */
    val lineFormat: String get() = "%-9s %s -- %-30s -- %s"

    /**
     * The max age of every log file in [logDirectory] (including [currentLogFile]) used to calculate if the
     * file is still valid.
     */
    val maxAgeMillis: Long get() = MAX_AGE_MILLIS

    /**
     * The log files in [logDirectory] that are not older than [maxAgeMillis].
     * @return A list of accepted log files.
     */
    val recentLogFiles: List<File>

    /**
     * Log the message and let the [logLevel] decide which action is made when the level is satisfied.
     * @param logLevel The level to log.
     * @param tag It is used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param message The message you would like logged.
     * @param args Array of Objects which is applied to [String.format] to format the [message].
     */
    fun logWithLevel(logLevel: LogLevel, tag: String, message: String, vararg args: Any?) {
        // The default implementation hands the call to the level's own log method and does not
        // touch the file.
        logLevel.log(tag, message, *args)
    }

    /**
     * Log a message with the specified [logLevel].
     * Depending on the log level a different log method will be invoked.
     */
    fun logAsync(logLevel: LogLevel, tag: String, message: String, vararg args: Any?)

    /**
     * Delete all log files in [logDirectory] which are older than [maxAgeMillis].
     */
    fun deleteOldLogs()

    /**
     * Shortcut for logging at DEBUG level.
     */
    fun debug(tag: String, message: String, vararg args: Any?)

    companion object {

        /**
         * The default max age of a log file.
         */
        const val MAX_AGE_MILLIS: Long = 1000L * 60 * 60 * 24 * 28
    }
}
