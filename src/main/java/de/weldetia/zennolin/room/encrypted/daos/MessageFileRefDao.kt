/*
 * Room access for the links between messages and files: listing a message's file ids and dropping
 * every link of given files.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.MessageFileRef

@Dao
interface MessageFileRefDao : BaseDao<MessageFileRef> {
    @Query("SELECT file_id FROM file_messageId_relations WHERE message_id = :messageID")
    fun getFileIdsByMessage(messageID: Long): List<Long>

    @Query("DELETE FROM file_messageId_relations WHERE file_id IN (:fileIDs)")
    suspend fun deleteByFileIds(fileIDs: LongArray)
}
