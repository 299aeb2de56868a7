/*
 * Room queries for DBTimeStorage rows, which are identified by type and key together; beyond
 * BaseDao they find or delete single rows, delete by type, delete all, or drop expired ones.
 */
package de.weldetia.zennolin.time_storage.room

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.daos.BaseDao
import de.weldetia.zennolin.time_storage.TimeStorageType

@Dao
interface TimeStorageDao : BaseDao<DBTimeStorage> {

    @Query("DELETE FROM DBTimeStorage WHERE type = :type AND `key` = :key")
    fun deleteByTypeAndKey(type: TimeStorageType, key: String)

    @Query("SELECT * FROM DBTimeStorage WHERE type = :type AND `key` = :key")
    fun findByTypeAndKey(type: TimeStorageType, key: String): DBTimeStorage?

    @Query("DELETE FROM DBTimeStorage WHERE type = :type")
    fun deleteByType(type: TimeStorageType)

    @Query("DELETE FROM DBTimeStorage")
    fun deleteAllEntries()

    /**
     * strftime gives Unix seconds, so multiplying by 1000 matches the millisecond invalid column.
     */
    @Query("DELETE FROM DBTimeStorage WHERE invalid < strftime('%s','now') * 1000")
    fun deleteExpiredEntries()
}
