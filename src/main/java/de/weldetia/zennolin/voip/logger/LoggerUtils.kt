/*
 * Builds the text of VoIP signalling log lines from an RTCSignal and hands it to
 * VoIPLogger.logAsync, with separate entry points for received and sent signals. Candidate data
 * comes either as a list of strings (receivedCandidates) or a map keyed by string (candidates).
 * Two private formatters turn each into a comma-joined string. A null collection is logged once at
 * ERROR and the method returns; otherwise one INFO line carries the count and the joined entries.
 * logSentSignal picks the detail logger from the signal type.
 */
package de.weldetia.zennolin.voip.logger

import de.weldetia.zennolin_api.model.voip.Candidate
import de.weldetia.zennolin_api.model.voip.RTCSignal
import de.weldetia.zennolin_api.model.voip.RTCSignalType
import de.jalvirio.zennolin.stashlog.LogLevel

object LoggerUtils {

    /**
     * Puts ", " only between entries, so ["a","b"] gives "a, b" and an empty list gives an empty
     * builder, which the message shows as "[]". The builder is passed straight to the %s format
     * argument.
     */
    private fun formatCandidateList(candidateList: List<String>): StringBuilder {
        val candidateString = StringBuilder()
        for (index in candidateList.indices) {
            candidateString.append(candidateList[index])

            if (index < candidateList.size - 1) candidateString.append(", ")
        }

        return candidateString
    }

    /**
     * Only the keys are joined, in the map's own iteration order; the Candidate values are not
     * logged. The loop runs exactly size times, so next() is called once per key, and hasNext()
     * decides whether a separator follows.
     */
    private fun formatCandidateMap(candidateMap: Map<String, Candidate>): StringBuilder {
        val candidateMapKeys = candidateMap.keys
        val candidateString = StringBuilder()

        val iterator = candidateMapKeys.iterator()
        for (index in 0 until candidateMap.size) {
            candidateString.append(iterator.next())

            if (iterator.hasNext()) candidateString.append(", ")
        }

        return candidateString
    }

    @JvmStatic
    fun logReceivedConfirmedCandidates(tag: String, signal: RTCSignal) {
        val confirmedCandidates = signal.receivedCandidates

        // A null list cannot supply the size for the INFO message, so it gets its own ERROR line
        // and the method stops there.
        if (confirmedCandidates == null) {
            VoIPLogger.logAsync(
                logLevel = LogLevel.ERROR,
                tag = tag,
                message = "RECV NULL confirmed candidates"
            )
            return
        }
        VoIPLogger.logAsync(
            logLevel = LogLevel.INFO,
            tag = tag,
            message = "RECV %d confirmed candidates: [%s]",
            confirmedCandidates.size,
            formatCandidateList(confirmedCandidates)
        )
    }

    @JvmStatic
    fun logReceivedCandidates(tag: String, signal: RTCSignal) {
        // Same null handling as above, but this field is the map, so it is formatted by key.
        val candidates = signal.candidates

        if (candidates == null) {
            VoIPLogger.logAsync(
                logLevel = LogLevel.ERROR,
                tag = tag,
                message = "RECV NULL candidates"
            )
            return
        }
        VoIPLogger.logAsync(
            logLevel = LogLevel.INFO,
            tag = tag,
            message = "RECV %d candidates: [%s]",
            candidates.size,
            formatCandidateMap(candidates)
        )
    }

    /**
     * Logs only the type and the sender id; candidate contents are logged by the two methods
     * above.
     */
    @JvmStatic
    fun logReceivedSignal(tag: String, signal: RTCSignal) {
        VoIPLogger.logAsync(
            logLevel = LogLevel.INFO,
            tag = tag,
            message = "RECV signal %s from %d",
            signal.signalType,
            signal.fromUserId
        )
    }

    private fun logSentSignalWithConfirmedCandidates(tag: String, signal: RTCSignal) {
        val confirmedCandidates = signal.receivedCandidates

        if (confirmedCandidates == null) {
            VoIPLogger.logAsync(
                logLevel = LogLevel.ERROR,
                tag = tag,
                message = "SEND signal %s to %d with NULL confirmed candidates",
                signal.signalType,
                signal.toUserId
            )
            return
        }
        VoIPLogger.logAsync(
            logLevel = LogLevel.INFO,
            tag = tag,
            message = "SEND signal %s to %d with %d confirmed candidates: [%s]",
            signal.signalType,
            signal.toUserId,
            confirmedCandidates.size,
            formatCandidateList(confirmedCandidates)
        )
    }

    /**
     * Counterpart of the method above for the candidate map; it also adds type and recipient, so
     * one line describes the whole outgoing signal.
     */
    private fun logSentSignalWithCandidates(tag: String, signal: RTCSignal) {
        val candidates = signal.candidates

        if (candidates == null) {
            VoIPLogger.logAsync(
                logLevel = LogLevel.ERROR,
                tag = tag,
                message = "SEND signal %s to %d with NULL candidates",
                signal.signalType,
                signal.toUserId
            )
            return
        }
        VoIPLogger.logAsync(
            logLevel = LogLevel.INFO,
            tag = tag,
            message = "SEND signal %s to %d with %d candidates: [%s]",
            signal.signalType,
            signal.toUserId,
            candidates.size,
            formatCandidateMap(candidates)
        )
    }

    @JvmStatic
    fun logSentSignal(tag: String, signal: RTCSignal) {
        val type = signal.signalType
        // CANDIDATE is logged with its candidate map and CANDIDATE_RECEIVED with its confirmed
        // list. Every other type gets a single line with type and recipient id.
        when (type) {
            RTCSignalType.CANDIDATE -> {
                logSentSignalWithCandidates(tag, signal)
            }
            RTCSignalType.CANDIDATE_RECEIVED -> {
                logSentSignalWithConfirmedCandidates(tag, signal)
            }
            else -> {
                VoIPLogger.logAsync(
                    logLevel = LogLevel.INFO,
                    tag = tag,
                    message = "SEND signal %s to %d",
                    signal.signalType,
                    signal.toUserId
                )
            }
        }
    }

}
