/*
 * Room data access for invitations: deletion by id, LiveData lookups by chat and by invitee within
 * a chat, and bulk insert and update.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room

@Dao
interface InvitationDao : BaseDao<Invitation_Room> {
    @Query("DELETE FROM invitation WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: LongArray)

    @Query("SELECT * FROM invitation WHERE chat_id = :id")
    fun getInvitationsById(id: Long): LiveData<List<Invitation_Room>>

    /**
     * Emits null while no invitation matches both the invitee and the chat.
     */
    @Query("SELECT * FROM invitation WHERE invitee = :inviteeID AND chat_id = :id")
    fun getByInviteeAndId(inviteeID: Long, id: Long): LiveData<Invitation_Room?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(value: Collection<@JvmWildcard Invitation_Room>)

    @Update
    suspend fun updateAll(invitations: Array<Invitation_Room>)
}
