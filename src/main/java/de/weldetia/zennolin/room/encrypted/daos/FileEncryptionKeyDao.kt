/*
 * Looks up and observes the AES key stored for a file ID, next to the BaseDao methods.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.FileEncryptionKey_Room
import kotlinx.coroutines.flow.Flow

@Dao
interface FileEncryptionKeyDao : BaseDao<FileEncryptionKey_Room> {

    /**
     * The unique fileID index lets at most one row match; the result is null when none does.
     */
    @Query("SELECT * FROM FileEncryptionKeys WHERE fileID = :fileID")
    suspend fun findKeyByFileId(fileID: Long): FileEncryptionKey_Room?

    @Query("SELECT * FROM FileEncryptionKeys WHERE fileID = :fileID")
    fun observeKeyById(fileID: Long): Flow<FileEncryptionKey_Room?>
}
