/*
 * Gives access to sticker rows through the stickerDao of the inherited db, as blocking calls,
 * LiveData queries and work handed to AppExecutors. observeStickerByName looks a sticker up on the
 * disk thread. If the row is missing, it moves to the main thread, observes that name's LiveData
 * and reloads the sticker mapping, so that a later insert can deliver the row. insertStickers runs
 * the insert in a coroutine started through launch.
 */
package de.weldetia.zennolin.chat.sticker.repository

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData

import de.weldetia.zennolin.chat.sticker.model.StickerCategory
import de.weldetia.zennolin.chat.sticker.model.StickerGroup
import de.weldetia.zennolin.chat.sticker.util.StickerUtils
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.observeOnceForever
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room

import kotlinx.coroutines.launch

import kotlin.jvm.JvmStatic

object StickerRepository : BaseRepository() {

    /**
     * Blocking count query, so it must run off the main thread, as resetMappingIfEmpty does on the
     * disk executor.
     */
    @WorkerThread
    @JvmStatic
    fun getStickerCount() = db.stickerDao().countAll()

    @JvmStatic
    fun clearStickersInBackground(){
        AppExecutors.getInstance().executeOnDiskIO { clearStickers() }
    }

    private fun clearStickers(){
        db.stickerDao().deleteAll()
    }

    @JvmStatic
    fun getCategoriesByGroup(group: StickerGroup): LiveData<List<StickerCategory>> {
        return db.stickerDao().getCategoriesByGroup(group)
    }

    @JvmStatic
    fun getStickerByName(name: String) = db.stickerDao().getByNameLive(name)

    @JvmStatic
    fun getStickersByCategory(stickerCategory: StickerCategory) = db.stickerDao().getByGroupAndCategory(stickerCategory.stickerGroup, stickerCategory)

    @JvmStatic
    fun observeStickerByName(name: String, onChanged: (Sticker_Room) -> Unit) {
        AppExecutors.getInstance().executeOnDiskIO { loadStickerByName(name, onChanged) }
    }

    /**
     * Runs on the disk thread: an existing row reaches onChanged right here on that thread, a
     * missing one later through LiveData on the main thread.
     */
    private fun loadStickerByName(name: String, onChanged: (Sticker_Room) -> Unit) {
        db.stickerDao().findByName(name)?.let {
            onChanged(it)
        } ?: run {
            AppExecutors.getInstance().executeOnMainThread { observeStickerAndReload(name, onChanged) }
        }
    }

    /**
     * The observer is registered before the reload so that rows inserted by it can reach
     * onChanged; the null check drops emissions without a row.
     */
    private fun observeStickerAndReload(name: String, onChanged: (Sticker_Room) -> Unit) {
        getStickerByName(name).observeOnceForever { it?.let(onChanged) }
        StickerUtils.loadStickerMapping(App.getContext())
    }

    @JvmStatic
    fun insertStickers(stickers: List<Sticker_Room>) {
        launch {
            db.stickerDao().insertCollection(stickers)
        }
    }
}
