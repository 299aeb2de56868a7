/*
 * Room table row storing a pickled Olm session per device key and session ID, which can be turned
 * back into a live OlmSession on demand.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.util.Base64

import androidx.room.ColumnInfo
import androidx.room.Entity

import de.weldetia.zennolin.encryption.repository.MegolmRepository
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier

import org.matrix.olm.OlmSession

/**
 * The stored column is named deviceKey although the property is theirIdentityKey, so queries must
 * use the column name.
 */
@Entity(
    tableName = "OlmSessions",
    primaryKeys = ["deviceKey", "sessionID"]
)
data class OlmSession_Room(
    @ColumnInfo(name = "deviceKey")
    var theirIdentityKey: String,
    var sessionID: String,
    var mxUserIdentifier: MxUserIdentifier? = null,
    var pickled: String,
    var lastMessageTimeStamp: Long = 0
) {

    // Restores the Olm session from its Base64 pickle, using the repository's pickle key (if any)
    fun unpickleSession(): OlmSession {
        val session = OlmSession()
        val safePickled = MegolmRepository.getPickleKey()?.toByteArray()
        // The stored pickle is Base64 text, so it is decoded to raw bytes before unpickle reads
        // it.
        session.unpickle(Base64.decode(pickled, Base64.DEFAULT), safePickled)
        return session
    }
}
