/*
 * Writes log lines to the current log file on one background thread, while also passing each line
 * to the level's own log call. logAsync, debug and deleteOldLogs queue their work through runAsync
 * onto a single-thread executor, so tasks run one at a time in the order they were submitted.
 * flush queues a marker task and blocks until it runs, which means every earlier task has
 * finished. Subclasses supply currentLogFile and logDirectory.
 */
package de.zennolin.messenger.logger

import de.weldetia.zennolin.utils.FileUtils
import de.jalvirio.zennolin.stashlog.LogLevel
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo
import de.jalvirio.zennolin.stashlog.logWarning
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.jetbrains.annotations.TestOnly

abstract class AsyncFileLogger : FileLogger {

    /**
     * Invoked after every task that has been run on the executor.
     */
    @TestOnly
    var postRunCallback: (() -> Unit)? = null

    /**
     * A single worker keeps appends in submission order and stops lines from interleaving.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private fun deleteOldLogFiles() {
        // listFiles returns null when the directory is missing or cannot be read, so nothing is
        // deleted then.
        this.logDirectory.listFiles()?.filter { it.isOlderThanMaxAge }?.forEach {
            logInfo("Deleted old log file ${it.name} -> ${FileUtils.deleteFile(it)}")
        }
    }

    private fun runAndNotify(runnable: Runnable) {
        runnable.run()
        // Runs on the executor thread after each runAsync task, but not after the marker task
        // queued by flush.
        postRunCallback?.invoke()
    }

    private fun writeLogLine(logLevel: LogLevel, tag: String, message: String, args: Array<out Any?>) {
        val logFile = this.currentLogFile
        if (logFile == null) {
            logWarning("Log file is null, cannot write logs into it.")
            return
        }

        // Echoes the line to the level logger before the file write, so the echo happens even if
        // the write fails.
        logWithLevel(logLevel, tag, message, *args)

        var writer: FileOutputStream? = null
        try {
            // Append mode, so earlier lines are kept.
            writer = FileOutputStream(logFile, true)
            val date = SimpleDateFormat("dd.MM.yyyy HH : mm : ss ", Locale.getDefault())
            date.timeZone = TimeZone.getDefault()
            val time = date.format(Date(System.currentTimeMillis()))

            val levelFormatted = "[${logLevel.name}]"
            // A format mismatch throws here and is caught below, so the line is not written.
            val messageFormatted = String.format(message, *args)

            // With the default lineFormat, "[DEBUG]" is padded to 9 columns and the tag to 30.
            val finalLine = String.format(lineFormat, levelFormatted, time, tag, messageFormatted)

            writer.bufferedWriter().use {
                it.write(finalLine)
                it.newLine()
            }

            writer.flush()
            // Refreshing lastModified keeps the file being written from counting as older than
            // maxAgeMillis.
            logFile.setLastModified(System.currentTimeMillis())
        } catch (e: Exception) {
            e.message?.let { logError(it) }
        } finally {
            try {
                writer?.close()
            } catch (e: Exception) {
                logError("Exception occurred when closing writer: ${e.message}")
            }
        }
    }

    private val File.isOlderThanMaxAge: Boolean
        get() = System.currentTimeMillis() - lastModified() >= maxAgeMillis

    override fun logAsync(logLevel: LogLevel, tag: String, message: String, vararg args: Any?) {
        runAsync {
            writeLogLine(logLevel, tag, message, args)
        }
    }

    override val recentLogFiles: List<File>
        get() = this.logDirectory.listFiles()?.filter { !it.isOlderThanMaxAge } ?: emptyList()

    override fun deleteOldLogs() {
        runAsync {
            deleteOldLogFiles()
        }
    }

    override fun debug(tag: String, message: String, vararg args: Any?) {
        this.logAsync(LogLevel.DEBUG, tag, message, *args)
    }

    /**
     * Waits until the lines queued so far are written.
     */
    fun flush() {
        val written = CountDownLatch(1)
        executor.execute { written.countDown() }
        try {
            written.await()
        } catch (e: InterruptedException) {
            // Restores the interrupt flag and returns without waiting further.
            Thread.currentThread().interrupt()
        }
    }

    protected fun runAsync(runnable: Runnable) {
        executor.execute {
            runAndNotify(runnable)
        }
    }
}
