package de.weldetia.zennolin.repository_room.cache

/**
 * A [Cache] implementation that keeps track of the access order and removes the oldest entries once more than
 * [minSize] entries are stored. Defaults to 100 entries.
 *
 * @param delegate the delegate cache to use for data handling. Defaults to [PerpetualCache].
 * @param minSize the number of entries that are kept before the oldest ones are removed.
 */
class LRUCache<Key, Value>(
    private val delegate: Cache<Key, Value> = PerpetualCache(),
    private val minSize: Int = 100,
) : Cache<Key, Value> {

    /**
     * Set only by removeEldestEntry during a put and consumed by touch right after, so it holds at
     * most one pending eviction.
     */
    private var lastKey: Key? = null
    // Access-ordered map used to keep track of the order of accessed items
    private val keyMap = object : LinkedHashMap<Key, Boolean>(minSize, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Key, Boolean>): Boolean {
            // With minSize 100, the 101st distinct key evicts the least recently accessed key from
            // the map; the delegate entry is removed later in touch.
            return (size > minSize).also {
                if (it) {
                    lastKey = eldest.key
                }
            }
        }
    }

    // Makes sure to remove (delegate) the oldest element (after the map itself has done that)
    private fun touch(key: Key) {
        // Inserting or re-accessing moves the key to the most recent end; a new key may trigger
        // removeEldestEntry and set lastKey.
        keyMap[key] = true
        lastKey?.let { delegate.remove(it) }
        lastKey = null
    }

    override fun put(key: Key, value: Value) {
        // The value is stored before tracking, so an evicted key is never the one just put unless
        // minSize is zero or less.
        delegate.put(key, value)
        touch(key)
    }

    override fun clear() {
        keyMap.clear()
        delegate.clear()
    }

    override fun get(key: Key): Value? {
        // Read only for its access-order side effect, which marks the key as recently used.
        keyMap[key]
        return delegate.get(key)
    }

    /**
     * The key stays in keyMap, so it still counts toward minSize until it is evicted.
     */
    override fun remove(key: Key): Value? {
        return delegate.remove(key)
    }

    /** The values of the keys still tracked, without changing their access order. */
    override val values: Collection<Value>
        get() = keyMap.keys.mapNotNull { delegate.get(it) }

    companion object {
    }
}
