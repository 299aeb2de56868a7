/*
 * Room data access for share links of files: observing the link of one file, deleting by file and
 * a replacing bulk insert.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import kotlinx.coroutines.flow.Flow

@Dao
interface ShareLinkDao : BaseDao<ShareLink_Room> {
    /**
     * limit 1 yields a single link even if several rows share the file id, and null while there is
     * none.
     */
    @Query("SELECT * FROM sharelink WHERE file_id = :fileID limit 1")
    fun getByFileId(fileID: Long): Flow<ShareLink_Room?>

    /**
     * Matches against fileID.
     */
    @Query("DELETE FROM sharelink WHERE fileID = :fileID")
    fun deleteByFileId(fileID: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entries: Array<ShareLink_Room>)
}
