package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import de.weldetia.zennolin.other.extensions.toNullableBoolean
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Room table row for a conversation (1:1 or group chat).
 */
@Parcelize
@Entity(tableName = "Conversations")
data class Conversation_Room(
    @PrimaryKey
    @ColumnInfo(name = "conversation_id")
    override var id: Long,
    override var name: String,
    override val memberIDs: ArrayList<Long>?,
    override val image: String?,
    override val unread: Int,
    override val isEncrypted: Boolean?,
    override val isFavorite: Boolean?,
    override val membersWithoutKeys: List<Long>?,
    @ColumnInfo(name = "chat_muted")
    override val muted: APIDate?,
    override val lastAction: APIDate?,
    override val lastMembersUpdate: APIDate?,
    override val serviceTimestamp: APIDate?,
    override val keyRequested: APIDate?,
    val created: APIDate?
) : BaseChat_Room(), Parcelable {

    override val chatType: ChatType get() = ChatType.CONVERSATION

    /** The other user of a one-to-one conversation; -1 when there is none. */
    val userId: Long get() = getPartnerId()

    /** The members loaded for this conversation; not stored. */
    @Ignore
    @IgnoredOnParcel
    var loadedMembers: List<UserLite> = emptyList()
        private set

    fun setMembers(members: List<UserLite>) {
        loadedMembers = members
    }

    /** Names the conversation after its members: their full names joined by ", ", blank ones left out. */
    fun setNameFromMembers(members: List<UserLite>) {
        name = members.map { StringUtils.getFullName(it) }.filter { it.isNotBlank() }.joinToString(", ")
    }

    /** Copies this row into an API [Conversation]. */
    fun toConversation(): Conversation {
        val conversation = Conversation()
        copyToBaseChat(conversation)
        conversation.setCreated(created)
        return conversation
    }

    companion object {
        /** Builds a row from an API [Conversation]; a missing member list becomes empty. */
        @JvmStatic
        fun fromConversation(conversation: Conversation): Conversation_Room = with(conversation) {
            Conversation_Room(
                id.toLong(),
                name,
                memberIds ?: ArrayList(),
                imageUrl,
                unreadCount,
                encryptedFlag.toNullableBoolean(),
                isFavorite,
                membersWithoutKeysList,
                mutedUntilDate,
                lastAction,
                membersDate,
                lastReadDate,
                keyRequested,
                created?.let { APIDate(it.time) }
            )
        }
    }
}
