/*
 * Maps each picker section to a bundle key, a position, a header title and a one-digit numeric
 * prefix that is put in front of model IDs, so IDs from different sections stay distinct in one
 * adapter.
 */
package de.weldetia.zennolin.selection.model

import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import kotlin.jvm.JvmStatic

enum class SelectionItem(
    val key: String,
    val position: Int,
    private val prefixID: Long,
    @StringRes val headerTitleRes: Int
) {
    USER("key_user_ids", 2, 1, R.string.contacts),
    CONVERSATION("key_conversation_ids", 1, 2, R.string.conversations),
    CHANNEL("key_channel_ids", 0, 3, R.string.channels);

    fun reTransformID(adapterID: Long): Long {
        return adapterID.toString().removePrefix(prefixID.toString()).toLong()
    }

    /**
     * Joins the decimal strings. For example, USER with 42 gives 142, which reTransformID turns
     * back into 42 and byAdapterID maps back to USER.
     */
    fun transformID(modelID: Long): Long {
        return "$prefixID$modelID".toLong()
    }

    fun transformIDs(modelIDs: List<Long>) = modelIDs.map { transformID(it) }

    companion object {
        @JvmStatic
        fun byAdapterID(adapterID: Long) = values().firstOrNull {
            adapterID.toString().startsWith(it.prefixID.toString())
        }

        @JvmStatic
        fun byKey(key: String) = values().find { it.key == key }
    }
}
