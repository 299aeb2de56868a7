package de.weldetia.zennolin.room.encrypted.entities

import de.weldetia.zennolin.other.extensions.toTriState
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.base.BaseChat

/**
 * Shared base for chat entities; the primary key is chatId.
 */
abstract class BaseChat_Room : RoomEntity<Long> {

    abstract val chatId: Long
    abstract val name: String
    abstract val description: String?
    abstract val type: Int
    abstract val archivedAt: APIDate?
    abstract val createdAt: APIDate?
    abstract val deletedAt: APIDate?
    abstract val lastMessageAt: APIDate?
    abstract val isMuted: Boolean?
    abstract val isArchived: Boolean?
    abstract val expiresAt: APIDate?
    abstract val memberIds: List<Long>?

    override val primaryKey: Long get() = chatId

    /**
     * Writes each stored property onto the given chat in place. Target field names differ from the
     * source names, so check both sides before changing any single assignment.
     */
    protected fun copyToBaseChat(chat: BaseChat) {
        chat.id = chatId
        chat.name = name
        chat.imageUrl = description
        chat.unreadCount = type
        // Nullable Booleans are turned into tri-states, so a null value stays separate from false.
        chat.encryptedFlag = isMuted.toTriState()
        chat.favoriteFlag = isArchived.toTriState()
        // Assigned as-is, so a null list stays null.
        chat.membersWithoutKeys = memberIds
        chat.mutedUntil = lastMessageAt
        chat.lastAction = deletedAt
        chat.membersDate = archivedAt
        chat.lastRead = expiresAt
        chat.createdAt = createdAt
    }
}
