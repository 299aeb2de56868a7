/*
 * Tracks app status in the private preferences file app_status_settings: pending or required
 * update, version code and names, last update time, first-run and what's-new flags, server notices
 * already shown and the sticker mapping version. Each value is cached in a field loaded at
 * construction, and every setter overwrites both field and file without comparing. The constructor
 * fills in a fixed version code when none is stored. reset restores the update and initialisation
 * state and can also clear version history and shown notices.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import de.weldetia.zennolin_api.model.auth.Update;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AppStatusSettings extends BaseSettings {

    ////////////////
    // Variables ///
    ////////////////

    private boolean updateRequired = preferences.getBoolean("app_status_settings_update_is_required", false);
    private boolean updateAvailable = preferences.getBoolean("app_status_settings_update_is_available", false);
    private int versionCode = preferences.getInt("app_status_settings_version_code", -1);
    private String  versionPrev = preferences.getString("app_status_settings_version_prev", "");
    private String  versionName = preferences.getString("app_status_settings_version_name", "");
    // Default -1 gives a Date one millisecond before the epoch, the same placeholder setLastUpdate
    // stores for null, so lastUpdate is never null.
    private Date lastUpdate = new Date(preferences.getLong("app_status_settings_last_update", -1));
    private boolean initialized = preferences.getBoolean("app_status_settings_initialized", false);
    private boolean whatsNew = preferences.getBoolean("app_status_settings_whats_new", false);
    // Stored as strings and parsed back to Long; when nothing is stored getLongSet hands back the
    // new HashSet given here, so the field starts as a mutable, non-null set.
    private Set<Long> shownServerNotices = getLongSet("app_status_settings_shown_server_notices", new HashSet<>());
    private int stickerMappingVersion = preferences.getInt("app_status_sticker_mapping_version", -1);

    public AppStatusSettings(Context context) {
        super(context, "app_status_settings");

        // A stored -1, or no stored value, means no version code yet; resetVersionCode writes the
        // fixed code to both field and file, so getVersionCode is not -1 right after construction.
        if (versionCode == -1)
            resetVersionCode();
    }

    ////////////
    // Getter /
    ////////////

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionPrev() {
        return versionPrev;
    }

    public Set<Long> getShownServerNotices() {
        // Returns the live set: adding to it changes the cached notices, but the file only follows
        // after a call that saves it, such as addShownServerNotice.
        return shownServerNotices;
    }

    public int getStickerMappingVersion() {
        return stickerMappingVersion;
    }

    public Update getUpdate() {
        // Builds a fresh Update from the four cached values on each call.
        return new Update(getUpdateAvailable(), getUpdateRequired(), getLastUpdate(), getVersionName());
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean getInitialized() {
        return initialized;
    }

    public boolean getWhatsNew() {
        return whatsNew;
    }

    public boolean getUpdateAvailable() {
        return updateAvailable;
    }

    public boolean getUpdateRequired() {
        return updateRequired;
    }

    /////////////
    // Setter ///
    /////////////

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        putInt("app_status_settings_version_code", versionCode);
    }

    public void setVersionPrev(String versionPrev) {
        this.versionPrev = versionPrev;
        putString("app_status_settings_version_prev", versionPrev);
    }

    public void setWhatsNew(boolean value) {
        whatsNew = value;
        putBoolean("app_status_settings_whats_new", value);
    }

    public void setShownServerNotices(Set<Long> shownServerNotices) {
        // Keeps the caller's set itself as the cache, so changes the caller later makes through
        // that reference show up in the cache without being saved.
        this.shownServerNotices = shownServerNotices;
        saveShownServerNotices();
    }

    public void setStickerMappingVersion(int stickerMappingVersion) {
        this.stickerMappingVersion = stickerMappingVersion;
        putInt("app_status_sticker_mapping_version", stickerMappingVersion);
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
        putBoolean("app_status_settings_update_is_available", updateAvailable);
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
        putBoolean("app_status_settings_update_is_required", updateRequired);
    }

    /////////////////
    // Save Helper //
    /////////////////

    private void saveShownServerNotices() {
        putLongSet("app_status_settings_shown_server_notices", shownServerNotices);
    }

    ////////////////////
    // public Methods //
    ////////////////////

    /**
     * Stores the fixed version code 4347300.
     */
    public void resetVersionCode() {
        setVersionCode(4347300);
    }

    public void addShownServerNotice(long id) {
        getShownServerNotices().add(id);
        // Rewrites the whole set on each addition; adding an id already present leaves the set
        // unchanged but still writes it.
        putLongSet("app_status_settings_shown_server_notices", shownServerNotices);
    }

    public boolean containsShownServerNotice(long id) {
        return getShownServerNotices().contains(id);
    }

    public void retainShownServerNotices(Set<Long> shownServerNotices) {
        // Keeps only ids present in both sets, then saves: shown {1, 2, 3} retained against {2, 4}
        // leaves {2}.
        getShownServerNotices().retainAll(shownServerNotices);
        saveShownServerNotices();
    }

    /**
     * Resets the update state, the initialized flag and the sticker mapping version.
     * @param resetAll if {@literal true} the version info, last update, what's-new flag and
     *                 shown server notices get reset too
     */
    public void reset(boolean resetAll) {
        // With resetAll the version code goes back to the same fixed value resetVersionCode uses
        // and the previous version is set to a fixed name; the four lines after the branch run in
        // both cases.
        if (resetAll) {
            setVersionCode(4347300);
            setVersionPrev("4.1.0");
            setVersionName("");
            setLastUpdate(new Date(-1));
            setWhatsNew(false);
            setShownServerNotices(new HashSet<>());
        }
        setUpdateRequired(false);
        setUpdateAvailable(false);
        setInitialized(false);
        setStickerMappingVersion(-1);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
        putBoolean("app_status_settings_initialized", initialized);
    }

    public void setLastUpdate(Date lastUpdate) {
        // A null date is replaced by Date(-1), and its millisecond value is what gets persisted.
        this.lastUpdate = lastUpdate == null ? new Date(-1) : lastUpdate;
        putLong("app_status_settings_last_update", this.lastUpdate.getTime());
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
        putString("app_status_settings_version_name", versionName);
    }
}
