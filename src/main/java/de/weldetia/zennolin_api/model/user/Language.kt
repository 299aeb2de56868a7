package de.weldetia.zennolin_api.model.user

import com.squareup.moshi.Json

enum class Language(val key: String) {
    @Json(name = "de")
    DE("de"),

    @Json(name = "en")
    EN("en"),

    UNKNOWN("unknown");

    companion object {
        /**
         * Includes UNKNOWN under the key "unknown", so that string maps to UNKNOWN like any
         * unmatched key.
         */
        private val map = LinkedHashMap<String, Language>().apply {
            values().forEach {
                put(it.key, it)
            }
        }

        /**
         * Returns a [Language] that has the specified [key] as key.
         * If there is no such Language, the special type [UNKNOWN] is returned.
         */
        @JvmStatic
        fun findByKey(key: String): Language = map[key] ?: UNKNOWN
    }
}
