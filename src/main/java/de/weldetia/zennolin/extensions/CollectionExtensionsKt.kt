/*
 * Adds collection helpers that build sets or maps in one pass, null-or-empty checks for each array
 * type, and a debug renderer for lists. Set results are HashSets, so duplicates collapse by equals
 * and hashCode and order is not kept.
 */
package de.weldetia.zennolin.extensions

import de.weldetia.zennolin_api.interfaces.BaseIdentifiable

@Suppress("UNCHECKED_CAST")
fun <T, K, V> Iterable<T>.associateNotNull(
    transform: (T) -> Pair<K?, V?>
): Map<K, V> {
    return this.mapNotNull { item ->
        val pair = transform(item)
        // The cast holds because both halves were just checked; a pair like (null, 5) is dropped,
        // and on duplicate keys toMap keeps the last value.
        if (pair.first != null && pair.second != null) pair as Pair<K, V> else null
    }.toMap()
}

/**
 * The predicate runs once per item in iteration order.
 */
inline fun <T> Iterable<T>.filterToSet(
    predicate: (T) -> Boolean
): HashSet<T> {
    val mutableSet = HashSet<T>()
    forEach { item ->
        if (predicate(item)) {
            mutableSet.add(item)
        }
    }
    return mutableSet
}

inline fun <T> Array<out T>.filterArrayToSet(
    predicate: (T) -> Boolean
): HashSet<T> {
    val mutableSet = HashSet<T>()
    forEach { item ->
        if (predicate(item)) {
            mutableSet.add(item)
        }
    }
    return mutableSet
}

fun ByteArray?.isNullOrEmptyBytes() = this == null || this.isEmpty()
fun CharArray?.isNullOrEmptyChars() = this == null || this.isEmpty()

fun DoubleArray?.isNullOrEmptyDoubles() = this == null || this.isEmpty()

fun FloatArray?.isNullOrEmptyFloats() = this == null || this.isEmpty()

fun IntArray?.isNullOrEmptyInts() = this == null || this.isEmpty()

fun LongArray?.isNullOrEmptyLongs() = this == null || this.isEmpty()
fun Array<*>?.isNullOrEmptyObjects() = this == null || this.isEmpty()

/**
 * Items sharing an id yield one entry, so the set can be smaller than the input.
 */
fun <T : BaseIdentifiable<ID>, ID> Iterable<T>.getIdSet(): HashSet<ID> {
    val idSet = HashSet<ID>()
    forEach { item -> idSet.add(item.id) }
    return idSet
}

fun <T : BaseIdentifiable<ID>, ID> Array<T>.getIdSetFromArray(): HashSet<ID> {
    val idSet = HashSet<ID>()
    forEach { item -> idSet.add(item.id) }
    return idSet
}

inline fun <T, R> Iterable<T>.mapToSet(
    transform: (T) -> R
): HashSet<R> {
    val mutableSet = HashSet<R>()
    forEach { item -> mutableSet.add(transform(item)) }
    return mutableSet
}

inline fun <T, R> Array<T>.mapArrayToSet(
    transform: (T) -> R
): HashSet<R> {
    val mutableSet = HashSet<R>()
    forEach { item -> mutableSet.add(transform(item)) }
    return mutableSet
}

/**
 * A null list gives an empty string, an empty list gives "[ ]", and [1, 2] gives "[ 1 2 ]".
 */
fun List<*>?.toDebugString(): String {
    if (this == null) return ""
    return buildString {
        append("[ ")
        this@toDebugString.forEach {
            append(it)
            append(" ")
        }
        append("]")
    }
}
