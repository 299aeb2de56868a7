package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.OlmSession_Room
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import kotlinx.coroutines.flow.Flow

@Dao
interface OlmSessionDao : BaseDao<OlmSession_Room> {

    /**
     * One device can have several sessions. The one with the most recent lastMessageTimeStamp is
     * returned, or null if there are none. This is a blocking call.
     */
    @Query("SELECT * FROM OlmSessions WHERE deviceKey = :theirIdentityKey AND mxUserIdentifier = :userIdentifier ORDER BY lastMessageTimeStamp DESC LIMIT 1")
    fun findLatestSession(userIdentifier: MxUserIdentifier, theirIdentityKey: String): OlmSession_Room?

    @Query("SELECT * FROM OlmSessions WHERE sessionID = :sessionID AND deviceKey = :deviceKey")
    fun observeSession(sessionID: String, deviceKey: String): Flow<OlmSession_Room?>

    /**
     * The peer's identity key is stored in the deviceKey column. A session is matched by that key
     * together with the session ID.
     */
    @Query("UPDATE OlmSessions SET pickled = :pickled WHERE sessionID = :sessionID AND deviceKey = :theirIdentityKey")
    fun updatePickled(sessionID: String, theirIdentityKey: String, pickled: String)

    @Query("DELETE FROM OlmSessions WHERE sessionID = :sessionID AND deviceKey = :theirIdentityKey")
    fun deleteSession(sessionID: String, theirIdentityKey: String)
}
