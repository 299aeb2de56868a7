/*
 * Reads the VerifiedPublicKey table, either alone or joined to related keys through
 * VerifiedWithPublicKeys, and deletes a user's entries. UserDao also upserts and deletes rows of
 * this table, so the Flows here re-emit after those writes too.
 */
package de.weldetia.zennolin.users.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import de.weldetia.zennolin.room.encrypted.VerifiedWithPublicKeys
import de.weldetia.zennolin.room.encrypted.daos.BaseDao
import de.weldetia.zennolin.users.db.VerifiedPublicKey
import kotlinx.coroutines.flow.Flow

@Dao
interface VerifiedPublicKeyDao : BaseDao<VerifiedPublicKey> {

    @Transaction
    @Query("SELECT * FROM VerifiedPublicKey WHERE userID = :userID")
    fun getVerifiedWithPublicKeys(userID: Long): Flow<VerifiedWithPublicKeys?>

    @Transaction
    @Query("SELECT * FROM VerifiedPublicKey")
    fun getAllVerifiedWithPublicKeys(): Flow<List<VerifiedWithPublicKeys>>

    @Query("SELECT * FROM VerifiedPublicKey WHERE userID = :userID")
    fun getVerifiedPublicKey(userID: Long): Flow<VerifiedPublicKey?>

    @Query("SELECT * FROM VerifiedPublicKey")
    fun getAllVerifiedPublicKeys(): Flow<List<VerifiedPublicKey>>

    @Query("DELETE FROM VerifiedPublicKey WHERE userID = :userID")
    suspend fun deleteVerifiedPublicKeysByUserId(userID: Long)
}
