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
    val unreadCount: Long
    /** Anzahl der Accounts im Chat */
    val memberCount: Long
    /** Zeigt, um welche Art von Chat es sich handelt */
    val chatType: ChatType

    /** True, wenn [unreadCount] -1 (im Chat noch nichts gesehen) oder größer 0 ist */
    @JvmDefault
    val hasValidCount: Boolean
        get() = unreadCount == -1L || unreadCount > 0L

    // Chat hat mehr als 2 Member
    @JvmDefault
    val hasManyMembers: Boolean
        get() = memberCount > 2

    /** Zeigt, wenn nicht null das [UserImageModel] an, welches als Account-Bild verwendet wird */
    @JvmDefault
    val userImage: UserImageModel?
        get() = null

    /** Gibt den zur [chatType] passenden [Type] zurück. */
    @JvmDefault
    override val type: Type
        get() = if (chatType == ChatType.CHANNEL) Type.CHANNEL else Type.PROFILE

    /** gibt den zugehörigen [chatType] Text + "-" zurück. */
    @JvmDefault
    override val displayName: String
        get() = chatType.text + "-"

    /**
     * With a download URL the chat's own file is used; otherwise the lookup falls back to
     * userImage, returning null when there is none.
     */
    @JvmDefault
    override fun findFile(filename: String): File? {
        return if (isFileBased) {
            super.findFile(filename)
        } else {
            userImage?.findFile(filename)
        }
    }
}
