/*
 * Stores one row for each pair of a shared file and a chat, holding the chat's name, image, type
 * and member counts. The row also acts as a ChatImageModel, so it can be shown like a chat. Some
 * members are forwarded to interface defaults, and others are set here, such as the image used as
 * the download URL and a fixed unread count. toRoom builds a row from an API FileShare and a file
 * id given by the caller.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import de.weldetia.zennolin.other.extensions.appendToLong
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.interfaces.ChatImageModel
import de.weldetia.zennolin_api.interfaces.UserImageModel
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.cloud.FileShare
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.Type
import kotlinx.parcelize.Parcelize

@Entity
@Parcelize
data class FileShare_Room(
    /** The FileID of the [FileShare]. */
    @ColumnInfo val fileID: Long,

    /** ID of the [FileShare]d chat. */
    @ColumnInfo val chatID: Long,

    /** Type of the shared chat. */
    override val chatType: ChatType,

    /** Name of the chat. */
    val name: String,

    /** Icon-URL of the chat. */
    val image: String?,

    /** Date of the share. */
    val sharedAt: APIDate,

    val firstMemberID: Long,

    override var memberCount: Long,

    var deletedMemberCount: Long,

    /** Type of the shared channel. */
    val channelType: ChannelType?
) : RoomEntity<Long>, ChatImageModel, Parcelable {

    /**
     * Combines fileID and chatID into one key, so the same file shared into several chats gets a
     * separate key for each chat.
     */
    override fun getPrimaryKey(): Long = fileID.appendToLong(chatID)
    /**
     * getId returns chatID, but the chatId property returns firstMemberID. Use each one
     * accordingly.
     */
    override fun getId(): Long = chatID
    /**
     * The qualified super call picks the ChatImageModel default for this member.
     */
    override val type: Type
        get() = super<ChatImageModel>.type

    override val isArchived: Boolean
        get() = super.isArchived
    override val isPinned: Boolean
        get() = super.isPinned
    /**
     * The chat icon URL is used as the image download URL.
     */
    override val downloadUrl: String?
        get() = image
    /**
     * toRoom fills this value from FileShare.chatId, while chatID comes from getChatId2.
     */
    override val chatId: Long
        get() = firstMemberID
    /**
     * Shares keep no unread count, so this is always -1.
     */
    override val unreadCount: Int
        get() = -1
    override val userImage: UserImageModel?
        get() = super.userImage
    override val displayName: String
        get() = super.displayName
    override val isFileBased: Boolean
        get() = super<ChatImageModel>.isFileBased

    override fun findFile(fileName: String): File? = super<ChatImageModel>.findFile(fileName)

    companion object {
        // Column name of fileID, for queries that select all shares of one file.
        const val COL_RESOURCE_ID = "fileID"

        fun FileShare.toRoom(fileID: Long): FileShare_Room {
            return FileShare_Room(
                fileID = fileID,
                chatID = this.getChatId2(),
                chatType = chatType,
                name = name,
                image = image,
                sharedAt = sharedAt,
                firstMemberID = this.chatId,
                memberCount = memberCount,
                deletedMemberCount = deletedMemberCount,
                channelType = channelType
            )
        }
    }
}
