/*
 * Room access to UserPublicKey rows, each tagged with a user and a KeyPairType. Lookups work by
 * user, by user and type, or by sets of users, and all of them are observed as Flows that re-emit
 * on table changes. Suspend deletes remove either one type or all keys of a user.
 */
package de.weldetia.zennolin.users.db.dao

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.daos.BaseDao
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin_api.model.enums.KeyPairType
import kotlinx.coroutines.flow.Flow

@Dao
interface UserPublicKeyDao : BaseDao<UserPublicKey> {

    /**
     * If the user has several keys, Room maps only the first row the query returns, and no type
     * filter decides which one; getUserPublicKeyByType or getUserPublicKeys give a definite
     * result.
     */
    @Query("SELECT * FROM UserPublicKey WHERE userID = :userID")
    fun getUserPublicKey(userID: Long): Flow<UserPublicKey?>

    @Query("SELECT * FROM UserPublicKey WHERE userID = :userID AND type = :type")
    fun getUserPublicKeyByType(userID: Long, type: KeyPairType): Flow<UserPublicKey?>

    @Query("SELECT * FROM UserPublicKey WHERE userID IN (:userIDs)")
    fun getUserPublicKeysByUserIds(userIDs: Set<Long>): Flow<List<UserPublicKey>>

    /**
     * Combines the set filter with a type filter, so users without a key of that type simply have
     * no entry in the list.
     */
    @Query("SELECT * FROM UserPublicKey WHERE userID IN (:userIDs) AND type = :type")
    fun getUserPublicKeysByUserIdsAndType(
        userIDs: Set<Long>,
        type: KeyPairType
    ): Flow<List<UserPublicKey>>

    @Query("SELECT * FROM UserPublicKey WHERE userID = :userID")
    fun getUserPublicKeys(userID: Long): Flow<List<UserPublicKey>>

    @Query("SELECT * FROM UserPublicKey")
    fun getAllUserPublicKeys(): Flow<List<UserPublicKey>>

    @Query("DELETE FROM UserPublicKey WHERE userID = :userID AND type = :type")
    suspend fun deleteUserPublicKeyByType(userID: Long, type: KeyPairType)

    @Query("DELETE FROM UserPublicKey WHERE userID = :userID")
    suspend fun deleteUserPublicKeys(userID: Long)

}
