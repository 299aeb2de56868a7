/*
 * Room access to the GROUPS table: observe all groups or one group by ID, and delete a group by
 * ID; inserts and updates come from BaseDao.
 */
package de.weldetia.zennolin.users.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.daos.BaseDao
import de.weldetia.zennolin.users.db.Group_Room

@Dao
interface GroupDao : BaseDao<Group_Room> {

    @Query("SELECT * FROM GROUPS")
    fun getAllGroups(): LiveData<List<Group_Room>>

    @Query("DELETE FROM GROUPS WHERE ID = :groupID")
    fun deleteGroupById(groupID: Long)

    /**
     * The LiveData holds null while no row has this ID, and Room re-runs the query whenever the
     * GROUPS table changes.
     */
    @Query("SELECT * FROM GROUPS WHERE ID = :groupID")
    fun getGroupById(groupID: Long): LiveData<Group_Room>

}
