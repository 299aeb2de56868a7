/*
 * Reads do-not-disturb entries from a JSON array file in the app's files directory, and can delete
 * that file. loadSettings turns each object in the array into a DoNotDisturb. A missing file gives
 * an empty collection, and so does a read or parse failure.
 */
package de.weldetia.zennolin.settings;

import android.util.Log;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.settings.DoNotDisturb;
import de.weldetia.zennolin.utils.FileUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setting for Do Not Disturb
 */
public class SettingDoNotDisturb {

    public static void deleteLegacyFile() {
        File f = new File(App.getAppContext().getFilesDir(), "SettingsDoNotDisturb.json");
        if (f.exists()) {
            // The deletion result is logged only when the file existed, but the info line below is
            // logged either way.
            LogUtils.debug("DNDSetting", "Deleted file %s - %b", "SettingsDoNotDisturb.json", FileUtils.deleteFile(f));
        }
        LogUtils.info("DNDSetting", "Destroyed the old settings.");
    }


    /**
     * Loads the settings for the do-not-disturb-mode.
     */
    public static Collection<DoNotDisturb> loadSettings() {
        final JSONArray array = readSettingsArray();

        final Collection<DoNotDisturb> dnds = new ArrayList<>();

        if (array != null) {
            // One base time per load; adding the index gives each entry its own value, so three
            // entries with base T get T, T+1 and T+2. Items that are not JSON objects are skipped.
            final long currentTime = System.currentTimeMillis();
            for (int i = 0; i < array.length(); i++) {
                final JSONObject jDNDSetting = array.optJSONObject(i);
                if (jDNDSetting != null) {
                    dnds.add(new DoNotDisturb(jDNDSetting, currentTime + i));
                }
            }
        }
        return dnds;
    }

    @Nullable
    private static JSONArray readSettingsArray() {
        try {
            File settingsFile = new File(App.getAppContext().getFilesDir(), "SettingsDoNotDisturb.json");
            if (!settingsFile.exists())
                return null;


            FileInputStream fileInputStream = new FileInputStream(settingsFile);

            // The buffer is sized from available(), and the bytes are decoded with the platform's
            // default charset.
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            fileInputStream.close();

            String json = new String(buffer);
            return new JSONArray(json);

        } catch (IOException | JSONException e) {
            LogUtils.error("DNDSetting", Log.getStackTraceString(e));
            return new JSONArray();
        }
    }


}
