package de.weldetia.zennolin_api.model.auth

import de.jalvirio.zennolin.stashlog.logMessage

/**
 * Class representing a verified action
 */
enum class VerifiedAction(val serverString: String) {

    /**
     * The action was accepted
     */
    ACCEPTED("accepted"),

    /**
     * The action was denied
     */
    DENIED("denied"),

    /**
     * The action was cancelled
     */
    CANCELLED("cancelled"),

    /**
     * The status is unknown
     */
    UNKNOWN("unknown");


    companion object {
        /**
         * Built once from serverString. If two constants shared a string, the later one would win.
         */
        private val map: Map<String, VerifiedAction> = values().associateBy(VerifiedAction::serverString)
        /**
         * An unmatched string is logged and mapped to UNKNOWN instead of throwing, so new server
         * values never break parsing.
         */
        fun fromServerString(type: String) = map.getOrElse(type) {
            logMessage(
                VerifiedAction::class.java.simpleName,
                "No enum-type was found for type: %s", type
            )
            UNKNOWN;
        }
    }
}
