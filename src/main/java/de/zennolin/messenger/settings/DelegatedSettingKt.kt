package de.zennolin.messenger.settings

import android.content.SharedPreferences
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin_api.customs.Serializers
import kotlinx.serialization.KSerializer
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Stores the value as JSON under the setting key and falls back to defaultValue when nothing is
 * stored.
 */
fun <T> BaseSettings.serializedSetting(key: String,
                                       serializer: KSerializer<T>,
                                       defaultValue: T? = null,
                                       commit: Boolean = false): DelegatedSetting<T?> {

    return DelegatedSetting(
            key = key,
            settings = this,
            initialValue = { setting, prefs ->
                val json = prefs.getString(setting.settingKey, null)
                if (json.isNullOrBlank()) {
                    // A missing key and a blank string both count as unset, so the default is
                    // returned without parsing.
                    defaultValue
                } else {
                    // Unknown JSON fields are ignored, so stored data with extra fields still
                    // decodes. Malformed JSON still throws from decodeFromString.
                    Serializers.ignoreUnknownJson.decodeFromString(serializer, json)
                }
            },
            valueSaver = { setting, value, prefs ->
                val json = value?.let { Serializers.ignoreUnknownJson.encodeToString(serializer, it) }
                prefs.putValue(setting.settingKey, json, commit)
            }
    )
}

// Reads the stored string set and maps every entry, falling back to the given set
private inline fun <reified T> BaseSettings.mappedSetSetting(
    key: String,
    set: Set<T>,
    noinline transform: (String) -> T,
    commit: Boolean = false
): DelegatedSetting<Set<T>> {

    // The set is read under the plain key, not setting.settingKey. Each read builds a new set, so
    // it is compared by identity instead of equality.
    return noEqualCheckSetting(
        key,
        { _, prefs ->
            (prefs.getStringSet(key, null)?.mapTo(LinkedHashSet()) { transform(it) } ?: set).toSet()
        },
        prefsValueSaver(commit)
    )
}

fun BaseSettings.stringSetSetting(
    key: String,
    default: Set<String>,
    commit: Boolean = false
): DelegatedSetting<Set<String>> {

    // Entries are mapped with the identity function, so the stored strings are returned unchanged.
    return mappedSetSetting(key, default, { it }, commit)
}

fun <T>BaseSettings.customSetting(
    key: String,
    initializer: (setting: DelegatedSetting<T>, preferences: SharedPreferences) -> T,
    valueSaver: (setting: DelegatedSetting<T>, value: T?, preferences: SharedPreferences) -> Unit
) : DelegatedSetting<T> {
    return DelegatedSetting(
        key = key,
        settings = this,
        initialValue = initializer,
        valueSaver = valueSaver
    )
}

fun BaseSettings.durationSetting(key: String,
                                 defaultValue: Duration,
                                 valueSaved: (Duration) -> Unit = {},
                                 commit: Boolean = false) : DelegatedSetting<Duration> {

    // The duration is stored as whole milliseconds, so anything below a millisecond is dropped.
    // For example, 90 seconds is stored as 90000.
    return DelegatedSetting(
                    key = key,
                    settings = this,
                    initialValue = { setting, prefs ->
                        prefs.getLong(setting.settingKey,
                                defaultValue.inWholeMilliseconds)
                                .milliseconds
                    },
                    valueSaver = { setting, value, prefs ->
                        prefs.putValue(setting.settingKey, value.inWholeMilliseconds, commit)
                        launchUi { valueSaved(value) }
                    }
        )
}

inline fun <reified T: Any> prefsValueSaver(commit: Boolean): (setting: DelegatedSetting<T>, value: T?, preferences: SharedPreferences) -> Unit {
    return { setting, value, prefs ->
        prefs.putValue(setting.settingKey, value, commit)
    }
}

private inline fun <reified T: Any> BaseSettings.genericPrimitiveSetting(
    key: String,
    defaultValue: T,
    commit: Boolean = false
): DelegatedSetting<T> {

    return DelegatedSetting(
            key = key,
            settings = this,
            initialValue = { setting, prefs ->
                prefs.getValue(setting.settingKey, defaultValue)
                        ?: defaultValue
            },
            valueSaver = prefsValueSaver(commit)
    )
}

/**
 * Checks the key exactly as given, without turning it into a setting key.
 */
fun BaseSettings.hasSetting(key: String) : Boolean = preferences.contains(key)

fun BaseSettings.longSetSetting(
    key: String,
    default: Set<Long>,
    commit: Boolean = false
): DelegatedSetting<Set<Long>> {
    // A stored entry that is not a valid number makes toLong throw NumberFormatException, which
    // fails the whole read.
    return mappedSetSetting(key, default, String::toLong, commit)
}

