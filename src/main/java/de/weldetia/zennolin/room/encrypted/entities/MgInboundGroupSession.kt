/*
 * Room row, keyed by Matrix room ID plus session ID, that stores an inbound group session as a
 * Base64 string of a Java-serialized object.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.util.Base64
import androidx.room.Entity
import org.matrix.olm.OlmInboundGroupSession
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream

@Entity(tableName = "MgInboundGroupSessions",
        primaryKeys = ["mxRoomID", "sessionID"])
data class MgInboundGroupSession(
    val mxRoomID: String,
    val sessionID: String,
    var pickled: String,
    var senderKey: String? = null,
    var sharedHistory: Boolean = false) {

    /**
     * Decodes the Base64 text and reads one object; a different object type yields null, while
     * decode or read failures throw.
     */
    fun deserialize(): OlmInboundGroupSession? {
        return ObjectInputStream(ByteArrayInputStream(Base64.decode(pickled,
                                                                    Base64.DEFAULT))
                                        ).readObject() as? OlmInboundGroupSession
    }
}
