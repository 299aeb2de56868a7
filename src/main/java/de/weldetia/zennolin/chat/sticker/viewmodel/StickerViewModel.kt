/*
 * Exposes sticker data for a picker. Writing a StickerGroup into group makes categories switch to
 * that group's category list from StickerRepository. Stickers for one category are fetched on
 * demand. group starts as StickerGroup.NONE, so an observer of categories first gets the NONE
 * group's list.
 */
package de.weldetia.zennolin.chat.sticker.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import de.weldetia.zennolin.chat.sticker.model.StickerCategory
import de.weldetia.zennolin.chat.sticker.model.StickerGroup
import de.weldetia.zennolin.chat.sticker.repository.StickerRepository
import de.weldetia.zennolin.other.extensions.mutableLiveDataOf
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room
import de.weldetia.zennolin.viewmodel.BaseViewModel

class StickerViewModel : BaseViewModel() {
    val group: MutableLiveData<StickerGroup> = mutableLiveDataOf(StickerGroup.NONE)

    val categories: LiveData<List<StickerCategory>> = group.switchMap { loadCategories(it) }

    /**
     * Each call hands back the repository's LiveData directly, with no caching in this view model.
     */
    fun getStickersByCategory(category : StickerCategory): LiveData<List<Sticker_Room>> = StickerRepository.getStickersByCategory(category)

    companion object {
        private fun loadCategories(group: StickerGroup) = StickerRepository.getCategoriesByGroup(group)
    }
}
