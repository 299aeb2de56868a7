package de.weldetia.zennolin.repository_room.config

import de.weldetia.zennolin.repository_room.cache.LRUCache
import de.weldetia.zennolin.repository_room.cache.PerpetualCache
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.File_Room

/**
 * Configuration class for [BoundResource] which use a API Response with a list of items for example [Channel_Room].
 */
abstract class BoundResourceListConfig : BoundResourceConfig {
    class Files : BoundResourceListConfig() {
        companion object {
            /**
             * Shared by all instances and never evicts, so files stay cached until removed or
             * cleared.
             */
            private val cache by lazy { PerpetualCache<Long, File_Room>() }
        }
    }

    class Channels : BoundResourceListConfig() {
        companion object {
            /**
             * Shared by all instances; keeps the 100 most recently used channels.
             */
            private val cache by lazy { LRUCache<Long, Channel_Room>() }
        }
    }
}
