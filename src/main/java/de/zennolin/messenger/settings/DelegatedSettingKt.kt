/*
 * Builds DelegatedSetting objects for a BaseSettings by pairing a key with an initialValue lambda
 * that reads SharedPreferences and a valueSaver lambda that writes through putPref with a commit
 * flag. Both lambdas run with the DelegatedSetting as receiver, so most of them address storage
 * through its settingKey rather than the raw key. Primitive types go through
 * genericPrimitiveSetting, while sets and lists go through noEqualCheckSetting, which passes
 * compareIdentity. The mapped and duration variants convert between the stored primitive and the
 * exposed type, then schedule a valueSaved callback with launchUi after writing.
 */
package de.zennolin.messenger.settings

import android.content.SharedPreferences
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin_api.customs.Serializers
import kotlinx.serialization.KSerializer
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Stores the value as a JSON string, so the type only needs a KSerializer. The exposed type is
 * nullable even when defaultValue is given, because a null value can also be saved.
 */
fun <T> BaseSettings.serializableSetting(key: String,
                                       serializer: KSerializer<T>,
                                       defaultValue: T? = null,
                                       commit: Boolean = false): DelegatedSetting<T?> {

    // The saver encodes a null value to a null JSON string and hands that to putPref unchanged.
    return DelegatedSetting(
            key = key,
            settings = this,
            initialValue = { prefs ->
                val json = prefs.getString(settingKey, null)
                if (json.isNullOrBlank()) {
                    // A missing, empty or whitespace-only entry yields defaultValue, which is null
                    // unless the caller passed one.
                    defaultValue
                } else {
                    // If the stored text is malformed JSON, decodeFromString throws, and nothing
                    // in this reader catches it.
                    Serializers.ignoreUnknownJson.decodeFromString(serializer, json)
                }
            },
            valueSaver = { value, prefs ->
                val json = value?.let { Serializers.ignoreUnknownJson.encodeToString(serializer, it) }
                prefs.putPref(settingKey, json, commit)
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

    // The set is read under the plain key, not settingKey. Each read builds a new set, so
    // it is compared by identity instead of equality.
    return noEqualCheckSetting(
        key,
        { prefs ->
            (prefs.getStringSet(key, null)?.mapTo(LinkedHashSet()) { transform(it) } ?: set).toSet()
        },
        prefsValueSaver(commit)
    )
}

/**
 * Behaves the same as longSetSetting without a conversion, so entries come back exactly as stored.
 */
fun BaseSettings.stringSetSetting(
    key: String,
    default: Set<String>,
    commit: Boolean = false
): DelegatedSetting<Set<String>> {

    // The identity lambda keeps each stored string, and mappedSetSetting falls back to default
    // only when no set is stored under the plain key.
    return mappedSetSetting(key, default, { it }, commit)
}

/**
 * The caller supplies both the reader and the writer; only the key and the owning settings are
 * fixed here.
 */
fun <T>BaseSettings.customSetting(
    key: String,
    getter: DelegatedSetting<T>.(preferences: SharedPreferences) -> T,
    setter: DelegatedSetting<T>.(value: T, preferences: SharedPreferences) -> Unit
) : DelegatedSetting<T> {
    // The equality check is left at the DelegatedSetting default, unlike noEqualCheckSetting.
    return DelegatedSetting(
        key = key,
        settings = this,
        initialValue = getter,
        valueSaver = setter
    )
}

/**
 * Stores the duration as whole milliseconds in a Long, so a value of 1.5 seconds is stored as
 * 1500.
 */
fun BaseSettings.durationSetting(key: String,
                                 defaultValue: Duration,
                                 valueSaved: (Duration) -> Unit = {},
                                 commit: Boolean = false) : DelegatedSetting<Duration> {

    // On read, getLong falls back to the default's milliseconds, so defaultValue below one
    // millisecond comes back as zero.
    return DelegatedSetting(
                    key = key,
                    settings = this,
                    initialValue = { prefs ->
                        prefs.getLong(settingKey,
                                defaultValue.inWholeMilliseconds)
                                .milliseconds
                    },
                    valueSaver = { value, prefs ->
                        prefs.putPref(settingKey, value.inWholeMilliseconds, commit)
                        launchUi { valueSaved(value) }
                    }
        )
}

/**
 * Returns a saver that forwards the possibly null value to putPref under settingKey, with T
 * reified so putPref can choose the storage type.
 */
inline fun <reified T: Any> prefsValueSaver(commit: Boolean): DelegatedSetting<T>.(value: T?, preferences: SharedPreferences) -> Unit {
    return { value, prefs ->
        prefs.putPref(settingKey, value, commit)
    }
}

/**
 * Shared by the float, int, long, string and boolean settings, which differ only in T.
 */
private inline fun <reified T: Any> BaseSettings.genericPrimitiveSetting(
    key: String,
    defaultValue: T,
    commit: Boolean = false
): DelegatedSetting<T> {

    // The elvis covers getPrefOrDefault returning null, so the exposed value is never null.
    return DelegatedSetting(
            key = key,
            settings = this,
            initialValue = { prefs ->
                prefs.getPrefOrDefault(settingKey, defaultValue)
                        ?: defaultValue
            },
            valueSaver = prefsValueSaver(commit)
    )
}

/**
 * Checks the raw key, while the setting lambdas in this file read and write under settingKey.
 */
fun BaseSettings.hasSetting(key: String) : Boolean = preferences.contains(key)

fun BaseSettings.longSetSetting(
    key: String,
    default: Set<Long>,
    commit: Boolean = false
): DelegatedSetting<Set<Long>> {
    // String::toLong throws NumberFormatException if any stored entry is not a decimal long.
    return mappedSetSetting(key, default, String::toLong, commit)
}

/**
 * Used for more complex objects (for example Lists) that do not require an equality check
 */
fun <T>BaseSettings.noEqualCheckSetting(
    key: String,
    getter: DelegatedSetting<T>.(preferences: SharedPreferences) -> T,
    setter: DelegatedSetting<T>.(value: T, preferences: SharedPreferences) -> Unit
) : DelegatedSetting<T> {
    // compareIdentity = true is the only difference from customSetting.
    return DelegatedSetting(
        key = key,
        settings = this,
        initialValue = getter,
        valueSaver = setter,
        compareIdentity = true
    )
}

fun BaseSettings.nullableStringSetting(key: String,
                                          default: String?,
                                          privacyCritical: Boolean = false) : DelegatedSetting<String?> {
    // The parameters are copied into locals so that the lambdas below capture them by these names.
    val defaultValue = default
    // A privacy-critical value takes the commit path of putPref instead of the default.
    val commit = privacyCritical
    return DelegatedSetting(
            key = key,
            settings = this,
            initialValue = { prefs ->
                prefs.getPrefOrDefault(settingKey, defaultValue)
                        ?: defaultValue
            },
            valueSaver = { value, prefs ->
                prefs.putPref(settingKey, value, commit)
            }
    )
}

/**
 * The stored Int, or defaultValue when nothing is stored, passes through fromInt. For example,
 * with fromInt mapping 2 to the third entry of a list, an empty store yields that entry.
 */
inline fun <T>BaseSettings.intMappedSetting(
    key: String,
    defaultValue: Int,
    noinline fromInt: (value: Int) -> T,
    noinline toInt: (value: T) -> Int?,
    noinline valueSaved: (value: T) -> Unit = {},
    commit: Boolean = false
): DelegatedSetting<T> {
    // The saver writes the Int from toInt, which may be null, then runs valueSaved with the
    // original T through launchUi.
    return DelegatedSetting(
            key = key,
            settings = this,
            initialValue = { prefs ->
                prefs.getInt(settingKey, defaultValue)
                        .let(fromInt)
            },
            valueSaver = { value: T, prefs: SharedPreferences ->
                val saveValue: Int? = value.let(toInt)
                prefs.putPref(settingKey, saveValue, commit)
                launchUi { valueSaved(value) }
            }
    )
}

/**
 * Mirrors intMappedSetting with Long storage, and defaultValue is also passed through fromLong.
 */
inline fun <T>BaseSettings.longMappedSetting(
    key: String,
    defaultValue: Long,
    noinline fromLong: (value: Long) -> T,
    noinline toLong: (value: T) -> Long?,
    noinline valueSaved: (value: T) -> Unit = {},
    commit: Boolean = false
): DelegatedSetting<T> {
    // The value is written before valueSaved is scheduled, so the callback runs after the new
    // value has been handed to putPref.
    return DelegatedSetting(
            key = key,
            settings = this,
            initialValue = { prefs ->
                prefs.getLong(settingKey, defaultValue)
                        .let(fromLong)
            },
            valueSaver = { value: T, prefs: SharedPreferences ->
                val saveValue: Long? = value.let(toLong)
                prefs.putPref(settingKey, saveValue, commit)
                launchUi { valueSaved(value) }
            }
    )
}

/**
 * Mirrors intMappedSetting for strings. The default is the raw string, so it also goes through
 * fromString, and fromString must accept it.
 */
inline fun <T>BaseSettings.stringMappedSetting(
    key: String,
    default: String,
    noinline fromString: (value: String) -> T,
    noinline toString: (value: T) -> String?,
    noinline valueSaved: (value: T) -> Unit = {},
    commit: Boolean = false
): DelegatedSetting<T> {
    // Only a missing entry falls back to default. A stored empty string reaches fromString as it
    // is.
    return DelegatedSetting(
            key = key,
            settings = this,
            initialValue = { prefs ->
                (prefs.getString(settingKey, null) ?: default)
                        .let(fromString)
            },
            valueSaver = { value: T, prefs: SharedPreferences ->
                val saveValue: String? = value.let(toString)
                prefs.putPref(settingKey, saveValue, commit)
                launchUi { valueSaved(value) }
            }
    )
}

/**
 * Each of the typed wrappers below fixes T for genericPrimitiveSetting, so reified putPref and
 * getPrefOrDefault see the concrete type.
 */
fun BaseSettings.floatSetting(key: String, default: Float, commit: Boolean = false): DelegatedSetting<Float> {
    return genericPrimitiveSetting(key, default, commit)
}

fun BaseSettings.intSetting(key: String, default: Int, commit: Boolean = false): DelegatedSetting<Int> {
    return genericPrimitiveSetting(key, default, commit)
}

fun BaseSettings.longSetting(key: String, default: Long, commit: Boolean = false): DelegatedSetting<Long> {
    return genericPrimitiveSetting(key, default, commit)
}

fun BaseSettings.stringSetting(key: String, default: String, commit: Boolean = false): DelegatedSetting<String> {
    return genericPrimitiveSetting(key, default, commit)
}

fun BaseSettings.booleanSetting(key: String, default: Boolean, commit: Boolean = false): DelegatedSetting<Boolean> {
    return genericPrimitiveSetting(key, default, commit)
}

/**
 * Like booleanSetting, but every assignment is saved, even of the value already held.
 */
fun BaseSettings.booleanSettingIgnoreEquality(key: String, default: Boolean, commit: Boolean = false): DelegatedSetting<Boolean> {
    // Reads with getBoolean directly instead of getPrefOrDefault. compareIdentity applies to the
    // boxed Boolean.
    return DelegatedSetting(
        key = key,
        settings = this,
        initialValue = { prefs -> prefs.getBoolean(settingKey, default) },
        valueSaver = prefsValueSaver(commit),
        compareIdentity = true
    )
}

/**
 * A nullable string that is written synchronously when privacyCritical is set.
 */
fun BaseSettings.nullableSetting(key: String, default: String?, privacyCritical: Boolean = false): DelegatedSetting<String?> =
    nullableStringSetting(key, default, privacyCritical)

/**
 * A mutable set of ids; the equality check is skipped, so assigning the same set after changing
 * it in place writes it back.
 */
fun BaseSettings.setSetting(key: String, default: MutableSet<Long>, commit: Boolean = false): DelegatedSetting<MutableSet<Long>> {
    // Unlike longSetSetting, this reads under settingKey. When nothing is stored, it returns the
    // passed default instance itself, and the explicit Set<*> type argument selects putPref's set
    // overload for the write.
    return noEqualCheckSetting(
        key,
        { prefs -> prefs.getStringSet(settingKey, null)?.mapTo(LinkedHashSet()) { it.toLong() } ?: default },
        { value, prefs -> prefs.putPref<Set<*>>(settingKey, value, commit) }
    )
}

/**
 * A byte stored as an int.
 */
fun BaseSettings.byteSetting(
    key: String,
    default: Byte,
    toInt: (Byte) -> Int,
    fromInt: (Int) -> Byte,
    commit: Boolean = false
): DelegatedSetting<Byte> = intMappedSetting(key, toInt(default), fromInt, toInt, {}, commit)

/**
 * A string setting read with the given default when nothing is stored.
 */
fun BaseSettings.stringSettingDefaults(key: String, default: String, commit: Boolean = false): DelegatedSetting<String> =
    stringSetting(key, default, commit)
