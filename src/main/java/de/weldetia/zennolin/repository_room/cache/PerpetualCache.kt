package de.weldetia.zennolin.repository_room.cache

/** Implementation of [Cache] using a [HashMap] for cache management. Does
 * not automatically remove any elements from the cache (unless [remove] is called)
 */
class PerpetualCache<Key, Value> : Cache<Key, Value> {
    /**
     * Unbounded: entries stay until remove, removeKeys or clear is called.
     */
    private val store = HashMap<Key, Value>()

    override fun put(key: Key, value: Value) {
        store[key] = value
    }

    override fun putAll(values: Map<out Key, Value>) {
        store.putAll(values)
    }

    override val values: Collection<Value>
        get() = store.values.toList()

    /**
     * Removing through the key view also drops the mapped values; keys not present are ignored.
     */
    fun removeKeys(keys: Set<Key>) {
        store.keys.removeAll(keys)
    }

    override fun clear() {
        store.clear()
    }

    fun isEmpty(): Boolean = store.isEmpty()

    fun isNotEmpty(): Boolean = store.isNotEmpty()

    fun forEach(action: (Key, Value) -> Unit) = store.forEach { (key, value) -> action(key, value) }

    override fun get(key: Key): Value? {
        return store[key]
    }

    override fun remove(key: Key): Value? {
        return store.remove(key)
    }
}
