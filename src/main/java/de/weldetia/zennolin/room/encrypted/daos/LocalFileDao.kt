/*
 * Room data access for local file records, where every lookup and delete filters on both id and
 * FileType, so an id alone never selects a record. getFlowFile wraps the observable single lookup
 * so collectors only see changed values.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.file_management.LocalFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

@Dao
interface LocalFileDao : BaseDao<LocalFile> {

    @Query("DELETE FROM localfile WHERE type = :fileType")
    fun deleteFileByType(fileType: FileType)

    /**
     * A synchronous read; Room refuses it on the main thread unless the database allows that.
     */
    @Query("SELECT * FROM localfile WHERE type = :fileType")
    fun getFilesByType(fileType: FileType): List<LocalFile>?

    @Query("SELECT * FROM localfile WHERE id = :id AND type = :fileType")
    fun getFileWithId(id: Long, fileType: FileType): Flow<LocalFile?>

    @Query("SELECT * FROM localfile WHERE id IN (:ids) AND type = :fileType")
    fun getFilesWithIds(fileType: FileType, vararg ids: Long): Flow<List<LocalFile>>

    /**
     * Reads only the file column as stored; null when no record matches.
     */
    @Query("SELECT file FROM localfile WHERE id = :id AND type = :fileType")
    fun getFileUriWithId(id: Long, fileType: FileType): String?

    // Emits only when the file actually changes
    @Transaction
    fun getFlowFile(id: Long, fileType: FileType): Flow<LocalFile?> {
        // Room re-runs the query on any change to the localfile table, even to other records, and
        // distinctUntilChanged drops the equal results this repeats.
        return getFileWithId(id, fileType).distinctUntilChanged()
    }

    @Query("DELETE FROM localfile WHERE id = :id AND type = :fileType")
    fun removeFileWithId(id: Long, fileType: FileType)

    @Query("SELECT * FROM localfile WHERE id = :id AND type = :fileType")
    fun getSingleFileWithId(id: Long, fileType: FileType): LocalFile?
}
