/*
 * Stores a batch of conversation rows in the shared conversations cache, keyed by id, so a
 * repeated id keeps only the last row in the batch.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room

internal class ConversationCacheWriter : suspend (List<Conversation_Room>) -> Unit {
    override suspend fun invoke(items: List<Conversation_Room>) {
        val cache = BoundResourceListConfig.Conversations.cache
        cache.putAll(items.associateBy { it.id })
    }
}
