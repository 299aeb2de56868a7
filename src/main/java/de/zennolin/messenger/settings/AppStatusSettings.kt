package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.auth.Update
import org.jetbrains.annotations.TestOnly

class AppStatusSettings(context: Context, name: String = "app_status_settings") :
    BaseSettings(context, name) {

    var isUpdateRequired by booleanSetting(key = "app_status_settings_update_is_required", default = false)
    var isUpdateAvailable by booleanSetting(key = "app_status_settings_update_is_available", default = false)
    var latestVersionString by stringSetting(key = "app_status_settings_version_name", default = "")

    /**
     * Read as -1 when never stored; the setter is only meant for tests.
     */
    @set:TestOnly
    var lastUpdate: APIDate by customSetting(
        key = "app_status_settings_last_update",
        getter = { prefs -> APIDate(prefs.getLong(key, -1L)) },
        setter = { value, prefs -> prefs.edit { putLong(key, value.time) } }
    )

    // used to collect the current update SharedPreference values as an Update object
    private val currentUpdate
        get() = Update(isUpdateAvailable, isUpdateRequired, lastUpdate, latestVersionString)

    /**
     * keeps track of the last known version code, to determine if the app is updated from an older
     * version. Is -1, if the user never started the app
     */
    var lastKnownVersionCode by intSetting(key = "app_status_settings_version_code", default = -1)

    var lastKnownVersionName by stringSetting(key = "app_status_settings_version_prev", default = "")

    var initialized by booleanSetting(key = "app_status_settings_initialized", default = false)

    /**
     * stores whether the what's new screen should be shown
     */
    var showWhatsNew by booleanSetting(key = "app_status_settings_whats_new", default = false)

    /**
     * contains all server notice ids, that have already been shown to the user
     */
    var shownServerNotices by setSetting(key = "app_status_settings_shown_server_notices", default = mutableSetOf<Long>())

    var stickerMappingVersion by intSetting(key = "app_status_sticker_mapping_version", default = -1)

    /**
     * The trailing true is passed through to booleanSettingIgnoreEquality; its meaning is defined
     * there.
     */
    var appCrashed by booleanSettingIgnoreEquality(key = "app_status_settings_app_crashed", default = false, true)

    /**
     * set when the upgrade came from a version before the rating prompt; the prompt then reminds
     * sooner
     */
    private var rateReminderPending by booleanSetting(key = "app_status_settings_rate_pending", default = false)

    /** true when no version was stored before this start, i.e. the app was just installed */
    private val newInstall: Boolean = lastKnownVersionCode == -1

    init {
        // -1 is the default for a never-written version code, so a first start records this
        // build's code and name.
        if (lastKnownVersionCode == -1) {
            resetVersionInfo()
        }
    }

    fun addShownServerNotice(noticeID: Long) {
        shownServerNotices.add(noticeID)
        // Reassigning the same set writes it back to the preferences; the in-place add alone never
        // reaches storage.
        shownServerNotices = shownServerNotices
    }

    fun hasShownServerNotice(noticeID: Long) = shownServerNotices.contains(noticeID)

    fun retainShownServerNotices(currentNotices: Set<Long>) {
        shownServerNotices.retainAll(currentNotices)
        // Write-back after the in-place retainAll, as in addShownServerNotice, so the pruned set
        // is persisted.
        shownServerNotices = shownServerNotices
    }

    fun applyUpdate(update: Update) {
        // Returns early when the stored values already match the update, so nothing is rewritten.
        val resetAll = !currentUpdate.isChanged(update)
        if (resetAll) return

        isUpdateRequired = update.isRequired
        isUpdateAvailable = update.isAvailable
        // A missing date or version string is stored as the same -1 and empty-string defaults used
        // on reset.
        lastUpdate = update.lastUpdate?.let { APIDate(it.time) } ?: APIDate(-1L)
        latestVersionString = update.latestVersion ?: ""
    }

    fun isNewInstall(): Boolean = newInstall

    fun setRatePending(pending: Boolean) {
        rateReminderPending = pending
    }

    fun isRateReminderEnabled(): Boolean = rateReminderPending

    /**
     * records this build as the last known version, so a migration from an older one runs once
     */
    fun save() = resetVersionInfo()

    /**
     * stores the version code and name of this build
     */
    fun resetVersionInfo() {
        // Hard-coded to this build; must be updated with the app version for update detection to
        // work.
        lastKnownVersionCode = 6994306
        lastKnownVersionName = "5.16.0"
    }

    /**
     * A partial reset keeps version info, the last known update and the shown notices; only a full
     * reset clears them.
     */
    override fun resetSettings(fullReset: Boolean) {
        if (fullReset) {
            resetVersionInfo()
            latestVersionString = ""
            lastUpdate = APIDate(-1L)
            shownServerNotices = mutableSetOf()
        }
        isUpdateRequired = false
        isUpdateAvailable = false
        initialized = false
        stickerMappingVersion = -1
    }
}
