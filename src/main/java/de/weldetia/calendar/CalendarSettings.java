/*
 * Persists one device-sync flag in the private "CalendarPrefs" preferences; a flag never written
 * reads as false.
 */
package de.weldetia.calendar;

import android.content.Context;
import android.content.SharedPreferences;

public class CalendarSettings {

    private final String logTag = CalendarSettings.class.getName();
    private SharedPreferences preferences;

    public CalendarSettings(Context context) {
        preferences = context.getSharedPreferences("CalendarPrefs", Context.MODE_PRIVATE);
    }

    public void setSyncWithDevice(boolean value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so
        // isSyncWithDevice sees the new value right away.
        preferences.edit().putBoolean("sync_with_device", value).apply();
    }

    public boolean isSyncWithDevice() {
        return preferences.getBoolean("sync_with_device", false);
    }

}
