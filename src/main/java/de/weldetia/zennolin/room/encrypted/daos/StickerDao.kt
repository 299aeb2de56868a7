/*
 * Room data access for stickers, found by the id column passed as name, by group and category, or
 * as the categories of a group, plus counting, wiping and a replacing bulk insert.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.weldetia.zennolin.chat.sticker.model.StickerCategory
import de.weldetia.zennolin.chat.sticker.model.StickerGroup
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room

@Dao
interface StickerDao : BaseDao<Sticker_Room> {
    /**
     * Synchronous twin of getByNameLive; the name is compared with the id column.
     */
    @Query("SELECT * FROM sticker WHERE id = :name")
    fun findByName(name: String): Sticker_Room?

    @Query("SELECT * FROM sticker WHERE id = :name")
    fun getByNameLive(name: String): LiveData<Sticker_Room?>

    @Query("SELECT * FROM sticker WHERE group_name = :stickerGroup AND category_name = :category")
    fun getByGroupAndCategory(stickerGroup: StickerGroup, category: StickerCategory): LiveData<List<Sticker_Room>>

    @Query("SELECT COUNT(*) FROM sticker")
    fun countAll(): Int

    @Query("DELETE FROM sticker")
    fun deleteAll()

    /**
     * DISTINCT lists each category of the group once, however many stickers it holds.
     */
    @Query("SELECT DISTINCT category_name FROM sticker WHERE group_name = :stickerGroup")
    fun getCategoriesByGroup(stickerGroup: StickerGroup): LiveData<List<StickerCategory>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entries: Collection<@JvmWildcard Sticker_Room>)
}
