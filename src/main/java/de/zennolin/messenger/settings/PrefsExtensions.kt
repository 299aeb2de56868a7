/*
 * Typed helpers over SharedPreferences: reads return a given default when the key is absent, and
 * writes choose the editor method from the reified type, removing the key when the value is null.
 */
package de.zennolin.messenger.settings

import android.content.SharedPreferences
import java.util.LinkedHashSet
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Only a missing key yields fallback; a stored set is mapped in its iteration order, and strings
 * that map to equal values collapse into one.
 */
inline fun <T> SharedPreferences.getMappedStringSet(
    key: String,
    fallback: Set<T>,
    fromString: (String) -> T
): Set<T> = getStringSet(key, null)?.mapTo(LinkedHashSet()) { fromString(it) } ?: fallback

fun SharedPreferences.getStringSetOrDefault(key: String, fallback: Set<String>): Set<String> {
    return getStringSet(key, null) ?: fallback
}

inline fun <reified T : Any> SharedPreferences.getPrefOrDefault(key: String, fallback: T?): T? {
    val any: Any? = when (T::class) {
        String::class -> getString(key, fallback as String?)
        // For each type other than String the fallback is cast to a non-null type, so a null
        // fallback throws.
        Int::class -> getInt(key, fallback as Int)
        Boolean::class -> getBoolean(key, fallback as Boolean)
        Float::class -> getFloat(key, fallback as Float)
        Long::class -> getLong(key, fallback as Long)
        // Durations are stored as whole milliseconds: a 5 s fallback becomes 5000, and a stored
        // 1500 reads back as 1.5 s.
        Duration::class -> getLong(key, (fallback as Duration).inWholeMilliseconds).milliseconds
        else -> throw IllegalArgumentException("Get Operation for ${T::class.java} not supported")
    }
    return any as T? ?: fallback
}

inline fun <reified T : Any> SharedPreferences.putPref(key: String, value: T?, commit: Boolean = false) {
    // If a branch throws, neither commit nor apply runs, so the editor's changes are never
    // written.
    edit().apply {
        if (value == null) remove(key)
        else when (T::class) {
            String::class -> putString(key, value as String)
            Int::class -> putInt(key, value as Int)
            Boolean::class -> putBoolean(key, value as Boolean)
            Float::class -> putFloat(key, value as Float)
            Long::class -> putLong(key, value as Long)
            // Elements are stored by toString, e.g. setOf(1, 2) as "1" and "2"; getMappedStringSet
            // can convert them back.
            Set::class -> putStringSet(key, (value as Set<*>).mapTo(LinkedHashSet()) { it.toString() })
            else -> throw IllegalArgumentException("Put Operation for ${T::class.java} not supported")
        }
    }.run {
        // commit writes synchronously and its result is ignored; apply queues the write without
        // blocking.
        if (commit) commit()
        else apply()
    }
}

fun SharedPreferences.removePref(key: String) {
    edit()
        .remove(key)
        .apply()
}
