/*
 * Classifies a format name as audio, video or either by exact, case-sensitive membership in two
 * fixed uppercase lists, so "MP3" matches but "mp3" or ".MP3" does not.
 */
package de.weldetia.zennolin.media.util

class SupportedMediaFormats {

    companion object {
        private val audioFormats = arrayOf(
            "AAC",
            "FLAC",
            "M4A",
            "MP3",
            "MPK",
            "OGG",
            "WAV"
        )


        private val videoFormats = arrayOf(
            "3GP",
            "FLV",
            "M4V",
            "MKV",
            "MOV",
            "MP4",
            "TS",
            "WEBM"
        )

        @JvmStatic
        fun isAudioFormat(audioFormat: String): Boolean = audioFormat in audioFormats

        @JvmStatic
        fun isVideoFormat(videoFormat: String): Boolean = videoFormat in videoFormats

        /**
         * True when the name is in either list; no name appears in both.
         */
        @JvmStatic
        fun isMediaFormat(mediaFormat: String): Boolean =
            isAudioFormat(mediaFormat) || isVideoFormat(mediaFormat)
    }

}
