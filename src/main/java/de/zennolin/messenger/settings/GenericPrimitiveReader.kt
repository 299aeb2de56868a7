/*
 * Reads a setting from SharedPreferences, choosing the typed getter from the runtime class of the
 * default, which is also the fallback when the key is absent.
 */
package de.zennolin.messenger.settings

import android.content.SharedPreferences
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class GenericPrimitiveReader(private val defaultValue: Any?) :
    (DelegatedSetting<*>, SharedPreferences) -> Any? {

    override fun invoke(setting: DelegatedSetting<*>, prefs: SharedPreferences): Any? {
        with(setting) {
            // A null default is treated as String, so getString(key, null) may return null, and
            // the elvis at the end then yields the null default.
            return when (defaultValue?.let { it::class } ?: String::class) {
                String::class -> prefs.getString(settingKey, defaultValue as String?)
                Int::class -> prefs.getInt(settingKey, defaultValue as Int)
                Boolean::class -> prefs.getBoolean(settingKey, defaultValue as Boolean)
                Float::class -> prefs.getFloat(settingKey, defaultValue as Float)
                Long::class -> prefs.getLong(settingKey, defaultValue as Long)
                // A Duration is kept as milliseconds in a Long: a 5-second default reads as
                // getLong(key, 5000) and is converted back to a Duration.
                Duration::class -> prefs.getLong(settingKey, (defaultValue as Duration).toLong(
                    DurationUnit.MILLISECONDS)).toDuration(DurationUnit.MILLISECONDS)
                else -> throw IllegalArgumentException("Get Operation for ${Any::class.java} not supported")
            } ?: defaultValue
        }
    }
}
