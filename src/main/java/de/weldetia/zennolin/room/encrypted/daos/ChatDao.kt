package de.weldetia.zennolin.room.encrypted.daos

import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin_api.model.enums.Type

/**
 * Chat rows of any type, each kept in the table of its own type.
 */
class ChatDao(private val db: EncryptedRoomDatabase) {

    /** Drops the stored chat, so it is loaded from the server again. */
    fun invalidate(chatId: Long, type: Type) {
        when (type) {
            Type.CHANNEL -> db.channelDao().invalidate(chatId)
            Type.CONVERSATION -> db.conversationDao().deleteConversation(chatId)
            else -> Unit
        }
    }
}
