package de.weldetia.zennolin.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.auth.VoIPConfig;

/**
 * The STUN/TURN server the server's config names for calls, kept between starts.
 */
public class VoIPConfigSettings extends BaseSettings {

    private static final String KEY_SERVER_URL = "setting_voip_server_url";
    private static final String KEY_SERVER_PORT = "setting_voip_server_port";
    private static final String KEY_USERNAME = "setting_voip_username";
    private static final String KEY_PASSWORD = "setting_voip_password";

    VoIPConfigSettings(Context context) {
        super(context, "settings_voip_config");
    }

    /**
     * Stores the server's VoIP config; a value the config leaves out clears the stored one.
     */
    public void saveVoIPConfig(@NonNull VoIPConfig config) {
        putString(KEY_SERVER_URL, config.getStunTurnUrl());
        putInt(KEY_SERVER_PORT, config.getPort() != null ? config.getPort() : -1);
        putString(KEY_USERNAME, config.getUserName());
        putString(KEY_PASSWORD, config.getPassword());
    }

    public String getServerUrl() {
        return preferences.getString(KEY_SERVER_URL, "");
    }

    public int getServerPort() {
        return preferences.getInt(KEY_SERVER_PORT, -1);
    }

    public String getUsername() {
        return preferences.getString(KEY_USERNAME, "");
    }

    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, "");
    }

    /**
     * Forgets the stored config; the next server config brings it back.
     */
    public void resetToDefaults(boolean fullReset) {
        remove(KEY_SERVER_URL);
        remove(KEY_SERVER_PORT);
        remove(KEY_USERNAME);
        remove(KEY_PASSWORD);
    }
}
