/*
 * Saves a Set-valued setting as a string set in SharedPreferences, converting each element with
 * toString. A null value removes the setting's key, and the write is committed or applied
 * depending on useCommit.
 */
package de.zennolin.messenger.settings

class SetSettingPrefsSaver(
    private val useCommit: Boolean,
) : (DelegatedSetting<*>, kotlin.Any?, android.content.SharedPreferences) -> kotlin.Unit {

    override operator fun invoke(
        setting: DelegatedSetting<*>,
        value: Any?,
        prefs: android.content.SharedPreferences,
    ) {
        val editor = prefs.edit()

        if (value == null) {
            editor.remove(setting.settingKey)
        } else {
            // The value type is always Set here, so only the Set branch is taken
            when (Set::class) {
                String::class -> editor.putString(setting.settingKey, value as String)
                Int::class -> editor.putInt(setting.settingKey, value as Int)
                Boolean::class -> editor.putBoolean(setting.settingKey, value as Boolean)
                Float::class -> editor.putFloat(setting.settingKey, value as Float)
                Long::class -> editor.putLong(setting.settingKey, value as Long)
                // Elements whose strings coincide collapse into one entry, so 1 and "1" are both
                // stored as "1".
                Set::class -> editor.putStringSet(
                    setting.settingKey,
                    (value as Set<*>).map { it.toString() }.toMutableSet()
                )

                else -> throw IllegalArgumentException("Put Operation for ${Set::class.java} not supported")
            }
        }

        // commit blocks and returns whether the write succeeded; apply returns at once and writes
        // asynchronously.
        if (useCommit) editor.commit() else editor.apply()
    }
}
