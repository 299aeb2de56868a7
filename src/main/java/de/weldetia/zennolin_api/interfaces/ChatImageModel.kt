package de.weldetia.zennolin_api.interfaces

import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.Type

/** Interface, welches von allen Models implementiert werden sollte, die ein Chat-abhängiges Bild haben.
 *  @property memberCount Anzahl der Accounts im Chat
 *  @property chatType Zeigt, um welche Art von Chat es sich handelt
 *  @property userImage Zeigt, wenn nicht null das [UserImageModel] an, welches als Account-Bild verwendet wird
 *  */
interface ChatImageModel : ImageModel {

    /** Die Chat-ID */
    val chatId: Long
    /** Die Anzahl der ungelesenen Nachrichten. (-1 = im Chat noch nichts gesehen) */
    val unreadCount: Int
    /** Anzahl der Accounts im Chat */
    val memberCount: Long
    /** Zeigt, um welche Art von Chat es sich handelt */
    val chatType: ChatType

    /** True, wenn [unreadCount] -1 (im Chat noch nichts gesehen) oder größer 0 ist */
    val hasValidCount: Boolean
        get() = unreadCount == -1 || unreadCount > 0

    // Chat hat mehr als 2 Member
    val hasManyMembers: Boolean
        get() = memberCount > 2

    /** A group conversation: a conversation with more than two members. */
    val isGroup: Boolean
        get() = chatType == ChatType.CONVERSATION && hasManyMembers

    /** Zeigt, wenn nicht null das [UserImageModel] an, welches als Account-Bild verwendet wird */
    /** Archived chats are left out of the chat list; a chat is not archived unless its model says so. */
    val isArchived: Boolean
        get() = false

    /** Pinned chats stay at the top of the chat list; a chat is not pinned unless its model says so. */
    val isPinned: Boolean
        get() = false

    val userImage: UserImageModel?
        get() = null

    /** Gibt den zur [chatType] passenden [Type] zurück. */
    override val type: Type
        get() = if (chatType == ChatType.CHANNEL) Type.CHANNEL else Type.PROFILE

    /** gibt den zugehörigen [chatType] Text + "-" zurück. */
    override val displayName: String
        get() = chatType.text + "-"

    /**
     * With a download URL the chat's own file is used; otherwise the lookup falls back to
     * userImage, returning null when there is none.
     */
    override fun findFile(filename: String): File? {
        return if (isFileBased) {
            super.findFile(filename)
        } else {
            userImage?.findFile(filename)
        }
    }
}
