/*
 * Lists sticker groups with their name and label resource; getStickerGroup resolves a name through
 * a map built once, returning NONE for null or unknown names.
 */
package de.weldetia.zennolin.chat.sticker.model

import androidx.annotation.StringRes

import de.weldetia.zennolin.R

import kotlin.jvm.JvmStatic

enum class StickerGroup(val groupName: String, @StringRes val stringRes: Int) {

    THW_EMOJI("thw_emojis", R.string.thw_emojis),
    THW_TACTICS("tactics", R.string.tactics),

    //unknown
    NONE("", R.string.unknown);

    companion object {
        val map = values().associateBy(StickerGroup::groupName)

        @JvmStatic
        fun getStickerGroup(groupName: String?): StickerGroup {
            return map[groupName] ?: NONE
        }
    }
}
