package de.zennolin.messenger.settings

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class DelegatedSetting<P : Any?> @JvmOverloads constructor(
    val settingKey: String,
    private val settings: BaseSettings,
    initializer: (setting: DelegatedSetting<P>, prefs: SharedPreferences) -> P,
    private val valueSaver: (setting: DelegatedSetting<P>, value: P, prefs: SharedPreferences) -> Unit,
    private val ignoreValueEquality: Boolean = false,
) {

    /**
     * The value is read once at construction; later changes made directly in the preferences are
     * not seen.
     */
    private var value = initializer(this, settings.preferences)

    operator fun getValue(thisRef: Any?, p: KProperty<*>): P = value

    operator fun setValue(thisRef: Any?, p: KProperty<*>, v: P) {
        // With ignoreValueEquality set, assigning the same value again still saves, which lets a
        // mutated object be written back.
        if (!ignoreValueEquality && value == v) return
        value = v
        valueSaver(this, v, settings.preferences)
    }
}
