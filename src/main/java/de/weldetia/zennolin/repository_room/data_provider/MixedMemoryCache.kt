/*
 * Keeps models in an in-memory Guava cache, acting as a DataStore whose params expand to a set of
 * keys through toKeys. Writes derive each model's key with toKey, while reads and removals go
 * through toKeys, so the two mappings must agree for stored entries to be found again.
 */
package de.weldetia.zennolin.repository_room.data_provider

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import de.jalvirio.zennolin.stashlog.logMessage

abstract class MixedMemoryCache<KEY : Any, MODEL : Any, PARAMS : Any>(maxSize: Long = 100L) :
    DataStore<Collection<MODEL>, PARAMS> {

    /**
     * Soft values let the garbage collector drop entries under memory pressure, and maximumSize
     * evicts once maxSize entries (100 by default) are held, so an entry can vanish between put
     * and fetch.
     */
    val cache: Cache<KEY, MODEL> = CacheBuilder.newBuilder()
        .softValues()
        .maximumSize(maxSize)
        .build()

    override suspend fun fetch(params: PARAMS): Result<Collection<MODEL>> {
        val keys = this.toKeys(params)

        val values = keys.map {
            val value = cache.getIfPresent(it)

            if (value != null) {
                logMessage(this, "found in cache")
                value
            } else {
                logMessage(this, "not in cache")
                // Because map is inline, this return leaves fetch itself, so one missing key fails
                // the whole fetch: for keys a and b with only a cached, no partial list comes
                // back.
                return Result.failure(RuntimeException("values aren't cached"))
            }
        }
        return Result.success(values)
    }

    override suspend fun remove(params: PARAMS) {
        logMessage(this, "invalidate $params")
        cache.invalidateAll(toKeys(params))
    }

    override suspend fun clear() {
        logMessage(this, "invalidate all")
        cache.invalidateAll()
    }

    override fun isPersistent() = true

    abstract fun toKey(params: MODEL): KEY

    abstract fun toKeys(params: PARAMS): Collection<KEY>

    suspend fun invalidateKeys(keys: Collection<KEY>) {
        logMessage(this, "invalidate $keys")
        cache.invalidateAll(keys)
    }

    suspend fun invalidateKey(key: KEY) {
        logMessage(this, "invalidate $key")
        cache.invalidate(key)
    }

    /**
     * The params are only logged here; each model's key comes from toKey, so a duplicate key
     * overwrites the earlier model.
     */
    override suspend fun put(params: PARAMS, data: Collection<MODEL>) {
        logMessage(this, "put $params $data")
        data.forEach {
            cache.put(this.toKey(it), it)
        }
    }

    suspend fun putAll(data: Collection<MODEL>) {
        logMessage(this, "put $data")
        data.forEach {
            cache.put(this.toKey(it), it)
        }
    }
}
