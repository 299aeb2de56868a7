/*
 * Records which data has been stored for each TimeStorageType, keeping the records in a Room
 * table. A two-level LRU cache sits in front of the table, keyed first by type and then by a
 * string made from the data's hash code. Reads check the cache first, fall back to the DAO and
 * cache whatever row they load. Writes go to the DAO and then to the cache, and removals clear
 * both. Most of the public methods launch fire-and-forget coroutines on the IO dispatcher.
 */
package de.weldetia.zennolin.time_storage

import androidx.annotation.WorkerThread
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.cache.LRUCache
import de.weldetia.zennolin.time_storage.room.DBTimeStorage
import de.weldetia.zennolin.time_storage.room.DBTimeStorage.Companion.createFor
import de.weldetia.zennolin.time_storage.room.TimeStorageDao
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

object TimeStorageRepository : BaseRepository(), CoroutineScope {

    private val cacheMap: LRUCache<TimeStorageType, LRUCache<String, DBTimeStorage>> by lazy {
        LRUCache()
    }

    /**
     * Runs in the background the first time the object is used; dao and coroutineContext are
     * getters, so it does not matter that they are declared below this block.
     */
    init {
        launch {
            dao.deleteExpiredEntries()
        }
    }

    /**
     * The DAO is fetched from the unencrypted database on every access rather than stored in a
     * field.
     */
    private val dao: TimeStorageDao get() = getUnencryptedDatabase().getTimeStorageDao()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    @JvmStatic
    fun clearMemoryCache() {
        cacheMap.clear()
    }

    @JvmStatic
    fun clearAllCaches() {
        launch {
            clearMemoryCache()
            dao.deleteAllEntries()
        }
    }

    /** Drops every stored entry of the type, so its data counts as outdated for all keys. */
    fun invalidate(type: TimeStorageType) {
        launch {
            cacheMap.remove(type)
            dao.deleteByType(type)
        }
    }

    private fun evictCacheEntry(type: TimeStorageType, key: String) {
        cacheMap.get(type)?.remove(key)
    }

    private fun findInCache(type: TimeStorageType, key: String): DBTimeStorage? = cacheMap.get(type)?.get(key)
    private fun cacheStorage(item: DBTimeStorage) {
        // The inner cache for a type is created and registered the first time an item of that type
        // is cached.
        val cache = cacheMap.get(item.type) ?: LRUCache<String, DBTimeStorage>().also { cacheMap.put(item.type, it) }
        cache.put(item.key, item)
    }


    fun saveInBackground(type: TimeStorageType, data: Any?) {
        launch {
            // Entries are keyed by the hash code of the data
            val key = data?.hashCode()?.toString() ?: ""
            // Both the cache entry and the row for this key are cleared, so later reads report the
            // data as not stored.
            evictCacheEntry(type, key)
            dao.deleteByTypeAndKey(type, key)
        }
    }

    fun observeExists(type: TimeStorageType, data: Any?): Flow<Boolean> {
        return flow {
            // Data whose hashCode is 42 gets the key "42"; null data always maps to the
            // empty-string key, so all null values share one entry.
            val key = data?.hashCode()?.toString() ?: ""

            // A cached value is emitted first, then the database value, so a collector can receive
            // two results for one call.
            findInCache(type, key)?.let {
                emit(it.isValid)
            }
            val storage = dao.findByTypeAndKey(type, key)
            emit(storage?.isValid ?: false)
            storage?.let { cacheStorage(it) }
        }
    }

    suspend fun hasStored(type: TimeStorageType, data: Any?): Boolean {
        val key = data?.hashCode()?.toString() ?: ""
        val storage = findInCache(type, key)
        // Only a cache miss reaches the DAO; a cache hit is judged by the cached entry's own
        // isValid.
        if (storage == null) {
            val dbStorage = dao.findByTypeAndKey(type, key)
            dbStorage?.let { cacheStorage(it) }
            return dbStorage?.isValid ?: false
        }
        return storage.isValid
    }

    fun saveStorageAsync(type: TimeStorageType, data: Any?) {
        launch {
            insertStorage(type, data)
        }
    }

    @WorkerThread
    suspend fun insertStorage(type: TimeStorageType, data: Any?) {
        val storage = type.createFor(data)
        // The row is inserted before the cache is updated, so a failed insert throws and leaves
        // the cache unchanged.
        dao.insert(storage)
        cacheStorage(storage)
    }
}
