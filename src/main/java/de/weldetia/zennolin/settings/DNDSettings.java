/*
 * Keeps the do-not-disturb entries in a map keyed by entry id, loaded from a JSON array string in
 * the "settings_dnd" preferences and written back whole after a change. The constructor reads the
 * stored list and then starts a one-time background migration that imports entries from the legacy
 * store through addAll. add, addAll, removeByIds and setEnabled change the map and then call
 * persist, which serializes every entry. clearAll instead stores the default list string directly.
 * The map is concurrent because the migration thread and callers can touch it at the same time.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.globals.App;
import de.zennolin.messenger.settings.SettingsDefaultValues;
import de.weldetia.zennolin.model.settings.DoNotDisturb;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements Do not disturb settings.
 */
public class DNDSettings extends BaseSettings
{
    public static final String TAG = DNDSettings.class.getSimpleName();

    /**
     * One entry per id: putting an entry whose id is already present replaces the old one.
     */
    private final Map<Long, DoNotDisturb> doNotDisturbs = new ConcurrentHashMap<>();

    /**
     * Constructor
     * @param context the context to be used.
     */
    public DNDSettings(Context context) {
        super(context, "settings_dnd");
        // Loading runs before the migration task is started, so legacy entries are merged on top
        // of the stored ones, and a legacy entry with an existing id wins.
        loadSettings(preferences.getString("setting_dnd_list", SettingsDefaultValues.DND_LIST));
        // The constructor returns before the migration finishes, so getAll called right after
        // construction may not yet contain the legacy entries.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new MigrationTask());
    }

    /**
     * loads settings from json string
     * @param jsonString the json string representing the DND entries.
     */
    private void loadSettings(@Nullable String jsonString) {
        // A null string leaves the map empty.
        if (jsonString == null) {
            LogUtils.debugLog(TAG, "No JSON string found for DNDSettings.");
            return;
        }
        try {
            JSONArray array = new ServerJsonArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                // Each entry is built with the current time in milliseconds. If the array repeats
                // an id, the later entry replaces the earlier one.
                DoNotDisturb d = new DoNotDisturb(array.getJSONObject(i), System.currentTimeMillis());
                doNotDisturbs.put(d.getId(), d);
            }
        } catch (JSONException e) {
            // A parse error ends the loop, but entries read before the bad element stay in the
            // map.
            LogUtils.i(TAG, "An error has occurred while trying to read the DND settings.", e);
        }
    }

    /**
     * saves settings to string
     * @param jsonString the json-string representing the DND entries.
     */
    private void saveSettings(@Nullable String jsonString) {
        putString("setting_dnd_list", jsonString);
    }

    private void persist() {
        JSONArray array = new ServerJsonArray();

        // ConcurrentHashMap has no fixed iteration order, so the saved array may list entries in a
        // different order than they were added.
        for (DoNotDisturb doNotDisturb : doNotDisturbs.values()) {
            array.put(doNotDisturb.toJson());
        }
        saveSettings(array.toString());
    }

    public void add(@NonNull DoNotDisturb doNotDisturb) {
        // The new entry replaces any entry with the same id, and the whole list is written at
        // once.
        doNotDisturbs.put(doNotDisturb.getId(), doNotDisturb);

        persist();
    }

    public void addAll(@NonNull Collection<DoNotDisturb> newDnds) {
        // All entries are put first and persisted once, so a batch causes a single write.
        for(DoNotDisturb doNotDisturb : newDnds) {
            doNotDisturbs.put(doNotDisturb.getId(), doNotDisturb);
        }
        persist();
    }

    public boolean isOverlapping(@NonNull DoNotDisturb doNotDisturb) {
        for (DoNotDisturb existingDnd : doNotDisturbs.values()) {
            // The entry equal to the one being checked is skipped, so an entry already in the map
            // does not overlap with itself. The method returns true at the first other entry with
            // the same schedule.
            if (!existingDnd.equals(doNotDisturb) && existingDnd.hasSameSchedule(doNotDisturb)) {
                return true;
            }
        }

        return false;
    }

    public JSONArray getActiveDescriptions() {
        JSONArray descriptions = new JSONArray();

        for (DoNotDisturb doNotDisturb : doNotDisturbs.values()) {
            if (doNotDisturb.isActive()) {
                // Each active entry becomes one string: the repetition text, then " -> start: "
                // with its start, " end: " with its end, and a newline.
                descriptions.put(new DoNotDisturbAdapter.DoNotDisturbUIModel(doNotDisturb, false).getRepetitionText(App.getAppContext()) + " -> start: " + doNotDisturb.getStart() + " end: " + doNotDisturb.getEnd() + "\n");
            }
        }

        return descriptions;
    }

    public Collection<DoNotDisturb> getAll() {
        // Returns the map's live values view, not a snapshot, so later changes to the map show
        // through it.
        return doNotDisturbs.values();
    }

    public boolean isDndActive(){
        for (DoNotDisturb doNotDisturb : doNotDisturbs.values()) {
            // Stops at the first entry that is active now and logs only in that case.
            if(doNotDisturb.isActiveNow()){
                PushLogger.debug(TAG, "DND is currently active");
                return true;
            }
        }
        return false;
    }

    public void removeByIds(@NonNull Set<Long> ids) {
        // Ids that are not in the map are ignored, but the list is written even when nothing was
        // removed.
        doNotDisturbs.keySet().removeAll(ids);

        persist();
    }

    public void clearAll(boolean isResetCall) {
        // The default string is stored before the map is cleared. The default is not parsed, so
        // the map stays empty in memory until the settings are loaded again.
        saveSettings(SettingsDefaultValues.DND_LIST);
        doNotDisturbs.clear();
    }

    public void setEnabled(long id, boolean enable) {
        // An unknown id leaves the entries unchanged, but persist still rewrites the list. A known
        // entry is changed in place inside the map.
        if(doNotDisturbs.containsKey(id)) {
            doNotDisturbs.get(id).setActive(enable);
        }
        persist();
    }

    /**
     * Runs at most one migration from the legacy DND store per construction. It is guarded by a
     * flag in the same preferences.
     */
    private class MigrationTask implements Runnable {

        private final String tag = MigrationTask.class.getSimpleName();

        private boolean migrated;

        MigrationTask() {
            // The flag is read on the constructing thread when the task is created, before it runs
            // on the pool.
            migrated = preferences.getBoolean("setting_dnd_migrated_old_settings", false);
        }

        private void cleanupOldSettings() {
            LogUtils.infoLog(tag, "Cleaning up the old settings...");
            SettingDoNotDisturb.deleteLegacyFile();
        }

        private void migrateOldSettings() {
            LogUtils.infoLog(tag, "Migrating old dnd settings...");
            Collection<DoNotDisturb> updatedSettings = SettingDoNotDisturb.loadSettings();

            LogUtils.d(tag, "Found %d settings in old file", updatedSettings.size());

            // addAll persists the merged list before the legacy file is deleted. If the method
            // throws first, the flag stays false and the next construction tries again.
            addAll(updatedSettings);

            cleanupOldSettings();

            // The flag is set only after both the import and the cleanup have finished.
            setMigrated(true);
        }

        private void setMigrated(boolean migrated) {
            // The preference is written only when the value actually changes.
            if (migrated != this.migrated) {
                this.migrated = migrated;
                putBoolean("setting_dnd_migrated_old_settings", migrated);
            }
        }

        @Override
        public void run() {
            if (!migrated) migrateOldSettings();
        }
    }
}
