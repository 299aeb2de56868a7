/*
 * Holds message metadata, a format version and a text style, and converts it to and from
 * ServerJsonObject; Parcelize lets it pass between Android components. The payload constructor
 * reads the keys "v" and "style" that toServerJsonObject writes, so the two must change together.
 * Style strings missing from TextStyle become UNKNOWN with a logged warning.
 */
package de.weldetia.zennolin_api.model.messages

import android.os.Parcelable
import android.util.Log
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import kotlinx.parcelize.Parcelize

@Parcelize
data class MetaInfo(
    var version: Int,
    var textStyle: TextStyle
) : Parcelable {
    /**
     * New metadata starts at DEFAULT_VERSION, currently 1.
     */
    constructor(textStyle: TextStyle) : this(DEFAULT_VERSION, textStyle)
    @Keep
    constructor(payload: ServerJsonObject) : this(
        payload.optInt(KEY_VERSION),
        TextStyle.findByKey(payload.optString(KEY_TEXT_STYLE))
    )
    enum class TextStyle (val style: String) {
        MD("md"),
        UNKNOWN("unknown");
        companion object {
            val TAG: String = this::class.java.simpleName
            private var map: Map<String, TextStyle> = values().associateBy { it.style }

            /**
             * Gibt den zugehörigen [TextStyle] zu seinem [style] zurück.
             * Falls es den angegebenen ID-String nicht in den Enum-Werten geben sollte, wird [UNKNOWN]
             * zurückgegeben.
             *
             * @param style einem String
             * @return einem zugehörigen [TextStyle] oder [UNKNOWN]
             */
            @JvmStatic
            fun findByKey(style: String): TextStyle {
                // findByKey("md") gives MD; findByKey("html") logs a warning and gives UNKNOWN.
                return map[style] ?: run {
                    Log.w(TAG, "findByKey: $style not found.")
                    UNKNOWN
                }
            }
        }
    }
    fun toServerJsonObject(): ServerJsonObject {
        val json = ServerJsonObject()
        json.put(KEY_VERSION, version)
        // Only the style string is written, so an unrecognised input style comes back as "unknown"
        // rather than its original value.
        json.put(KEY_TEXT_STYLE, textStyle.style)
        return json
    }
    companion object {
        const val KEY_VERSION = "v"
        const val DEFAULT_VERSION = 1
        const val KEY_TEXT_STYLE = "style"
    }
}
