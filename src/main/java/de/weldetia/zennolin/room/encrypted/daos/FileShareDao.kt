/*
 * Room data access for the chats a file is shared with: reading a file together with its shares,
 * removing shares of given files, pruning one file's shares against a list of chat ids, and a
 * replacing bulk insert.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.weldetia.zennolin.room.encrypted.entities.FileShare_Room
import de.weldetia.zennolin.room.encrypted.relations.FileWithShares
import kotlinx.coroutines.flow.Flow

@Dao
interface FileShareDao : BaseDao<FileShare_Room> {
    @Query("SELECT * FROM file WHERE id = :fileID")
    @Transaction
    fun getWithShares(fileID: Long): Flow<FileWithShares?>

    @Query("DELETE FROM file_share WHERE file_id IN (:fileIDs)")
    fun deleteByFileIds(vararg fileIDs: Long)

    @Query(
        """DELETE FROM file_share WHERE file_id = :fileID 
        AND chat_id IN (SELECT chat_id FROM file_share WHERE file_share.chat_id NOT IN (:chatIDs))"""
    )
    fun replaceChatIds(fileID: Long, chatIDs: List<Long>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShares(entities: Collection<@JvmWildcard FileShare_Room>)
}
