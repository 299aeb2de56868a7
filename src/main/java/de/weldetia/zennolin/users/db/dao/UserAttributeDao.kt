/*
 * Reads and prunes the UserAttributes rows of one user; the visible-attributes Flow re-runs
 * whenever this table changes, so deletes made here reach its collectors.
 */
package de.weldetia.zennolin.users.db.dao

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.daos.BaseDao
import de.weldetia.zennolin.users.db.UserAttribute_Room
import kotlinx.coroutines.flow.Flow

@Dao
interface UserAttributeDao : BaseDao<UserAttribute_Room> {

    @Query("DELETE FROM UserAttributes WHERE userID = :userID")
    suspend fun deleteUserAttributes(userID: Long)

    /**
     * Keeps only the listed company attribute IDs for the user, e.g. rows with IDs 4, 5 and 6 and
     * a list of {5} leave only 5; an empty list matches nothing, so NOT IN holds and every
     * attribute of that user is removed.
     */
    @Query("DELETE FROM UserAttributes WHERE userID = :userID AND companyUserAttributeID NOT IN (:companyUserAttributeID)")
    fun deleteUserAttributesExcept(userID: Long, companyUserAttributeID: Collection<Long>)

    @Query("SELECT * FROM UserAttributes WHERE userID = :userID AND isVisible = 1")
    fun getVisibleUserAttributes(userID: Long): Flow<List<UserAttribute_Room>>
}
