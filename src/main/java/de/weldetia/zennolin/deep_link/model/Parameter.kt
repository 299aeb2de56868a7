/*
 * Maps the query parameter names of a deep link to a fixed set of keys. A map built once from all
 * values gives exact, case-sensitive lookup, and any unknown name is logged and becomes UNKNOWN.
 * DeepLink parcels these keys by ordinal, so the order of the entries matters.
 */
package de.weldetia.zennolin.deep_link.model

import de.jalvirio.zennolin.stashlog.logFormatted

enum class Parameter(val parameterString: String) {

    ID("id"),
    TOKEN("token"),
    EMAIL("email"),
    KEY("key"),
    CHAT_TYPE("chat_type"),
    AUTH_SECRET("auth_secret"),
    DEVICE_ID("device_id"),
    UNKNOWN("unknown");

    companion object {
        private val map: MutableMap<String, Parameter> = HashMap()

        init {
            Parameter.values().forEach {
                map[it.parameterString] = it
            }
        }

        fun fromParameterString(parameterString: String): Parameter {
            var parameter = map[parameterString]
            if (parameter == null) {
                logFormatted("No enum value found for %s", parameterString)
                parameter = UNKNOWN
            }
            return parameter
        }
    }
}
