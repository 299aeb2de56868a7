/*
 * Room data access for users, giving full rows or UserLite projections for one or many ids, plus
 * bulk deletes and replacing inserts from a collection or an array.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.User_Room
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao : BaseDao<User_Room> {
    @Query("SELECT * FROM user WHERE uId = :userID")
    fun getById(userID: Long): Flow<User_Room?>

    /**
     * The inner select takes only the columns UserLite is built from, so Room maps those names
     * onto UserLite without loading the whole row.
     */
    @Query("SELECT lite_user.* FROM (SELECT uId, firstname, lastname, nickname, company, avatar_version, last_seen, status, status_note, status_date from user WHERE uId = :userID) as lite_user")
    fun getLiteById(userID: Long): Flow<UserLite?>

    /**
     * The vararg ids expand into the IN list; ids without a stored user are simply missing from
     * the result.
     */
    @Query("SELECT * FROM user WHERE uId IN (:userID)")
    fun getByUserIds(vararg userID: Long): Flow<List<User_Room>>

    @Query("SELECT lite_user.* FROM (SELECT uId, firstname, lastname, nickname, company, avatar_version, last_seen, status, status_note, status_date from user WHERE uId IN (:userID)) as lite_user")
    fun getLitesByUserIds(vararg userID: Long): Flow<List<UserLite>>

    @Query("DELETE FROM user WHERE uId IN (:userIDs)")
    suspend fun deleteByUserIds(userIDs: LongArray)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: Collection<@JvmWildcard User_Room>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserArray(users: Array<User_Room>)
}
