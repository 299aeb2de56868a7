/*
 * Room data access for file rows: observable and one-shot lookups by id, owner, type and parent
 * folder, a recursive query that gathers files with everything beneath them, moving a file to
 * another folder, and replacing bulk inserts and deletes by id or chat. Flow-returning queries
 * re-emit whenever their table changes, and the two default methods wrap such flows in
 * distinctUntilChanged so collectors skip repeated equal lists.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.weldetia.zennolin.other.extensions.getCurrentUserId
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.model.enums.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

@Dao
interface FileDao : BaseDao<File_Room> {
    @Query("SELECT * FROM file WHERE id = :fileID")
    fun getFile(fileID: Long): Flow<File_Room?>

    /**
     * The recursive CTE starts with the rows whose file_id is in ids, then keeps adding rows whose
     * parentID equals a file_id already collected. A folder id therefore yields the folder, its
     * children, their children and so on, and UNION ALL lists a file twice if both it and one of
     * its ancestors are passed in.
     */
    @Query("WITH ToRemove AS (SELECT * FROM files WHERE file_id IN (:ids) UNION ALL SELECT t1.* FROM files t1 INNER JOIN ToRemove v ON t1.parentID = v.file_id) SELECT * FROM ToRemove")
    fun observeFileWithDescendants(vararg ids: Long): Flow<List<File_Room>>

    @Query("SELECT * FROM file WHERE id IN (:fileIDs)")
    fun getByFileIds(vararg fileIDs: Long): Flow<List<File_Room>>

    @Query("SELECT * FROM file WHERE id == :fileID")
    fun getFileById(fileID: Long): File_Room?

    @Query("SELECT file.* FROM file WHERE id IN (:fileIDs)")
    fun getFilesByIdsSync(vararg fileIDs: Long): List<File_Room>

    /**
     * Returns every file whose uploaded_at differs from the given value; rows with a NULL
     * uploaded_at never match, because a comparison with NULL is not true in SQL.
     */
    @Query("SELECT file.* FROM file WHERE file.uploaded_at != :uploaded")
    fun getUploadedFiles(uploaded: Long): Flow<List<File_Room>>

    /**
     * Unlike getFilesByIdsSync this one suspends; an empty array matches nothing.
     */
    @Query("SELECT file.* FROM file WHERE id IN (:fileIDs)")
    suspend fun getFilesByIds(fileIDs: LongArray): List<File_Room>?

    // Emits only when the result actually changes
    @Transaction
    fun getByFolderTypeUntilChange(type: Array<Type>, owner: Long = getCurrentUserId()): Flow<List<File_Room>> {
        // The default owner is computed again on each call, so it follows whichever user is
        // current at that moment.
        return getByTypeAndOwner(type, owner).distinctUntilChanged()
    }

    @Query("SELECT file.* FROM file WHERE type IN (:type) AND owner = :owner")
    fun getByTypeAndOwner(type: Array<Type>, owner: Long): Flow<List<File_Room>>

    @Query("DELETE FROM file WHERE id IN (:fileIDs)")
    suspend fun deleteByIds(fileIDs: LongArray)

    // Emits only when the result actually changes
    @Transaction
    fun getByFolderTypeFlow(folderID: Long, type: String, typeID: Long): Flow<List<File_Room>> {
        return getByFolderTypeAndId(folderID, type, typeID).distinctUntilChanged()
    }

    @Query("SELECT file.* FROM file WHERE parent = :folderID AND filetype = :type AND filetype_id = :typeID")
    fun getByFolderTypeAndId(folderID: Long, type: String, typeID: Long): Flow<List<File_Room>>

    /**
     * Null both when no row has this id and when its parent column is NULL.
     */
    @Query("SELECT file.parent from file WHERE id = :fileID")
    fun getFolderIdOf(fileID: Long): Long?

    @Query("UPDATE file SET parent = :parent WHERE id = :fileID")
    fun updateFolderOf(fileID: Long, parent: Long)

    /**
     * All four columns must match; if several rows do, Room maps only the first one.
     */
    @Query("SELECT * FROM file WHERE parent = :parentFolderID AND type = :type AND filetype_id = :fileTypeID AND name = :filename")
    fun findFile(parentFolderID: Long, type: Type, fileTypeID: Long, filename: String): Flow<File_Room>

    /**
     * REPLACE removes a row that conflicts with a new one and inserts the new one, so a file
     * already stored under the same key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFileCollection(files: Collection<@JvmWildcard File_Room>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFileArray(files: Array<File_Room>)

    /** Deletes the files of one chat: those of the chat's file type whose type id is the chat's id. */
    @Query("DELETE FROM Files WHERE fileType = :type AND typeID = :chatID")
    fun deleteByChat(chatID: Long, type: Type)

    /**
     * The batch form of deleteByChat, in one statement; an empty collection deletes nothing.
     */
    @Query("DELETE FROM Files WHERE fileType = :type AND typeID IN (:chatIDs)")
    fun deleteByChats(chatIDs: Collection<Long>, type: Type)
}
