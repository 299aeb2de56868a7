package de.weldetia.zennolin.repository_room.data_provider

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import de.jalvirio.zennolin.stashlog.logDebug

/**
 * DataStore that caches [DATA] for a given [PARAMS] as [KEY].
 *
 * ### Restrictions:
 * * [PARAMS] have to be mappable to a unique [KEY] using [toKey].
 *
 */
abstract class MemoryCache<KEY : Any, DATA : Any, PARAMS : Any>(
    maxSize: Long = 100
) : DataStore<DATA, PARAMS> {

    /**
     * Bounded by entry count; beyond maxSize, entries are evicted by the cache.
     */
    val cache: Cache<KEY, DATA> = CacheBuilder.newBuilder()
        .softValues()
        .maximumSize(maxSize)
        .build()

    /**
     * Converts the [params] to a [KEY] usable by the [cache].
     */
    abstract fun toKey(params: PARAMS): KEY

    override suspend fun put(params: PARAMS, data: DATA) {
        logDebug("put $params $data")
        cache.put(toKey(params), data)
    }

    /**
     * A miss is reported as a failed Result rather than null, so callers can fall back to the
     * network.
     */
    override suspend fun fetch(params: PARAMS): Result<DATA> {
        val data = cache.getIfPresent(toKey(params))
        if (data != null) {
            logDebug("found in cache")
            return Result.success(data)
        }

        logDebug("not in cache")
        // This message is shared by every subclass, not only member caches.
        return Result.failure(RuntimeException("members aren't cached"))
    }

    override suspend fun remove(params: PARAMS) {
        logDebug("invalidate $params")
        cache.invalidate(toKey(params))
    }

    override suspend fun clear() {
        logDebug("invalidate all")
        cache.invalidateAll()
    }

    override fun isPersistent() = true
}
