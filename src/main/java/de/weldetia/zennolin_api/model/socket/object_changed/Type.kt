package de.weldetia.zennolin_api.model.socket.object_changed

import de.jalvirio.zennolin.stashlog.LogUtils

/**
 * The text values are matched exactly and case-sensitively against incoming keys.
 */
enum class Type(val text: String) {
    CALL("call"),
    CHANNEL("channel"),
    CONVERSATION("conversation"),
    MESSAGE("message"),
    POLL("poll"),
    /**
     * USER maps from "userinfo", so a key of "user" resolves to UNKNOWN.
     */
    USER("userinfo"),
    EVENT("event"),

    FILE("file"),
    FOLDER("folder"),
    LIVE_LOCATION("live_location"),
    COMPANY_MEMBERSHIP("company_membership"),
    UNKNOWN("unknown");

    companion object {
        private val map: Map<String, Type> = values().associateBy { it.text }

        /**
         * Finds the Type by a given String.
         *
         * @param key text of the Type
         * @return Found Type (else UNKNOWN)
         */
        @JvmStatic
        fun findByKey(key: String): Type {
            // Lookup by text; the name of the enum constant plays no part.
            return map[key] ?: run {
                LogUtils.w(Type::class.java.simpleName, "%s not found in the keys map", key)
                UNKNOWN
            }
        }
    }
}