/**
 * Used for more complex objects (for example Lists) that do not require an equality check
 */
fun <T>BaseSettings.noEqualCheckSetting(
    key: String,
    initializer: (setting: DelegatedSetting<T>, preferences: SharedPreferences) -> T,
    valueSaver: (setting: DelegatedSetting<T>, value: T?, preferences: SharedPreferences) -> Unit
) : DelegatedSetting<T> {
    return DelegatedSetting(
        key = key,
        settings = this,
        initialValue = initializer,
        valueSaver = valueSaver,
        compareIdentity = true
    )
}

fun BaseSettings.nullableStringSetting(key: String,
                                          defaultValue: String?,
                                          commit: Boolean = false) : DelegatedSetting<String?> {
    return DelegatedSetting(
            key = key,
            settings = this,
            initialValue = { setting, prefs ->
                prefs.getValue(setting.settingKey, defaultValue)
                        ?: defaultValue
            },
            valueSaver = { setting, value, prefs ->
                prefs.putValue(setting.settingKey, value, commit)
            }
    )
}

inline fun <T>BaseSettings.intMappedSetting(
    key: String,
    defaultValue: Int,
    noinline fromInt: (value: Int) -> T,
    noinline toInt: (value: T) -> Int?,
    noinline valueSaved: (value: T) -> Unit = {},
    commit: Boolean = false
): DelegatedSetting<T> {
    return DelegatedSetting(
            key = key,
            settings = this,
            initialValue = { setting, prefs ->
                prefs.getInt(setting.settingKey, defaultValue)
                        .let(fromInt)
            },
            valueSaver = { setting: DelegatedSetting<T>, value: T, prefs: SharedPreferences ->
                val saveValue: Int? = value.let(toInt)
                prefs.putValue(setting.settingKey, saveValue, commit)
                launchUi { valueSaved(value) }
            }
    )
}

inline fun <T>BaseSettings.longMappedSetting(
    key: String,
    defaultValue: Long,
    noinline fromLong: (value: Long) -> T,
    noinline toLong: (value: T) -> Long?,
    noinline valueSaved: (value: T) -> Unit = {},
    commit: Boolean = false
): DelegatedSetting<T> {
    return DelegatedSetting(
            key = key,
            settings = this,
            initialValue = { setting, prefs ->
                prefs.getLong(setting.settingKey, defaultValue)
                        .let(fromLong)
            },
            valueSaver = { setting: DelegatedSetting<T>, value: T, prefs: SharedPreferences ->
                val saveValue: Long? = value.let(toLong)
                prefs.putValue(setting.settingKey, saveValue, commit)
                launchUi { valueSaved(value) }
            }
    )
}

inline fun <T>BaseSettings.stringMappedSetting(
    key: String,
    default: String,
    noinline fromString: (value: String) -> T,
    noinline toString: (value: T) -> String?,
    noinline valueSaved: (value: T) -> Unit = {},
    commit: Boolean = false
): DelegatedSetting<T> {
    return DelegatedSetting(
            key = key,
            settings = this,
            initialValue = { setting, prefs ->
                (prefs.getString(setting.settingKey, null) ?: default)
                        .let(fromString)
            },
            valueSaver = { setting: DelegatedSetting<T>, value: T, prefs: SharedPreferences ->
                val saveValue: String? = value.let(toString)
                prefs.putValue(setting.settingKey, saveValue, commit)
                launchUi { valueSaved(value) }
            }
    )
}

fun BaseSettings.floatSetting(key: String, defaultValue: Float, commit: Boolean = false): DelegatedSetting<Float> {
    return genericPrimitiveSetting(key, defaultValue, commit)
}

fun BaseSettings.intSetting(key: String, defaultValue: Int, commit: Boolean = false): DelegatedSetting<Int> {
    return genericPrimitiveSetting(key, defaultValue, commit)
}

fun BaseSettings.longSetting(key: String, defaultValue: Long, commit: Boolean = false): DelegatedSetting<Long> {
    return genericPrimitiveSetting(key, defaultValue, commit)
}

fun BaseSettings.stringSetting(key: String, default: String, commit: Boolean = false): DelegatedSetting<String> {
    return genericPrimitiveSetting(key, default, commit)
}

fun BaseSettings.booleanSetting(key: String, defaultValue: Boolean, commit: Boolean = false): DelegatedSetting<Boolean> {
    return genericPrimitiveSetting(key, defaultValue, commit)
}
