/*
 * Shows the settings screen from an XML preference resource and forwards changes of the
 * device-sync preference to the hosting activity. The listener is built once when the preferences
 * are created, registered on the default shared preferences in onResume and unregistered in
 * onPause. Changes are therefore handled only while the fragment is resumed.
 */
package de.weldetia.calendar.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.preference.PreferenceFragmentCompat;

import de.weldetia.calendar.R;
import de.weldetia.calendar.SCCalendarActivity;

public class SettingsFragment extends PreferenceFragmentCompat {
    private final String className = this.getClass().getName();
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and the
     * same instance must be passed to unregister.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.setPreferencesFromResource(R.xml.settingprefs, rootKey);

        // Setting the listener for SP
        preferenceListener = (sharedPreferences, key) -> handlePreferenceChanged(sharedPreferences, key);
    }

    private void handlePreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // Only the sync key is handled; the hosting activity must be an SCCalendarActivity or the
        // cast throws.
        if (key.equals("sync_with_device")) {
            boolean shouldSync = sharedPrefs.getBoolean(key, false);
            ((SCCalendarActivity) getActivity()).setSyncEnabled(shouldSync);
        }
    }

    @Override
    public void onPause() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.registerOnSharedPreferenceChangeListener(this.preferenceListener);
        super.onResume();
        ((SCCalendarActivity) getActivity()).setCurrentFragmentId(19);
    }
}
