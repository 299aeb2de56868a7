package de.weldetia.zennolin.repository_room.cache

/** Interface for Caches in the Repository **/
interface Cache<Key, Value> {
    /** Inserts [value] into the cache using [key] as identifier **/
    fun put(key: Key, value: Value)

    /** Clears the cache **/
    fun clear()

    /** Returns the value connected with [key] if present, otherwise null **/
    fun get(key: Key): Value?

    /** Removes [key] and corresponding [Value] from cache. Returns the [Value] stored for the [key], otherwise null **/
    fun remove(key: Key): Value?

    /** All values held, in no particular order. **/
    val values: Collection<Value>

    /** Returns the values present for [keys]; keys without a value are skipped. **/
    fun getAll(keys: Collection<Key>): List<Value> = keys.mapNotNull { get(it) }

    /** Inserts every entry of [values]. **/
    fun putAll(values: Map<out Key, Value>) = values.forEach { (key, value) -> put(key, value) }

    /** Removes every key of [keys]. **/
    fun removeAll(keys: Collection<Key>) = keys.forEach { remove(it) }
}
