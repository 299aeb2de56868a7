/*
 * Observes, re-pickles and deletes outbound group session rows, selected by mxRoomID alone.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.MgOutboundGroupSession
import kotlinx.coroutines.flow.Flow

@Dao
interface MgOutboundGroupSessionDao : BaseDao<MgOutboundGroupSession> {

    /**
     * If several rows share the room ID, Room emits the first row the query returns; it emits null
     * when none match.
     */
    @Query("SELECT * FROM MgOutboundGroupSessions WHERE mxRoomID = :mxRoomID")
    fun observeSessionByRoom(mxRoomID: String): Flow<MgOutboundGroupSession?>

    @Query("UPDATE MgOutboundGroupSessions SET pickled = :pickled WHERE mxRoomID = :mxRoomID")
    fun updatePickled(mxRoomID: String, pickled: String)

    @Query("DELETE FROM MgOutboundGroupSessions WHERE mxRoomID = :mxRoomID")
    fun deleteSessionsByRoom(mxRoomID: String)

}
