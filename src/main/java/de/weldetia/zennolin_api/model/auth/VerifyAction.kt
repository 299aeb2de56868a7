package de.weldetia.zennolin_api.model.auth

import de.jalvirio.zennolin.stashlog.logMessage

/**
 * Enum representing a verify action
 */
enum class VerifyAction(val serverString: String) {

    /**
     * Accept
     */
    ACCEPT("accept"),

    /**
     * Deny
     */
    DENY("deny"),

    /**
     * Fallback for server strings without a matching value
     */
    UNKNOWN("unknown");


    companion object {
        /**
         * The lookup matches exact strings, so case differences fall back to UNKNOWN.
         */
        private val map: Map<String, VerifyAction> = values().associateBy(VerifyAction::serverString)
        /**
         * An unknown server string is logged and returns UNKNOWN rather than failing.
         */
        fun fromServerString(type: String) = map.getOrElse(type) {
            logMessage(
                VerifyAction::class.java.simpleName,
                "No enum-type was found for type: %s", type
            )
            UNKNOWN;
        }
    }
}
