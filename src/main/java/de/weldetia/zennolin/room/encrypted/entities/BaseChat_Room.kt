package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.other.extensions.ownUserId
import de.weldetia.zennolin.other.extensions.toTriState
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.broadcast.BroadcastList
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType

/**
 * Shared base for chat entities; the primary key is the chat id.
 */
abstract class BaseChat_Room : RoomEntity<Long>, Parcelable {

    abstract var id: Long
    abstract val name: String
    abstract val memberIDs: List<Long>?
    abstract val image: String?
    abstract val unread: Int
    abstract val isEncrypted: Boolean?
    abstract val isFavorite: Boolean?
    abstract val membersWithoutKeys: List<Long>?
    abstract val muted: APIDate?
    abstract val lastAction: APIDate?
    abstract val lastMembersUpdate: APIDate?
    abstract val serviceTimestamp: APIDate?
    abstract val keyRequested: APIDate?

    // Fields only the newer chat tables store; the others report their defaults.
    open val uniqueIdentifier: String? get() = null
    open val membersWithoutKeysCount: Long get() = (membersWithoutKeys?.size ?: 0).toLong()
    open val isLiteObject: Boolean get() = false
    open var encryptionKey: ChatEncryptionKey? = null
    open val encryptionKeySignature: String? get() = null
    open val signatureExpiry: APIDate? get() = null
    open val encryptionKeySenderID: Long get() = -1L
    open val encryptionKeySignatureStatus: ChatAccessSignatureStatus get() = signatureStatus
    open val memberCount: Long get() = (memberIDs?.size ?: 0).toLong()
    open val deletedMemberCount: Long get() = 0L
    open val cryptoProperties: CryptoProperties? get() = null
    abstract val chatType: ChatType

    // Key state as the chat repository checks and resets it; held in memory with the row.
    var signatureStatus: ChatAccessSignatureStatus = ChatAccessSignatureStatus.UNSET
    var keySignature: String? = null
    var keyTimestamp: Long = -1L
    var expiry: APIDate? = null

    override fun getPrimaryKey(): Long = id

    /** Muted while the mute date lies in the future. */
    val isMuted: Boolean get() = muted?.let { System.currentTimeMillis() < it.time } ?: false

    fun isMember(userId: Long): Boolean = memberIDs?.contains(userId) == true

    fun hasImage(): Boolean = !image.isNullOrEmpty()

    /** Access to the chat ends when its key signature expires. */
    fun isExpirable(): Boolean = signatureExpiry != null

    /**
     * An expiring chat whose key another user signed and that verified; the user then signs the
     * key with their own key.
     */
    fun needsPersonalChatAccessKey(): Boolean =
        isExpirable() && encryptionKeySignatureStatus == ChatAccessSignatureStatus.VALID && encryptionKeySenderID != ownUserId()

    /** A conversation with more than two members. */
    fun isGroupConversation(): Boolean = chatType == ChatType.CONVERSATION && memberCount > 2

    /** The text put before the chat's name; none for a stored chat. */
    open fun getChatNameExtra(): String? = null

    /** The other member of a one-to-one chat; -1 when there is none. */
    fun getPartnerId(): Long = memberIDs?.firstOrNull { it != ownUserId() } ?: -1L

    /** The time of the chat's last action in milliseconds; 0 when unknown. */
    fun getLastActivity(): Long = lastAction?.time ?: 0L

    /**
     * Takes over what [chat] knows and this one lacks. The shared fields here are read-only, so
     * only subclasses with writable fields merge anything.
     */
    open fun mergeFrom(chat: BaseChat_Room?) = Unit

    /** Writes the shared fields onto the given API chat in place. */
    fun mergeInto(chat: BaseChat) = copyToBaseChat(chat)

    /**
     * Writes each stored property onto the given chat in place.
     */
    protected fun copyToBaseChat(chat: BaseChat) {
        chat.setId(id)
        chat.setName(name)
        chat.setImageUrl(image)
        chat.setUnreadCount(unread)
        // Nullable Booleans are turned into tri-states, so a null value stays separate from false.
        chat.setEncryptedFlag(isEncrypted.toTriState())
        chat.setFavoriteFlag(isFavorite.toTriState())
        memberIDs?.let { chat.setMemberIds(ArrayList(it)) }
        chat.setMembersWithoutKeys(membersWithoutKeys)
        chat.setMutedUntil(muted)
        chat.setLastAction(lastAction)
        chat.setMembersDate(lastMembersUpdate)
        chat.setLastRead(serviceTimestamp)
        chat.setKeyRequested(keyRequested)
        encryptionKey?.let { chat.setEncryptionKey(it) }
    }

    /** This row as its API chat. */
    fun toBaseChat(): BaseChat = toApi(this)

    companion object {
        /** Builds the row of the API chat's own type (channel, conversation or broadcast list). */
        @JvmStatic
        fun fromApi(chat: BaseChat): BaseChat_Room = when (chat) {
            is Channel -> Channel_Room.fromChannel(chat)
            is Conversation -> Conversation_Room.fromConversation(chat)
            is BroadcastList -> with(BroadcastList_Room) { chat.fromBroadcastList() }
            else -> throw IllegalArgumentException("Unknown chat type ${chat.chatType}")
        }

        @JvmStatic
        fun fromBaseChat(chat: BaseChat): BaseChat_Room = fromApi(chat)

        /** The API chat of the row's own type. */
        @JvmStatic
        fun toApi(room: BaseChat_Room): BaseChat = when (room) {
            is Channel_Room -> room.toChannel()
            is Conversation_Room -> room.toConversation()
            is BroadcastList_Room -> room.toBroadcastList()
            else -> throw IllegalArgumentException("Unknown chat type ${room.chatType}")
        }

        @JvmStatic
        fun toChat(room: BaseChat_Room): BaseChat = toApi(room)

        @JvmStatic
        fun toBaseChat(room: BaseChat_Room): BaseChat = toApi(room)
    }
}
