/*
 * Holds an SDP type and text for WebRTC. toSessionDescription rewrites the fmtp lines of Opus
 * payload types to append the cbr and stereo values set beforehand. The stored description is
 * never changed, so every conversion starts again from the original text using the current
 * settings. The setters must run before toSessionDescription to have any effect.
 */
package de.weldetia.zennolin.voip.model

import de.weldetia.zennolin.utils.StringUtils
import de.jalvirio.zennolin.stashlog.logObjectError
import org.webrtc.SessionDescription

class CustomSessionDescription(
    val type: SessionDescription.Type,
    val description: String,
) {

    companion object {
        const val SEPARATOR = ";"
        const val CBR_FORMAT = "cbr=%d"
        const val STEREO_FORMAT = "stereo=%d"
        const val OPUS_CODEC = "opus/48000/2"
        const val RTPMAP_PREFIX = "a=rtpmap:"
        const val FMTP_PREFIX = "a=fmtp:"
        const val FMTP_FORMAT = "a=fmtp:%d"
    }

    /**
     * 0 leaves the parameter out of the output; any positive value is written as given, e.g. 1
     * becomes "cbr=1". Boolean setters map true to 1.
     */
    private var cbr: Int = 0
    private var stereo: Int = 0

    /**
     * Appends the cbr and stereo parameters to the fmtp lines of the opus payload types.
     */
    private fun applyFormatParameters(): String {
        val finalDescription = StringBuilder()
        // If the text ends with CRLF, the split leaves a trailing empty element, so rejoining
        // below keeps that final CRLF.
        val splitDescription = description.split("\r\n").toMutableList()

        val opusCodecCandidates = splitDescription.filter { it.contains(OPUS_CODEC) }
        for (candidate in opusCodecCandidates) {
            var payload = -1
            if (candidate.contains(RTPMAP_PREFIX)) {
                // Takes the payload number from the rtpmap line, e.g. "a=rtpmap:111 opus/48000/2"
                // gives "a=rtpmap:111" and then "111".
                val value = candidate.split(" ")[0].split(":")[1]
                if (StringUtils.isNumeric(value)) {
                    // If the conversion still throws, the error is logged and -1 makes this line
                    // get skipped.
                    payload = try {
                        value.toInt()
                    } catch (e: Exception) {
                        val message = e.message ?: "Error"
                        logObjectError(message)
                        -1
                    }
                }
            }

            if (payload != -1) {
                // This filters the current list, which already holds any lines rewritten in
                // earlier iterations.
                val suggestions = splitDescription.filter { it.contains(FMTP_PREFIX) }
                for (suggestion in suggestions) {
                    val expected = String.format(FMTP_FORMAT, payload)

                    // With payload 111, cbr 1 and stereo 1, "a=fmtp:111 minptime=10" becomes
                    // "a=fmtp:111 minptime=10;cbr=1;stereo=1".
                    if (suggestion.contains(expected)) {
                        val newDescription = StringBuilder()
                        newDescription.append(suggestion)

                        if (cbr > 0) {
                            newDescription.append(SEPARATOR).append(String.format(CBR_FORMAT, cbr))
                        }

                        if (stereo > 0) {
                            newDescription.append(SEPARATOR).append(String.format(STEREO_FORMAT, stereo))
                        }

                        // The matching line is replaced in place at its first occurrence, so the
                        // line order of the description is kept.
                        val index = splitDescription.indexOf(suggestion)
                        splitDescription[index] = newDescription.toString()
                    }
                }
            }
        }

        // Rejoins the lines with the same CRLF separator the split removed.
        for (index in splitDescription.indices) {
            finalDescription.append(splitDescription[index])

            if (index < splitDescription.size - 1) {
                finalDescription.append("\r\n")
            }
        }

        return finalDescription.toString()
    }

    fun getCbr() = cbr
    fun setCbr(value: Int) { cbr = value }
    fun setCbr(enable: Boolean) { cbr = if (enable) 1 else 0 }

    fun getStereo() = stereo
    fun setStereo(value: Int) { stereo = value }
    fun setStereo(enable: Boolean) { stereo = if (enable) 1 else 0 }

    fun toSessionDescription(): SessionDescription = SessionDescription(type, applyFormatParameters())

}
