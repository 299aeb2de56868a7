/*
 * Keeps developer options in the "settings_ui" preferences. Several flags and the log level are
 * cached in fields at construction, and the log level is applied to LogUtils right away.
 * Per-feature switches live in a map that is stored as a JSON array of objects with "key" and
 * "value". The review-dialog, share-sessions and three numbered switches are not cached: they are
 * read from the preferences on every call. Setters write the preference before updating the field.
 * resetDefaults clears only the company and data-manager flags, and only on a full reset.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import de.weldetia.zennolin.utils.FeatureUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevSettings extends BaseSettings {

    private boolean devModeActivated = false;
    private int logLevel;
    private boolean disableCompanyForcedSettings = false;
    private boolean disableCompanyFileRestrictions = false;
    private boolean ignoreLastDataManagerUpdate = false;

    /**
     * The constructor replaces this map with the parsed one. It is a plain HashMap with no
     * synchronization.
     */
    private Map<String, Boolean> featureConfig = new HashMap<>();

    DevSettings(Context appContext) {
        super(appContext, "settings_ui");

        disableCompanyForcedSettings = preferences.getBoolean("setting_dev_disable_company_forced_settings", false);
        disableCompanyFileRestrictions = preferences.getBoolean("setting_dev_disable_company_file_restrictions", false);
        ignoreLastDataManagerUpdate = preferences.getBoolean("setting_dev_ignore_last_data_manager_update", false);
        devModeActivated = preferences.getBoolean("setting_dev_devmode_activated", false);

        // The stored level, or 1 by default, is pushed into LogUtils during construction, so
        // logging follows it from the start.
        logLevel = preferences.getInt("setting_dev_log_level", 1);
        LogUtils.setLogLevel(logLevel);

        // The default "[]" parses to an empty map, so every feature starts off.
        featureConfig = parseFeatureConfig(preferences.getString("setting_dev_feature_config", "[]"));
    }

    private Map<String,Boolean> parseFeatureConfig(String jsonConfig) {
        Map<String, Boolean> result = new HashMap<>();

        try {
            JSONArray jsonArray = new JSONArray(jsonConfig);

            for (int i = 0; i < jsonArray.length(); i++) {

                // Each element is read on its own, so one bad element is skipped and the rest are
                // kept. For example, [{"key":"A","value":true},{"key":"B"}] gives {A=true}.
                try {
                    JSONObject twoEntries = jsonArray.getJSONObject(i);

                    // If a key repeats, the later value wins.
                    result.put(twoEntries.getString("key"), twoEntries.getBoolean("value"));
                } catch (JSONException e) {
                    LogUtils.errorLog(DevSettings.class.getSimpleName(), "failed to read featureMap entry", e);
                }
            }
        } catch (JSONException e) {
            // If the string is not a JSON array at all, the result is an empty map.
            LogUtils.errorLog(DevSettings.class.getSimpleName(), "failed to read featureMap array", e);
        }

        return result;
    }

    private String serializeFeatureConfig(Map<String,Boolean> map) {
        JSONArray jsonArray = new JSONArray();

        for(Map.Entry<String, Boolean> entry : map.entrySet()) {
            JSONObject twoEntries = new JSONObject();

            // If a put fails, the partly filled object is still added to the array.
            try {
                twoEntries.put("key", entry.getKey());
                twoEntries.put("value", entry.getValue());
            } catch (JSONException e) {
                LogUtils.errorLog(DevSettings.class.getSimpleName(), "failed to insert featureMap entry", e);
            }

            jsonArray.put(twoEntries);
        }

        return jsonArray.toString();
    }

    public boolean isFeatureEnabled(String featureId) {
        Boolean bool = featureConfig.get(featureId);

        // A feature that was never set counts as disabled.
        return bool != null && bool;
    }

    public boolean isIgnoreLastDataManagerUpdate() {
        return ignoreLastDataManagerUpdate;
    }

    public boolean isDisableCompanyForcedSettings() {
        return disableCompanyForcedSettings;
    }

    public boolean isDevDrawerEnabled() {
        // The drawer is shown if either the stored dev-mode flag or the feature check is true.
        return devModeActivated || FeatureUtils.isFeatureEnabled("DEV_DRAWER_SECTION");
    }

    /**
     * Debug mode of the rating prompt (shown on every start): the developer switch "always show
     * review dialog", stored in this same file by the newer settings class.
     */
    public boolean rateValue() {
        return preferences.getBoolean("setting_dev_always_show_review_dialog", false);
    }

    /**
     * Developer switch: Megolm sessions are shared with the devices again on every send.
     */
    public boolean getAlwaysShareSessions() {
        return preferences.getBoolean("setting_dev_megolm_always_share_sessions", false);
    }

    public boolean isDisableCompanyFileRestrictions() {
        return disableCompanyFileRestrictions;
    }

    public void resetDefaults(boolean isResetCall) {
        // Dev mode, log level, feature map and the numbered switches are not touched. The three
        // flags below are cleared only when the reset is a full one.
        if (isResetCall) {
            setDisableCompanyForcedSettings(false);
            setIgnoreLastDataManagerUpdate(false);
            setDisableCompanyFileRestrictions(false);
        }
    }

    public void setDisableCompanyFileRestrictions(boolean disable) {
        putBoolean("setting_dev_disable_company_file_restrictions", disable);
        disableCompanyFileRestrictions = disable;
    }

    public void setDisableCompanyForcedSettings(boolean newVal) {
        putBoolean("setting_dev_disable_company_forced_settings", newVal);
        disableCompanyForcedSettings = newVal;
    }

    public void setDevModeActivated(boolean newVal) {
        putBoolean("setting_dev_devmode_activated", newVal);
        devModeActivated = newVal;
    }

    public void setFeature(String featureId, boolean newVal) {
        featureConfig.put(featureId, newVal);

        // The whole map is serialized again on each change, not only the one entry.
        putString("setting_dev_feature_config", serializeFeatureConfig(featureConfig));
    }

    public void setIgnoreLastDataManagerUpdate(boolean newVal) {
        putBoolean("setting_dev_ignore_last_data_manager_update", newVal);
        ignoreLastDataManagerUpdate = newVal;
    }

    public void setLogLevel(int logLevel) {
        putInt("setting_dev_log_level", logLevel);
        // The new level takes effect in LogUtils at once, not only after a restart.
        LogUtils.setLogLevel(logLevel);
        this.logLevel = logLevel;
    }

    // The three switches of the developer area, each stored on its own.

    public boolean isSwitchOneEnabled() {
        // This is read straight from the preferences on every call, so no field needs to stay in
        // sync.
        return preferences.getBoolean("setting_dev_switch_one", false);
    }

    public void setSwitchOneEnabled(boolean enabled) {
        putBoolean("setting_dev_switch_one", enabled);
    }

    public boolean isSwitchTwoEnabled() {
        return preferences.getBoolean("setting_dev_switch_two", false);
    }

    public void setSwitchTwoEnabled(boolean enabled) {
        putBoolean("setting_dev_switch_two", enabled);
    }

    public boolean isSwitchThreeEnabled() {
        return preferences.getBoolean("setting_dev_switch_three", false);
    }

    public void setSwitchThreeEnabled(boolean enabled) {
        putBoolean("setting_dev_switch_three", enabled);
    }
}
