/*
 * Enumerates sticker categories, each tied to a StickerGroup, a numeric ID within it and a label
 * string resource. Its key is the group name plus the ID, and the companion resolves keys through
 * a map built once, falling back to NONE.
 */
package de.weldetia.zennolin.chat.sticker.model

import androidx.annotation.StringRes

import de.weldetia.zennolin.R

enum class StickerCategory(val stickerGroup: StickerGroup, val categoryID: Int, @StringRes val stringRes: Int) {

    // emojis
    BASIC(StickerGroup.THW_EMOJI, 0, R.string.sticker_default),
    EQUIPMENT(StickerGroup.THW_EMOJI, 1, R.string.sticker_equipment),
    INTERACTIONS(StickerGroup.THW_EMOJI, 2, R.string.sticker_interactions),
    YOUTH(StickerGroup.THW_EMOJI, 3, R.string.sticker_youth),
    SITUATIONS(StickerGroup.THW_EMOJI, 4, R.string.sticker_situations),

    //TACTICS
    BASIC_TACTICS(StickerGroup.THW_TACTICS, 0, R.string.tactics),

    //unknown
    NONE(StickerGroup.NONE, -1, -1);

    val uniqueString: String
        get() = buildUniqueString(stickerGroup, categoryID)

    companion object {
        // Keys stay distinct although IDs repeat across groups: BASIC maps to "thw_emojis0",
        // BASIC_TACTICS to "tactics0".
        val map = StickerCategory.values().associateBy { it.uniqueString }
        fun findByUniqueString(uniqueString: String?): StickerCategory {
            return map[uniqueString] ?: NONE
        }

        fun buildUniqueString(group: StickerGroup, categoryID: Int): String {
            return group.groupName + categoryID
        }
    }
}
