/*
 * Room access to the Users table, plus writes to the VerifiedPublicKey table linked to it. Each
 * query returns a Flow that Room re-runs whenever a table it reads changes. The verified and
 * public-key variants load a user together with related rows, and the lite queries map only a few
 * columns into UserLite. Deletes and key upserts are suspend functions and must be called from a
 * coroutine.
 */
package de.weldetia.zennolin.users.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.weldetia.zennolin.room.encrypted.UserWithPublicKeys
import de.weldetia.zennolin.room.encrypted.VerifiedUser
import de.weldetia.zennolin.room.encrypted.daos.BaseDao
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin.users.db.VerifiedPublicKey
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao : BaseDao<User_Room> {

    @Transaction
    @Query("SELECT * FROM Users WHERE userID = :userID")
    fun getVerifiedUser(userID: Long): Flow<VerifiedUser?>

    @Transaction
    @Query("SELECT * FROM Users WHERE userID = :userID")
    fun getUserWithPublicKeys(userID: Long): Flow<UserWithPublicKeys?>

    @Query("SELECT * FROM Users WHERE userID IN (:userID)")
    fun getUsersByIdArray(vararg userID: Long): Flow<List<User_Room>?>

    @Query(
        "SELECT userID, firstName, lastName, image, active," +
                " online FROM Users WHERE userID = :userID"
    )
    /**
     * Emits null for an unknown user.
     */
    fun getUserLite(userID: Long): Flow<UserLite?>

    @Query(
        "SELECT userID, firstName, lastName, online, deleted," +
                " image, active FROM Users WHERE userID IN (:userID)"
    )
    fun getUserLitesByIdArray(vararg userID: Long): Flow<List<UserLite>>

    @Query("SELECT * FROM Users WHERE userID = :userID")
    fun getUser(userID: Long): Flow<User_Room?>

    @Query("SELECT * FROM Users WHERE userID IN (:userIDs)")
    fun getUsersByIdSet(userIDs: Set<Long>): Flow<List<User_Room>>

    /**
     * Yields rows whose IDs are in expected but not in alreadyAvailable, e.g. {1,2,3} and {2} give
     * users 1 and 3 if they are stored; an empty alreadyAvailable matches nothing, so every stored
     * user in expected is returned.
     */
    @Query("SELECT * FROM Users WHERE userID IN (:expected) AND NOT userID IN (:alreadyAvailable)")
    fun getMissingUsers(expected: Set<Long>, alreadyAvailable: Set<Long>): Flow<List<User_Room>>

    @Query("DELETE FROM Users WHERE userID IN (:userIDs)")
    suspend fun deleteUsersByIds(userIDs: LongArray)

    @Query("SELECT userID, firstName, lastName, online, deleted, image, active FROM Users")
    fun getAllUserLites(): Flow<List<UserLite>>

    @Query("SELECT * FROM Users")
    fun getAllUsers(): Flow<List<User_Room>>

    @Query("SELECT * FROM Users")
    @Transaction
    fun getAllVerifiedUsers(): Flow<List<VerifiedUser>>

    @Query("SELECT * FROM Users")
    @Transaction
    fun getAllUsersWithPublicKeys(): Flow<List<UserWithPublicKeys>>

    @Query("DELETE FROM Users WHERE userID = :userID")
    suspend fun deleteUserById(userID: Long)

    /**
     * REPLACE deletes any row that clashes on a unique key before inserting, so each entity
     * overwrites the stored one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertVerifiedPublicKeys(entities: Collection<VerifiedPublicKey>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertVerifiedPublicKeyArray(entities: Array<VerifiedPublicKey>)

    /**
     * Removes the keys of users outside the given set; an empty collection makes NOT IN true for
     * every row and clears the whole table.
     */
    @Query("DELETE FROM VerifiedPublicKey WHERE NOT userID IN (:userIDs)")
    suspend fun deleteVerifiedPublicKeysNotIn(userIDs: Collection<Long>)

    @Query("DELETE FROM VerifiedPublicKey WHERE userID = :userID")
    suspend fun deleteVerifiedPublicKeysForUser(userID: Long)

}
