package de.zennolin.messenger.settings

import android.content.SharedPreferences
import kotlin.reflect.KClass

/**
 * Reads a setting's value from the preferences; usable as a DelegatedSetting's initial value.
 */
interface SettingReader<T> : (DelegatedSetting<T>, SharedPreferences) -> T {
    override fun invoke(customSetting: DelegatedSetting<T>, prefs: SharedPreferences): T
}

/**
 * Writes a setting's value into the preferences.
 */
interface SettingWriter<T> {
    fun putValue(customSetting: DelegatedSetting<T>, value: T, prefs: SharedPreferences)
}

/**
 * Turns a value into the form that is stored.
 */
interface Serializer<T, S> {
    fun get(value: T): S
}

/**
 * Turns a stored form back into its value.
 */
interface Deserializer<S, T> : (S) -> T

/**
 * Reads the value stored under key as the given type; see getPrefOrDefault.
 */
@Suppress("UNUSED_PARAMETER")
inline fun <reified T : Any> SharedPreferences.getValue(key: String, fallback: T?, type: KClass<T>): T? =
    getPrefOrDefault(key, fallback)

/**
 * Stores value under key as the given type; see putPref.
 */
@Suppress("UNUSED_PARAMETER")
inline fun <reified T : Any> SharedPreferences.putValue(key: String, value: T?, type: KClass<T>, commit: Boolean = false) =
    putPref(key, value, commit)
