package de.weldetia.zennolin.repository_room.config

import de.weldetia.zennolin.repository_room.cache.LRUCache
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.room.encrypted.lite.ChatLite

/**
 * Configuration class for [BoundResource] which use a API Response with a single item for example [Channel_Room].
 */
abstract class BoundResourceItemConfig<ID, ResultType> : BoundResourceConfig {

    /**
     * Items are keyed by Long identifiers.
     */
    class Conversation : BoundResourceItemConfig<Long, Conversation_Room>() {
        companion object {
            /**
             * Created on first access and shared by every instance of this config, bounded to the
             * most recent 100 conversations.
             */
            private val cache by lazy { LRUCache<Long, Conversation_Room>() }
        }
    }

    class Channel : BoundResourceItemConfig<Long, Channel_Room>() {
    }

    class ChannelLite : BoundResourceItemConfig<Long, ChatLite>() {
    }
}
