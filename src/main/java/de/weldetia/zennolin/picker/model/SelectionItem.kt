/*
 * Puts user, conversation and channel ids into one adapter id space: each id is multiplied by ten
 * and its type's prefix digit is added, and it can be decoded back. position and headerTitleRes
 * set each type's section order and header.
 */
package de.weldetia.zennolin.picker.model

import androidx.annotation.StringRes
import de.weldetia.zennolin.R

enum class SelectionItem(val key: String, val position: Int, private val prefixID: Long, @StringRes val headerTitleRes: Int) {
    USER("key_user_ids", 2, 1, R.string.contacts),
    CONVERSATION("key_conversation_ids", 1, 2, R.string.conversations),
    CHANNEL("key_channel_ids", 0, 3, R.string.channels);

    /**
     * Example: CONVERSATION maps model id 7 to 72, and reTransformID(72) gives (72 - 2) / 10 = 7.
     */
    fun reTransformID(adapterID: Long) = (adapterID - prefixID) / 10

    fun transformID(modelID: Long): Long = (modelID * 10) + prefixID

    fun transformIDs(modelIDs: List<Long>): List<Long> = modelIDs.map { transformID(it) }

    companion object {
        @JvmStatic
        fun byAdapterID(adapterID: Long): SelectionItem? {
            values().forEach {
                if (getPrefixID(adapterID) == it.prefixID) {
                    return it
                }
            }
            return null
        }

        @JvmStatic
        fun byKey(key: String): SelectionItem? {
            values().forEach {
                if (it.key == key) {
                    return it
                }
            }
            return null
        }

        @JvmStatic
        fun getPrefixID(adapterID: Long) = adapterID % 10
    }

}
