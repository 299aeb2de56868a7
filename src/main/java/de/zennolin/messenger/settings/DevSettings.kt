/*
 * Stores developer-only switches, a log level and a set of enabled feature keys in the
 * "settings_ui" preferences through the property delegates of BaseSettings. The feature set is
 * saved as a JSON array of strings, and its getter also reads an older array of key/value objects.
 * The stored log level is passed to LogUtils when the object is built and again on each
 * setLogLevel call.
 */
package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit
import de.weldetia.zennolin.other.extensions.addOrRemove
import de.weldetia.zennolin.utils.FeatureUtils
import de.jalvirio.zennolin.stashlog.LogUtils
import de.jalvirio.zennolin.stashlog.logError
import org.json.JSONArray
import org.json.JSONException

class DevSettings @JvmOverloads constructor(
    context: Context,
    preferencesProvider: BaseSettings.PreferencesProvider = BaseSettings.defaultPreferencesProvider
) : BaseSettings(context, "settings_ui", preferencesProvider) {

    private var _devModeActivated by booleanSetting(
        "setting_dev_devmode_activated",
        default = false
    )
    var companyForcedSettingsDisabled by booleanSetting(
        "setting_dev_disable_company_forced_settings",
        default = false
    )
    var companyFileRestrictionsDisabled by booleanSetting(
        "setting_dev_disable_company_file_restrictions",
        default = false
    )
    var ignoreLastDataManagerUpdate by booleanSetting(
        "setting_dev_ignore_last_data_manager_update",
        default = false
    )
    var alwaysShowReviewDialog by booleanSetting(
        "setting_dev_always_show_review_dialog",
        default = false
    )
    var megolmAlwaysRotateSession by booleanSetting(
        "setting_dev_megolm_always_rotate_session",
        default = false
    )
    /**
     * Defaults to 1 until setLogLevel stores another value.
     */
    private var _logLevel by intSetting(
        "setting_dev_log_level",
        default = 1,
    )
    /**
     * The getter lambda builds a new set from the stored string each time it runs, and the setter
     * lambda overwrites that string with the serialized set.
     */
    private var featureConfigSet by noEqualCheckSetting<MutableSet<String>>(
        "setting_dev_feature_config",
        getter = { prefs ->
            val hashMapConfig = prefs.getString(settingKey, null) ?: "[]"
            val hashMapFeatureMap = parseLegacyFeatureMap(hashMapConfig)
            //detect if old feature format is present and parse that if so
            val featureSet = if (hashMapFeatureMap.isEmpty()) {
                // No legacy entries were found, so the string is read as a plain array: ["A","B"]
                // gives {A, B}, and a missing value falls back to "[]" and gives an empty set.
                parseFeatureSet(hashMapConfig)
            } else {
                // Legacy case: [{"key":"A","value":true},{"key":"B","value":false}] yields {A},
                // because disabled entries are dropped.
                mutableSetOf<String>().apply {
                    hashMapFeatureMap.forEach { (feature, enabled) ->
                        feature.takeIf { enabled }?.let { activeFeature -> add(activeFeature) }
                    }
                }
            }
            featureSet
        },
        setter = { data, prefs ->
            val stringValue = serializeFeatureSet(data)
            prefs.edit { putString(settingKey, stringValue) }
        }
    )

    init {
        // Applies the stored _logLevel so logging matches what getLogLevel reports.
        LogUtils.setLogLevel(_logLevel)
    }

    fun setDevModeActivated(devModeActivated: Boolean) {
        _devModeActivated = devModeActivated
    }

    fun isDevDrawerSectionVisible(): Boolean {
        // Either source alone is enough: dev mode switched on here, or the DEV_DRAWER_SECTION flag
        // enabled in FeatureUtils.
        return _devModeActivated || FeatureUtils.isFeatureEnabled("DEV_DRAWER_SECTION")
    }

    fun isFeatureActive(key: String): Boolean {
        return featureConfigSet.contains(key)
    }

    fun setFeature(key: String, activated: Boolean) {
        featureConfigSet.addOrRemove(key, activated)
        // The assignment goes through the setter, which serializes the set to a JSON array and
        // stores it under settingKey.
        featureConfigSet = featureConfigSet
    }

    /**
     * Replaces the whole stored set with a mutable copy and returns this instance so calls can be
     * chained.
     */
    fun setFeatures(features: Set<String>) = apply {
        featureConfigSet = features.toMutableSet()
    }

    fun getFeatures(): Set<String> {
        return featureConfigSet.toSet()
    }

    /**
     * Only a full reset clears these four flags; dev mode, the Megolm rotation flag, the log level
     * and the feature set are kept in both cases.
     */
    override fun resetSettings(fullReset: Boolean) {
        if (fullReset) {
            companyForcedSettingsDisabled = false
            ignoreLastDataManagerUpdate = false
            companyFileRestrictionsDisabled = false
            alwaysShowReviewDialog = false
        }
    }

    fun setLogLevel(logLevel: Int) {
        // LogUtils is updated before the value is stored, so the running logger changes at once
        // and init applies the same level to later instances.
        LogUtils.setLogLevel(logLevel)
        _logLevel = logLevel
    }

    fun getLogLevel() = _logLevel

    /**
     * Invalid JSON is logged and yields an empty set; an unreadable entry is logged and skipped
     * while the rest are kept, and duplicate keys collapse into one.
     */
    fun parseFeatureSet(featureString: String): MutableSet<String> {
        val featureSet = mutableSetOf<String>()
        try {
            val array = JSONArray(featureString)
            for (i in 0 until array.length()) {
                try {
                    val key = array.getString(i)
                    featureSet.add(key)
                } catch (e: JSONException) {
                    logError("failed to read featureSet entry", e)
                }
            }
        } catch (e: JSONException) {
            logError("failed to read featureSet array", e)
        }
        return featureSet
    }

    /**
     * {A, B} becomes ["A","B"], and an empty set becomes [].
     */
    fun serializeFeatureSet(featureSet: Set<String>): String {
        val jsonData = JSONArray()
        featureSet.forEach { feature ->
            try {
                jsonData.put(feature)
            } catch (e: JSONException) {
                logError("failed to insert feature into json array", e)
            }
        }
        return jsonData.toString()
    }

    /**
     * features are saved to a set, no longer using a map
     */
    @Deprecated("features are saved to a set, no longer using a map")
    private fun parseLegacyFeatureMap(hashMapConfig: String): HashMap<String, Boolean> {
        // Each element must be an object with a string "key" and a boolean "value"; failing
        // elements are logged and skipped, and a later duplicate key overwrites an earlier one.
        val hashMapFeatureMap = HashMap<String, Boolean>()
        try {
            val array = JSONArray(hashMapConfig)
            for (i in 0 until array.length()) {
                try {
                    val obj = array.getJSONObject(i)
                    val key = obj.getString("key")
                    val value = obj.getBoolean("value")
                    hashMapFeatureMap[key] = value
                } catch (e: JSONException) {
                    logError("failed to read featureMap entry", e)
                }
            }
        } catch (e: JSONException) {
            logError("failed to read featureMap array", e)
        }
        return hashMapFeatureMap
    }

    /**
     * Defaults to true and is only read through isLogSharingEnabled.
     */
    private var _logSharingEnabled by booleanSetting(
        "setting_dev_log_sharing_enabled",
        default = true
    )

    fun isDeveloperModeEnabled(): Boolean = _devModeActivated

    /**
     * Exported logs are offered for sharing; otherwise they are only saved on the device.
     */
    fun isLogSharingEnabled(): Boolean = _logSharingEnabled
}
