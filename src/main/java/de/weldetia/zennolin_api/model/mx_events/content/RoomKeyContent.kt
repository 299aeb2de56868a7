/*
 * Models the JSON content of a room key event, renaming snake_case keys through SerialName; when a
 * key is missing, algorithm falls back to MEGOLM and sharedHistory to false. The hand-written
 * equals and hashCode both cover all six properties, so equal instances hash equally.
 */
package de.weldetia.zennolin_api.model.mx_events.content

import de.weldetia.zennolin_api.model.encrypt.olm.MxKeyIdentifier
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoomKeyContent(
    val algorithm: MxKeyIdentifier.KeyAlgorithm = MxKeyIdentifier.KeyAlgorithm.MEGOLM,
    @SerialName("chain_index")
    val chainIndex: Int,
    @SerialName("org.matrix.msc3061.shared_history")
    val sharedHistory: Boolean? = false,
    @SerialName("room_id")
    val roomId: String,
    @SerialName("session_id")
    val sessionId: String,
    @SerialName("session_key")
    val sessionKey: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any object of a different runtime class before the cast below.
        if (javaClass != other?.javaClass) return false

        other as RoomKeyContent

        if (algorithm != other.algorithm) return false
        if (chainIndex != other.chainIndex) return false
        if (sharedHistory != other.sharedHistory) return false
        if (roomId != other.roomId) return false
        if (sessionId != other.sessionId) return false
        if (sessionKey != other.sessionKey) return false

        return true
    }

    override fun hashCode(): Int {
        var result = algorithm.hashCode()
        result = 31 * result + chainIndex
        // A null sharedHistory adds 0 rather than a Boolean hash.
        result = 31 * result + (sharedHistory?.hashCode() ?: 0)
        result = 31 * result + roomId.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + sessionKey.hashCode()
        return result
    }

    /**
     * Empty, but it lets other code declare extensions on RoomKeyContent.Companion.
     */
    companion object
}
