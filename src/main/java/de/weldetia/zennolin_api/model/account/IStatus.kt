package de.weldetia.zennolin_api.model.account

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import java.io.Serializable

interface IStatus: Serializable {

    val id: Long

    /** Returns the status message */
    var name: String

    /** Returns a status message timestamp */
    var timestamp: Long

    /** Returns, whether this user is online */
    var online: Boolean

    /** Returns the timestamp, when this user was active the last time */
    var lastSeen: APIDate?

    /**
     * Returns a ServerJsonObject representation of the status to create & update.
     */
    fun toJson(): ServerJsonObject? =
        ServerJsonObject().apply {
            // Only the name and timestamp are sent; online and lastSeen are not part of the JSON.
            add("status", name)
            add("timestamp", timestamp)
        }

    /**
     * Describes the status of a user.
     *
     * @return A string describing the status.
     */
    fun describeStatus(): String {
        // With an empty name the result has no status line, only the online or last seen line.
        var result = ""

        if (name.isNotEmpty()) {
            result = "☕ $name\n"
        }

        if (online) {
            result += "🟢 Online"
        } else {

            val lastSeen = lastSeen
            // APIDate.ZERO counts as never seen, so it reads as offline rather than showing a zero
            // date.
            if (lastSeen == null || lastSeen == APIDate.ZERO) {
                result += "🔴 Offline"
            } else {
                result += "Last seen " + lastSeen

            }
        }

        return result
    }

    companion object {
        private const val serialVersionUID = -4568215008712359108L
    }
}
