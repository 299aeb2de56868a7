/*
 * File logger for VoIP calls whose current log file depends on the call id set through
 * setCurrentCallId. While the id equals the defaultLong() sentinel, currentLogFile is null.
 */
package de.weldetia.zennolin.voip.logger

import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.other.extensions.defaultLong
import de.jalvirio.zennolin.stashlog.LogLevel
import de.zennolin.messenger.logger.AsyncFileLogger
import java.io.File

object VoIPLogger: AsyncFileLogger() {

    private var currentCallId = defaultLong()

    const val TAG = "VoIPLogger"


    override val logDirectory: File get() = Config.getVoIPLoggingDir()

    override val currentLogFile: File?
        get() = if (currentCallId == defaultLong()) null else Config.getVoIPCallLogFile(currentCallId)


    fun getCurrentCallId() = currentCallId

    private fun resetCallId() { currentCallId = defaultLong() }

    fun resetCallIdAndLog() {
        val endedCallId = currentCallId
        logAsync(LogLevel.INFO, tag = TAG, message = "Reset the currentCallID back to ${defaultLong()}")
        // Compares against the id captured before scheduling, so a new call id set before this
        // task runs is not cleared.
        runAsync { if (currentCallId == endedCallId) resetCallId() }
    }

    fun setCurrentCallId(callId: Long) {
        currentCallId = callId
    }
}
