package de.weldetia.zennolin.settings;

import android.content.Context;

/**
 * The developer switch for features still behind a flag, set in the developer area.
 */
public class FeatureSettings extends BaseSettings {

    FeatureSettings(Context context) {
        super(context, "settings_feature");
    }

    public boolean isFeatureFlagEnabled() {
        return preferences.getBoolean("setting_feature_flag_enabled", false);
    }

    public void setFeatureFlagEnabled(boolean enabled) {
        putBoolean("setting_feature_flag_enabled", enabled);
    }
}
