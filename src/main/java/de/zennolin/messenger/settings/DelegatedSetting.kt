package de.zennolin.messenger.settings

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class DelegatedSetting<P : Any?> @JvmOverloads constructor(
    val key: String,
    private val settings: BaseSettings,
    initialValue: DelegatedSetting<P>.(prefs: SharedPreferences) -> P,
    private val valueSaver: DelegatedSetting<P>.(value: P, prefs: SharedPreferences) -> Unit,
    private val compareIdentity: Boolean = false,
) {

    val settingKey: String get() = key

    /**
     * The value is read once at construction; later changes made directly in the preferences are
     * not seen.
     */
    private var value = initialValue(this, settings.preferences)

    operator fun getValue(thisRef: Any?, p: KProperty<*>): P = value

    operator fun setValue(thisRef: Any?, p: KProperty<*>, v: P) {
        // With compareIdentity set no equality check is made: assigning the same value again still
        // saves, which lets a mutated object be written back.
        if (!compareIdentity && value == v) return
        value = v
        valueSaver(this, v, settings.preferences)
    }
}
