/*
 * Declares the Room queries for conversation rows. The Flow methods emit again after each write to
 * Conversations, while getById and getByIds read once and block the caller. Each id collection is
 * expanded into an SQL IN list.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import kotlinx.coroutines.flow.Flow

/**
 * Conversation rows; insert, update and delete come from BaseDao.
 */
@Dao
interface ConversationDao : BaseDao<Conversation_Room> {

    @Query("SELECT * FROM Conversations WHERE conversation_id = :id")
    fun observeConversation(id: Long): Flow<Conversation_Room?>

    @Query("SELECT * FROM Conversations WHERE conversation_id IN (:ids)")
    fun observeConversations(ids: Collection<Long>): Flow<List<Conversation_Room>>

    @Query("SELECT * FROM Conversations")
    fun getAll(): Flow<List<Conversation_Room>>

    /**
     * One-shot blocking read that returns null when no row has the id, unlike the Flow-based
     * observers.
     */
    @Query("SELECT * FROM Conversations WHERE conversation_id = :id")
    fun getById(id: Long): Conversation_Room?

    @Query("SELECT * FROM Conversations WHERE conversation_id IN (:ids)")
    fun getByIds(ids: Collection<Long>): List<Conversation_Room>

    /** [pattern] is an SQL LIKE pattern on the conversation name. */
    @Query("SELECT * FROM Conversations WHERE name LIKE :pattern")
    fun search(pattern: String): Flow<List<Conversation_Room>>

    @Query("DELETE FROM Conversations WHERE conversation_id = :id")
    fun deleteConversation(id: Long)

    @Query("DELETE FROM Conversations WHERE conversation_id IN (:ids)")
    fun deleteConversations(ids: Collection<Long>)
}
