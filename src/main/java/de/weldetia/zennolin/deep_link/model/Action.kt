/*
 * Maps the action segment of a deep link to a fixed set of actions, each flagged with whether a
 * login is needed. Lookup goes through a map built once from all values.
 */
package de.weldetia.zennolin.deep_link.model

import de.jalvirio.zennolin.stashlog.logFormatted

enum class Action(val actionString: String, val isLoginNeeded: Boolean) {

    OPEN("open", true),
    REGISTER("register", false),
    LOGIN_RESET("login/reset", false),
    SELECT("select", true),
    LOGIN_AUTH_REQUEST("login/auth_request", false),
    UNKNOWN("unknown", false);

    companion object {
        private val map: MutableMap<String, Action> = HashMap()

        init {
            Action.values().forEach {
                map[it.actionString] = it
            }
        }

        fun fromActionString(actionString: String): Action {
            // Matching is exact and case-sensitive, so "Open" or "open/" is logged and yields
            // UNKNOWN.
            var action = map[actionString]
            if (action == null) {
                logFormatted("No enum value found for %s", actionString)
                action = UNKNOWN
            }
            return action
        }
    }
}
