/*
 * Holds the settings that a list-backed resource is built from: who called, which freshness type
 * applies, and the key that freshness is stored under. Each nested class fixes its own
 * TimeStorageType and leaves the key null, except SubscriptedChannels, which passes its settings.
 * Each nested class also owns a lazily created companion cache, and every instance of that class
 * shares it, so all requests of one kind see the same cached items. The outer companion empties
 * all these caches together.
 */
package de.weldetia.zennolin.repository_room.config

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.cache.LRUCache
import de.weldetia.zennolin.repository_room.cache.PerpetualCache
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.model.user.IUser

/**
 * Configuration class for [BoundResource] which use a API Response with a list of items for example [Channel_Room].
 */
abstract class BoundResourceListConfig(
    override val callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
    override val timeStorageType: TimeStorageType? = null,
    override val timeStorageKey: Any? = null
) : BoundResourceConfig {

    class Files(callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND) :
        BoundResourceListConfig(callSource, TimeStorageType.FILES) {
        companion object {
            /**
             * A PerpetualCache, so file entries are never evicted; they leave only through remove,
             * removeKeys or clear.
             */
            val cache by lazy { PerpetualCache<Long, File_Room>() }
        }
    }

    class Channels(callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND) :
        BoundResourceListConfig(callSource, TimeStorageType.CHANNEL) {
        companion object {
            /**
             * BoundResourceItemConfig.Channel also returns this cache, so single-channel and list
             * lookups share one LRU that keeps at most 100 channels by default.
             */
            val cache by lazy { LRUCache<Long, Channel_Room>() }
        }
    }

    /** The channels the user subscribed to, keyed by the subscription settings in use. */
    class SubscriptedChannels(callSource: DataHolder.CallSource, settings: Any?) :
        BoundResourceListConfig(callSource, TimeStorageType.CHANNEL, settings) {
        companion object {
            /**
             * Kept apart from the Channels cache, so the same channel id can be cached in both at
             * once.
             */
            val cache by lazy { LRUCache<Long, Channel_Room>() }
        }
    }

    class Conversations(callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND) :
        BoundResourceListConfig(callSource, TimeStorageType.CONVERSATION) {
        companion object {
            val cache by lazy { LRUCache<Long, Conversation_Room>() }
        }
    }

    class Companies(callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND) :
        BoundResourceListConfig(callSource, TimeStorageType.UNDEFINED) {
        companion object {
            val cache by lazy { LRUCache<Long, FullCompany>() }
        }
    }

    class Users(callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND) :
        BoundResourceListConfig(callSource, TimeStorageType.USER) {
        companion object {
            val cache by lazy { LRUCache<Long, IUser>() }
        }
    }

    /** Public keys, one per user and key type; freshness is kept per pair by the resource. */
    class UserPublicKeys(callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND) :
        BoundResourceListConfig(callSource, TimeStorageType.USER) {
        companion object {
            /**
             * Keyed by user id and key type together, so one user's keys of different types are
             * separate entries.
             */
            val cache by lazy { LRUCache<Pair<Long, KeyPairType>, UserPublicKey>() }
        }
    }

    companion object {
        /** Empties every list cache, e.g. after a logout. */
        @JvmStatic
        fun clearCaches() {
            // Reading a lazy cache that has not been used yet builds it here first, and it then
            // starts out empty.
            Files.cache.clear()
            Channels.cache.clear()
            SubscriptedChannels.cache.clear()
            Conversations.cache.clear()
            Companies.cache.clear()
            Users.cache.clear()
            UserPublicKeys.cache.clear()
        }
    }
}
