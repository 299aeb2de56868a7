/*
 * Reads a string set from SharedPreferences under the key given at construction, parses each entry
 * into an element, and falls back to defaultSet when the key is absent.
 */
package de.zennolin.messenger.settings

import android.content.SharedPreferences
import java.util.LinkedHashSet

class SetSettingReader(
    private val key: String,
    private val defaultSet: Set<Any?>,
    private val parse: (String) -> Any?,
) : (DelegatedSetting<*>, SharedPreferences) -> Set<Any?> {

    override fun invoke(
        setting: DelegatedSetting<*>,
        prefs: SharedPreferences,
    ) : Set<Any?> {
        return (prefs.getStringSet(key, null)?.mapTo(LinkedHashSet()) { parse(it) } ?: defaultSet).toSet()
    }
}
