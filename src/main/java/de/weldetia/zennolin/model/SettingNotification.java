/*
 * Reads notification preferences kept in the private "SettingsNotification" shared preferences
 * file, separately for channels, chats and group chats. Enable and vibrate flags default to true,
 * and sound values default to -1, whenever a key has never been written.
 */
package de.weldetia.zennolin.model;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingNotification {
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private int pendingCount = 0;

    public SettingNotification(Context context) {
        this.context = context;
        // The preferences object is opened once per instance and queried on every getter call.
        preferences = context.getSharedPreferences("SettingsNotification", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public boolean isChannelsNotificationEnabled() {
        return preferences.getBoolean("setting_noti_channels", true);
    }

    public boolean isChatsNotificationEnabled() {
        return preferences.getBoolean("setting_noti_chats", true);
    }

    public boolean isGroupChatsNotificationEnabled() {
        return preferences.getBoolean("setting_noti_groupchats", true);
    }

    public boolean isInAppNotificationEnabled() {
        return preferences.getBoolean("setting_noti_in_app", true);
    }

    public int getChannelsSound() {
        // -1 is returned when no sound value is stored for channels; the chat and group chat
        // getters below follow the same rule.
        return preferences.getInt("setting_sound_channels", -1);
    }

    public int getChatsSound() {
        return preferences.getInt("setting_sound_chats", -1);
    }

    public int getGroupChatsSound() {
        return preferences.getInt("setting_sound_groupchats", -1);
    }

    public boolean isChannelsVibrateEnabled() {
        return preferences.getBoolean("setting_vibrate_channels", true);
    }

    public boolean isChatsVibrateEnabled() {
        return preferences.getBoolean("setting_vibrate_chats", true);
    }

    public boolean isGroupChatsVibrateEnabled() {
        return preferences.getBoolean("setting_vibrate_groupchats", true);
    }


}
