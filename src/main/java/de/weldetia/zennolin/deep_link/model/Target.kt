/*
 * Maps the target path segment of a deep link to a fixed set of sections, using a map built once
 * from all values for exact, case-sensitive lookup. Unknown strings are logged and fall back to
 * NO_TARGET. DeepLink also uses NO_TARGET as its default and leaves it out of its string form.
 */
package de.weldetia.zennolin.deep_link.model

import de.jalvirio.zennolin.stashlog.logFormatted

enum class Target(val targetString: String) {

    CHANNEL("channel"),
    CONVERSATION("conversation"),
    CONTACT("contact"),
    SETTINGS("settings"),
    CHAT_INFO("chat_info"),
    CHANNELS("channels"),
    CONVERSATIONS("conversations"),
    CONTACTS("contacts"),
    FILES("files"),
    NOTIFICATIONS("notifications"),
    CALENDAR("calendar"),
    POLLS("polls"),
    NO_TARGET("no_target");

    companion object {
        private val map: MutableMap<String, Target> = HashMap()

        init {
            Target.values().forEach {
                map[it.targetString] = it
            }
        }

        fun fromTargetString(targetString: String): Target {
            var target = map[targetString]
            if (target == null) {
                logFormatted("No enum value found for %s", targetString)
                target = NO_TARGET
            }
            return target
        }
    }
}
