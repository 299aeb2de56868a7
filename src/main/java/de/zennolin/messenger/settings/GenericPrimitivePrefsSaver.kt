/*
 * Writes one setting's value to SharedPreferences under the setting's key, choosing the typed put
 * call from the value's runtime type. A null value removes the key instead. Set elements are
 * stored through toString, so {1L, 2L} becomes {"1", "2"}.
 */
package de.zennolin.messenger.settings

import android.content.SharedPreferences

class GenericPrimitivePrefsSaver(
    private val useCommit: Boolean
) : (DelegatedSetting<*>, Any?, SharedPreferences) -> Unit {
    override fun invoke(
        setting: DelegatedSetting<*>,
        value: Any?,
        prefs: SharedPreferences
    ) {
        with(setting) {
            val editor = prefs.edit()
            if (value == null) {
                editor.remove(settingKey)
            } else {
                // The value type is erased to Any here
                when (value) {
                    is String -> editor.putString(settingKey, value as String)
                    is Int -> editor.putInt(settingKey, value as Int)
                    is Boolean -> editor.putBoolean(settingKey, value as Boolean)
                    is Float -> editor.putFloat(settingKey, value as Float)
                    is Long -> editor.putLong(settingKey, value as Long)
                    is Set<*> -> editor.putStringSet(settingKey, (value as Set<*>).map { it.toString() }.toMutableSet())
                    else -> throw IllegalArgumentException("Put Operation for ${Any::class.java} not supported")
                }
            }
            // Without commit or apply, the editor's changes are dropped. commit writes
            // synchronously and reports success; apply saves in the background.
            if (useCommit) editor.commit() else editor.apply()
        }
    }
}
