/*
 * Names the place files are stored: a folder kind paired with the ID of the storage it belongs to,
 * such as the current user for personal files. The pair can be parcelled to pass between screens.
 * getType and byChatType translate between FolderType and the API's Type and ChatType enums, and
 * each returns null where no counterpart exists. Each FolderType also carries the title and
 * empty-list text to show for it.
 */
package de.weldetia.zennolin.cloud.model

import android.os.Parcelable
import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.other.extensions.getCurrentUserId
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.Type
import kotlinx.parcelize.Parcelize

@Parcelize
data class StorageType(val folderType: FolderType, val storageID: Long) : Parcelable {

    /**
     * CHATS has no API type, so it maps to null, and callers must handle that.
     */
    fun getType(): Type? {
        return when (folderType) {
            FolderType.PERSONAL -> Type.Personal
            FolderType.CHANNEL -> Type.CHANNEL
            FolderType.CONVERSATION -> Type.CONVERSATION
            else -> null
        }
    }

    enum class FolderType(@StringRes val titleRes: Int, @StringRes val placeholderRes: Int) {
        PERSONAL(R.string.cloud_personal_title, R.string.no_files),
        CHATS(R.string.cloud_chats_title, R.string.no_files_in_chats),
        CONVERSATION(R.string.shared_files, R.string.no_files),
        CHANNEL(R.string.shared_files, R.string.no_files);

        companion object {
            @JvmStatic
            fun byChatType(chatType: ChatType): FolderType? {
                return when (chatType) {
                    ChatType.CONVERSATION -> CONVERSATION
                    ChatType.CHANNEL -> CHANNEL
                    else -> null
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun createPersonal(): StorageType = StorageType(FolderType.PERSONAL, getCurrentUserId())

        /** The storage shown when none is named: the personal files. */
        @JvmStatic
        fun createDefault(): StorageType = createPersonal()
    }
}
