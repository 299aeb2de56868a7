package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room

/**
 * Puts the given channels into the subscribed channels cache, keyed by their id.
 */
internal class ChannelCacheUpdater : suspend (List<Channel_Room>) -> Unit {
    override suspend fun invoke(result: List<Channel_Room>) {
        val updatedChannels = mutableMapOf<Long, Channel_Room>()
        result.forEach {
            // A duplicate id keeps the last channel in the list; an empty list changes nothing.
            updatedChannels[it.id] = it
        }
        // Existing cache entries with the same ids are overwritten, others are kept.
        BoundResourceListConfig.SubscriptedChannels.cache.putAll(updatedChannels)
    }
}
