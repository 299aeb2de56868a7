package de.weldetia.zennolin.repository_room.config

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.cache.Cache
import de.weldetia.zennolin.repository_room.cache.LRUCache
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.user.IUser

/**
 * Configuration class for [BoundResource] which use a API Response with a single item for example [Channel_Room].
 * The item's id is the key its freshness is stored under.
 */
abstract class BoundResourceItemConfig<ID, ResultType>(
    val id: ID,
    override val callSource: DataHolder.CallSource,
    override val timeStorageType: TimeStorageType?
) : BoundResourceConfig {

    override val timeStorageKey: Any? get() = id

    /** The memory cache the resource reads and fills for this kind of item, if any. */
    open val cache: Cache<ID, ResultType>? get() = null

    /**
     * Items are keyed by Long identifiers.
     */
    class Conversation(id: Long, callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND) :
        BoundResourceItemConfig<Long, Conversation_Room>(id, callSource, TimeStorageType.CONVERSATION) {
        override val cache: Cache<Long, Conversation_Room> get() = Companion.cache

        companion object {
            /**
             * Created on first access and shared by every instance of this config, bounded to the
             * most recent 100 conversations.
             */
            val cache by lazy { LRUCache<Long, Conversation_Room>() }
        }
    }

    class Channel(id: Long, callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND) :
        BoundResourceItemConfig<Long, Channel_Room>(id, callSource, TimeStorageType.CHANNEL) {
        // Shared with the channel list, so both see the same cached channels.
        override val cache: Cache<Long, Channel_Room> get() = BoundResourceListConfig.Channels.cache
    }

    class ChannelLite(id: Long, callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND) :
        BoundResourceItemConfig<Long, ChatLite>(id, callSource, TimeStorageType.CHANNEL) {
        override val cache: Cache<Long, ChatLite> get() = Companion.cache

        companion object {
            val cache by lazy { LRUCache<Long, ChatLite>() }
        }
    }

    class Company(id: Long, callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND) :
        BoundResourceItemConfig<Long, FullCompany>(id, callSource, TimeStorageType.UNDEFINED)

    class User(id: Long, callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND) :
        BoundResourceItemConfig<Long, IUser>(id, callSource, TimeStorageType.USER)

    /** The signed-in user; its freshness is kept under a key of its own. */
    class MyUser(callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND) :
        BoundResourceItemConfig<String, IUser>("my_user", callSource, TimeStorageType.USER)
}
