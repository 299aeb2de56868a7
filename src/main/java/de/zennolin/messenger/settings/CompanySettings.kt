/*
 * Keeps company-wide policy values in the "settings_company" preference store, with most fields
 * held by delegated settings that each have their own key and default. updateFrom copies a server
 * company settings model into these fields, toCompanySettings builds such a model back from them,
 * and resetSettings writes the defaults again. Some raw flags are private and reach callers only
 * through derived getters. Those getters combine the stored value with backend access, forced app
 * lock or app restrictions, read from the Settings singleton and AppRestrictions.
 */
package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit
import de.weldetia.zennolin.other.extensions.boolSettingValue
import de.weldetia.zennolin.other.extensions.settingValue
import de.weldetia.zennolin.room.encrypted.RoomConverters
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.enums.BoolSettingsValue
import de.weldetia.zennolin_api.model.enums.SettingValues
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.zennolin.messenger.appconfig.AppRestrictions
import org.jetbrains.annotations.TestOnly
import java.util.Date
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Settings to store the company settings
 */
class CompanySettings(
    context: Context,
    preferencesProvider: BaseSettings.PreferencesProvider = BaseSettings.defaultPreferencesProvider
) : BaseSettings(context, "settings_company", preferencesProvider) {
    /**
     * -1 is both the delegate default and the value resetSettings writes back, so a reset store
     * reads the same as one never written.
     */
    var companyID by longSetting("preferences_company_id", default = -1L)
    var clientCount by intSetting("setting_company_client_count", default = -1)
    var encryptionEnabled by booleanSetting("setting_company_encryption", default = true)
    var translateMessagesEnabled by booleanSetting("setting_translate_messages", default = false)
    /**
     * The three private flags below are written by updateFrom and resetSettings but read only by
     * toCompanySettings and the "Allowed" getters.
     */
    private var _fileExportEnabled by booleanSetting("setting_company_file_export", default = true)
    private var _fileImportEnabled by booleanSetting("setting_company_file_import", default = true)
    private var _linkSharingEnabled by booleanSetting("setting_company_share_links", default = true)
    var deviceEncryptionEnabled by boolSettingValue("setting_company_device_encryption", default = BoolSettingsValue.findByKey(SettingsDefaultValues.DEFAULT_DEVICE_ENCRYPTION_STATE))
    /**
     * Callers should read effectiveSendLocationForced, which can override this stored value.
     */
    private var _sendLocationForced by settingValue("setting_company_send_location", default = SettingValues.findByKey(SettingsDefaultValues.DEFAULT_SEND_LOCATION_FORCED))
    /**
     * Callers should read effectivePinForceEnabled, which can override this stored value.
     */
    private var _pinForceEnabled by settingValue("setting_company_pin_enabled", default = SettingValues.findByKey(SettingsDefaultValues.DEFAULT_PIN_FORCE_ENABLED))
    var showLockscreenContent by settingValue("setting_company_censor_push", default = SettingValues.findByKey(SettingsDefaultValues.DEFAULT_SHOW_LOCKSCREEN_MESSAGE_CONTENT))
    var changePasswordEnabled by booleanSetting("setting_company_can_change_password", true)
    var canChangeEmail by booleanSetting("setting_company_can_change_email", default = true)
    /**
     * This is a Duration, but the server model carries whole seconds, and updateFrom and
     * toCompanySettings convert between the two.
     */
    var maxPinDelay by durationSetting("setting_company_max_pin_delay_duration", SettingsDefaultValues.DEFAULT_MAX_PIN_DELAY)
    var deviceManagementEnabled by booleanSetting("setting_company_can_manage_devices", default = true)
    var isForceDeviceNotificationsEnabled by booleanSetting("setting_company_force_device_notifications", default = false)
    var canDeleteMessage by booleanSetting("setting_company_can_delete_message", default = false)
    var canShareUnencryptedFilesIntoEncryptedChats by booleanSetting(
        "setting_company_can_share_unencrypted_files_into_encrypted_chats",
        default = false
    )

    // Stored as a serialized string; writing does not compare against the previous value
    var statusList: List<IStatus> by noEqualCheckSetting(
        "setting_company_status_list",
        { prefs ->
            RoomConverters().stringToStatusList(prefs.getString(key, "")) ?: emptyList()
        },
        { value, prefs ->
            val serialized = RoomConverters().statusListToString(value)
            // With the androidx edit extension's default of commit = false, the change is applied
            // asynchronously rather than committed synchronously.
            prefs.edit {
                putString(key, serialized)
            }
        }
    )
    /**
     * The private setter means only updateFrom and resetSettings in this class can change the
     * value.
     */
    var allowUnencryptedChannels by booleanSetting("setting_company_allow_unencrypted_channels", true)
        private set
    var deleteDataAfter by longSetting("setting_company_delete_data_after", -1L)

    /**
     * The setter is marked test-only, yet updateFrom and resetSettings still assign it from inside
     * the class.
     */
    @set:TestOnly
    var deleteMarkedContentAfter by longSetting("setting_company_delete_marked_data_after", -1L)

    /**
     * This is a constant true that is not read from or written to preferences.
     */
    val isInitialized: Boolean = true

    /**
     * Each incoming field overwrites the stored one, so values absent from the model are not kept
     * from before.
     */
    fun updateFrom(settings: de.weldetia.zennolin_api.model.company.CompanySettings) {
        this.companyID = settings.companyId
        this.clientCount = settings.clientCount
        this.encryptionEnabled = settings.isEncryption
        this._fileExportEnabled = settings.isFileExport
        this._fileImportEnabled = settings.isFileImport
        this._linkSharingEnabled = settings.isShareLinks
        this.deviceEncryptionEnabled =
            settings.deviceEncryption
        this._sendLocationForced =
            settings.deviceGps
        this._pinForceEnabled =
            settings.devicePin
        this.showLockscreenContent =
            settings.lockscreenContent
        this.changePasswordEnabled = settings.isMayChangePassword
        this.canChangeEmail = settings.isMayChangeEmail
        // Incoming max_pin_delay is read as seconds, so a server value of 300 becomes a
        // five-minute delay; -1 is mapped to Duration.INFINITE here.
        this.maxPinDelay = if (settings.devicePinDelay == -1) Duration.INFINITE else settings.devicePinDelay.seconds
        this.allowUnencryptedChannels = settings.isOpenChannels
        // Each server status is turned into JSON and parsed by RoomConverters into an IStatus,
        // which the statusList setter then serializes again.
        this.statusList = settings.status.map { RoomConverters().stringToStatus(it.toJson()) }
        this.deleteDataAfter = settings.ttlContent
        this.deleteMarkedContentAfter = settings.ttlMarkedContent
        this.deviceManagementEnabled = settings.isDeviceLoginManagement
        this.isForceDeviceNotificationsEnabled = settings.isForceDeviceNotifications
        this.canDeleteMessage = settings.isCanDeleteMessages
        this.canShareUnencryptedFilesIntoEncryptedChats = settings.isShareUnencryptedFiles
        this.translateMessagesEnabled = settings.isTranslateMessages
    }

    /**
     * fullReset is not read, so both full and partial resets restore the same defaults; any new
     * field needs a matching line here.
     */
    override fun resetSettings(fullReset: Boolean) {
        companyID = -1
        clientCount = -1
        encryptionEnabled = true
        _fileExportEnabled = true
        _fileImportEnabled = true
        _linkSharingEnabled = true
        deviceEncryptionEnabled = BoolSettingsValue.findByKey(SettingsDefaultValues.DEFAULT_DEVICE_ENCRYPTION_STATE)
        _sendLocationForced = SettingValues.findByKey(SettingsDefaultValues.DEFAULT_SEND_LOCATION_FORCED)
        _pinForceEnabled = SettingValues.findByKey(SettingsDefaultValues.DEFAULT_PIN_FORCE_ENABLED)
        showLockscreenContent =
            SettingValues.findByKey(SettingsDefaultValues.DEFAULT_SHOW_LOCKSCREEN_MESSAGE_CONTENT)
        changePasswordEnabled = true
        canChangeEmail = true
        maxPinDelay = SettingsDefaultValues.DEFAULT_MAX_PIN_DELAY
        allowUnencryptedChannels = true
        statusList = emptyList()
        deleteDataAfter = -1
        deleteMarkedContentAfter = -1
        deviceManagementEnabled = true
        isForceDeviceNotificationsEnabled = false
        canDeleteMessage = false
        canShareUnencryptedFilesIntoEncryptedChats = false
        translateMessagesEnabled = false
    }

    /**
     * This is the inverse of updateFrom. It builds a fresh model each call and fills it from the
     * stored values.
     */
    fun toCompanySettings(): de.weldetia.zennolin_api.model.company.CompanySettings {
        val settings = de.weldetia.zennolin_api.model.company.CompanySettings()
        settings.companyId = companyID
        settings.clientCount = clientCount
        settings.isEncryption = encryptionEnabled
        settings.isFileExport = _fileExportEnabled
        settings.isFileImport = _fileImportEnabled
        settings.isShareLinks = _linkSharingEnabled
        settings.deviceEncryption = deviceEncryptionEnabled
        settings.deviceGps = _sendLocationForced
        settings.devicePin = _pinForceEnabled
        settings.lockscreenContent = showLockscreenContent
        settings.isMayChangePassword = changePasswordEnabled
        settings.isMayChangeEmail = canChangeEmail
        // An infinite delay maps back to -1. Otherwise the value is truncated to whole seconds, so
        // 90.5 seconds becomes 90.
        settings.devicePinDelay = if (maxPinDelay == Duration.INFINITE) -1 else maxPinDelay.inWholeSeconds.toInt()
        settings.isOpenChannels = allowUnencryptedChannels
        // Each IStatus is serialized to a string and wrapped in a new Status to rebuild the server
        // list.
        settings.setStatus(ArrayList(statusList.map { de.weldetia.zennolin_api.model.account.Status(RoomConverters().statusToString(it)) }))
        settings.ttlContent = deleteDataAfter
        settings.ttlMarkedContent = deleteMarkedContentAfter
        settings.isDeviceLoginManagement = deviceManagementEnabled
        settings.isForceDeviceNotifications = isForceDeviceNotificationsEnabled
        settings.isCanDeleteMessages = canDeleteMessage
        settings.isShareUnencryptedFiles = canShareUnencryptedFilesIntoEncryptedChats
        // No password policy is stored here, so the model always gets a fresh PasswordPolicy.
        settings.passwordPolicy = PasswordPolicy()
        settings.isTranslateMessages = translateMessagesEnabled
        return settings
    }

    /**
     * This treats deleteDataAfter as an age in seconds and returns the cutoff moment; zero or
     * negative values give null.
     */
    val deleteDataAfterDate: Date?
        get() {
            val seconds = deleteDataAfter
            if (seconds <= 0) return null
            // For example, 86400 seconds gives the current time minus 86,400,000 ms, which is one
            // day ago.
            return Date(System.currentTimeMillis() - seconds * 1000)
        }

    /**
     * This follows the same rule as deleteDataAfterDate but uses deleteMarkedContentAfter.
     */
    val deleteMarkedContentDate: Date?
        get() {
            val seconds = deleteMarkedContentAfter
            if (seconds <= 0) return null
            return Date(System.currentTimeMillis() - seconds * 1000)
        }

    /**
     * When the company has backend access, export is allowed whatever the stored flag says; the
     * import and link getters below use the same rule.
     */
    val fileExportAllowed: Boolean
        get() = Settings.getInstance().companyProperties.hasZennolinBackendAccess() || _fileExportEnabled

    val fileImportAllowed: Boolean
        get() = Settings.getInstance().companyProperties.hasZennolinBackendAccess() || _fileImportEnabled

    val isLinkSharingAllowed: Boolean
        get() = Settings.getInstance().companyProperties.hasZennolinBackendAccess() || _linkSharingEnabled

    /**
     * The order of checks matters: an app-restriction pin lock wins with REQUIRED, then a forced
     * app lock gives DEFAULT_OFF, and only otherwise is the stored value used.
     */
    val effectivePinForceEnabled: SettingValues
        get() {
            return if (AppRestrictions.isAppRestrictionsEnabled() &&
                AppRestrictions.settings.pinLockEnabled
            ) {
                SettingValues.REQUIRED
            } else if (Settings.getInstance().companyProperties.forcedAppLock) {
                SettingValues.DEFAULT_OFF
            } else {
                _pinForceEnabled
            }
        }

    /**
     * A forced app lock turns this into DEFAULT_OFF; without it the stored server value is
     * returned.
     */
    val effectiveSendLocationForced: SettingValues
        get() {
            return if (Settings.getInstance().companyProperties.forcedAppLock) {
                SettingValues.DEFAULT_OFF
            } else {
                _sendLocationForced
            }
        }
}
