/*
 * Room row holding the single outbound group session per room, since mxRoomID alone is the key,
 * with its pickled state, creation time and use count.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.util.Base64
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.weldetia.zennolin.encryption.repository.MegolmRepository
import org.matrix.olm.OlmException
import org.matrix.olm.OlmOutboundGroupSession

@Entity(tableName = "MgOutboundGroupSessions")
data class MgOutboundGroupSession(
    @PrimaryKey
    val mxRoomID: String,
    val sessionID: String,
    var pickled: String,
    val creationTime: Long = System.currentTimeMillis(),
    var sharedHistory: Boolean = false,
    @ColumnInfo(defaultValue = "0")
    var useCount: Int = 0,
) {

    @Throws(OlmException::class)
    fun createOlmSession(): OlmOutboundGroupSession {
        return OlmOutboundGroupSession().apply {
            unpickle(Base64.decode(pickled, Base64.DEFAULT), MegolmRepository.getPickleKey()
                                                                               ?.toByteArray())
        }
    }
}
