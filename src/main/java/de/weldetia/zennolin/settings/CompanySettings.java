/*
 * Holds the policies a company sets for its users in the private preferences file
 * settings_company: encryption, file import and export, link sharing, device PIN, location and
 * lock-screen rules, account and message permissions, status list and data retention times. The
 * constructor loads every value into a field. applySettings overwrites them all from the server's
 * company settings object, and resetToDefaults restores the load defaults; both go through setters
 * that write the file and the field. Several getters let the developer settings from Settings
 * override the stored policy, so the returned value is not always the stored one.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import androidx.annotation.Nullable;

import de.zennolin.messenger.settings.SettingsDefaultValues;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.model.account.Status;
import de.weldetia.zennolin_api.model.enums.BoolSettingsValue;
import de.weldetia.zennolin_api.model.enums.SettingValues;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanySettings extends BaseSettings {

    //////////////
    // Variabls //
    //////////////

    private long companyId;

    private int clientCount;
    private boolean encryption;
    private boolean fileExport;
    private boolean fileImport;
    private boolean shareLinks;
    /**
     * Stored as the enum constant's name(), whereas the three SettingValues fields below are
     * stored by their getTypeID() strings.
     */
    private BoolSettingsValue deviceEncryption;
    private SettingValues sendLocation;
    private SettingValues pinEnabled;
    private SettingValues censorPush;

    private boolean canChangePassword;
    private boolean canChangeEmail;
    private int maxPinDelay;

    private boolean allowUnencryptedChannels;
    private ArrayList<Status> statusList;

    /**
     * Retention time in seconds; -1, or any value up to zero, means no cutoff date is derived.
     */
    @Nullable
    private long deleteDataAfter;

    @Nullable
    private long deleteMarkedDataAfter;

    private boolean canDeleteAccount;
    private boolean canManageDevices;
    private boolean forceDeviceNotifications;
    private boolean canDeleteMessage;
    private boolean canShareUnencryptedFiles;

    /////////////////
    // Constructor //
    /////////////////

    CompanySettings(Context context) {
        super(context, "settings_company");

        // This key also appears in CompanyProperties, but the two classes open different
        // preference files, so the stored ids are separate values that each class's setter keeps
        // on its own.
        companyId = preferences.getLong("preferences_company_id", -1L);

        clientCount = preferences.getInt("setting_company_client_count", -1);
        encryption = preferences.getBoolean("setting_company_encryption", true);
        fileExport = preferences.getBoolean("setting_company_file_export", true);
        fileImport = preferences.getBoolean("setting_company_file_import", true);
        shareLinks = preferences.getBoolean("setting_company_share_links", true);
        // findByKey turns the stored string back into the enum; with nothing stored, the
        // SettingsDefaultValues string is looked up instead.
        deviceEncryption = BoolSettingsValue.findByKey(preferences.getString("setting_company_device_encryption", SettingsDefaultValues.COMPANY_SETTINGS_DEVICE_ENCRYPTION));
        sendLocation = SettingValues.findByKey(preferences.getString("setting_company_send_location", SettingsDefaultValues.COMPANY_SETTINGS_SEND_LOCATION));
        pinEnabled = SettingValues.findByKey(preferences.getString("setting_company_pin_enabled", SettingsDefaultValues.COMPANY_SETTINGS_PIN_ENABLED));
        censorPush = SettingValues.findByKey(preferences.getString("setting_company_censor_push", SettingsDefaultValues.COMPANY_SETTINGS_CENSOR_PUSH));
        canChangePassword = preferences.getBoolean("setting_company_can_change_password", true);
        canChangeEmail = preferences.getBoolean("setting_company_can_change_email", true);
        // maxPinDelay is -1 when nothing is stored; getMaxPinDelay returns it unchanged.
        maxPinDelay = preferences.getInt("setting_company_max_pin_delay", -1);


        canDeleteAccount = preferences.getBoolean("setting_company_can_delete_account", false);
        canManageDevices = preferences.getBoolean("setting_company_can_manage_devices", true);
        forceDeviceNotifications = preferences.getBoolean("setting_company_force_device_notifications", false);
        canDeleteMessage = preferences.getBoolean("setting_company_can_delete_message", false);
        canShareUnencryptedFiles = preferences.getBoolean("setting_company_can_share_unencrypted_files_into_encrypted_chats", false);

        // json Array
        ArrayList<Status> statusList_new =  new ArrayList<>();

        // Parses the stored JSON array into Status objects. Any JSONException leaves the loop:
        // statuses read before the failure are kept and the rest are dropped.
        try {
            ServerJsonArray list = new ServerJsonArray(preferences.getString("setting_company_status_list", ""));
            statusList_new.ensureCapacity(list.length());
            for (int i = 0; i < list.length(); i++) {
                statusList_new.add(new Status(list.getJSONObject(i)));
            }
        } catch (JSONException e) {}
        // Assigned after the try block, so the field is a non-null list even when parsing failed.
        statusList = statusList_new;
        allowUnencryptedChannels = preferences.getBoolean("setting_company_allow_unencrypted_channels", true);

        // Retention times in seconds
        deleteDataAfter = preferences.getLong("setting_company_delete_data_after", -1);
        deleteMarkedDataAfter = preferences.getLong("setting_company_delete_marked_data_after", -1);
    }

    ////////////
    // Getter //
    ////////////

    public boolean canExportFiles() {
        // The developer switch for company file restrictions allows export whatever the company
        // says; otherwise the stored flag decides.
        return Settings.getInstance().getDevSettings().isDisableCompanyFileRestrictions() || fileExport;
    }

    public boolean canImportFiles() {
        return Settings.getInstance().getDevSettings().isDisableCompanyFileRestrictions() || fileImport;
    }

    /**
     * Constant true, independent of any stored value.
     */
    public boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * Package-private, with the same developer override as file import and export.
     */
    boolean canShareLinks() {
        return Settings.getInstance().getDevSettings().isDisableCompanyFileRestrictions() || shareLinks;
    }

    ////////////////////
    // public Methods //
    ////////////////////

    /**
     * Resets all company settings to their default values.
     *
     * @param resetAll ignored, all company settings are always reset
     */
    public void resetToDefaults(boolean resetAll) {
        // Writes the same defaults the constructor uses for missing keys; each setter applies its
        // own edit.
        setCompanyId(-1L);

        setClientCount(-1);
        setEncryption(true);
        setFileExport(true);
        setFileImport(true);
        setShareLinks(true);
        setDeviceEncryption(BoolSettingsValue.findByKey(SettingsDefaultValues.COMPANY_SETTINGS_DEVICE_ENCRYPTION));
        setSendLocation(SettingValues.findByKey(SettingsDefaultValues.COMPANY_SETTINGS_SEND_LOCATION));
        setPinEnabled(SettingValues.findByKey(SettingsDefaultValues.COMPANY_SETTINGS_PIN_ENABLED));
        setCensorPush(SettingValues.findByKey(SettingsDefaultValues.COMPANY_SETTINGS_CENSOR_PUSH));
        setCanChangePassword(true);
        setCanChangeEmail(true);
        setMaxPinDelay(-1);

        setAllowUnencryptedChannels(true);
        setStatusList(new ArrayList<>());

        setDeleteDataAfter(-1);
        setDeleteMarkedDataAfter(-1);

        setCanDeleteAccount(false);
        setCanManageDevices(true);
        setForceDeviceNotifications(false);
        setCanDeleteMessage(false);
        setCanShareUnencryptedFiles(false);
    }

    public void setCanDeleteAccount(boolean canDeleteAccount) {
        this.canDeleteAccount = canDeleteAccount;
        putBoolean("setting_company_can_delete_account", canDeleteAccount);
    }

    public void setCanDeleteMessage(boolean canDeleteMessage) {
        putBoolean("setting_company_can_delete_message", canDeleteMessage);
        this.canDeleteMessage = canDeleteMessage;
    }

    public void setCanShareUnencryptedFiles(boolean canShareUnencryptedFiles) {
        putBoolean("setting_company_can_share_unencrypted_files_into_encrypted_chats", canShareUnencryptedFiles);
        this.canShareUnencryptedFiles = canShareUnencryptedFiles;
    }

    /////////////
    // Setters //
    /////////////

    public void setCompanyId(long companyId) {
        putLong("preferences_company_id", companyId);
        this.companyId = companyId;
    }

    public void setCanManageDevices(boolean canManageDevices) {
        putBoolean("setting_company_can_manage_devices", canManageDevices);
        this.canManageDevices = canManageDevices;
    }

    public void setForceDeviceNotifications(boolean forceDeviceNotifications) {
        putBoolean("setting_company_force_device_notifications", forceDeviceNotifications);
        this.forceDeviceNotifications = forceDeviceNotifications;
    }

    public boolean isForceDeviceNotifications() {
        return forceDeviceNotifications;
    }

    public boolean getCanDeleteAccount() {
        return canDeleteAccount;
    }

    /** The email validation the server asks of the company's users. */
    public de.weldetia.zennolin_api.model.user.EmailValidation getEmailValidation() {
        // Delegates to the user settings on the Settings instance; nothing about it is stored in
        // this class.
        return Settings.getInstance().getUserSettings().getEmailValidation();
    }

    public boolean getCanDeleteMessage() {
        return canDeleteMessage;
    }

    public boolean getCanShareUnencryptedFiles() {
        return canShareUnencryptedFiles;
    }

    public long getCompanyId() {
        return companyId;
    }

    public long getDeleteDataAfter() {
        return deleteDataAfter;
    }

    @Nullable
    public Date getDeleteDataAfterDate() {
        // Converts the retention from seconds to a cutoff instant: with 86400 seconds the result
        // is now minus 86,400,000 ms, that is 24 hours ago. A value of zero or below, including
        // the default -1, yields null.
        return deleteDataAfter > 0 ? new Date(System.currentTimeMillis() - deleteDataAfter * 1000) : null;
    }

    public long getDeleteMarkedDataAfter() {
        return deleteMarkedDataAfter;
    }

    @Nullable
    public Date getDeleteMarkedDataAfterDate() {
        // Same conversion as getDeleteDataAfterDate, applied to the retention for marked data.
        return deleteMarkedDataAfter > 0 ? new Date(System.currentTimeMillis() - deleteMarkedDataAfter * 1000) : null;
    }

    public BoolSettingsValue getDeviceEncryption() {
        return deviceEncryption;
    }

    public int getMaxPinDelay() {
        return maxPinDelay;
    }

    public SettingValues getPinEnabled() {
        // While developer settings disable forced company settings, the PIN policy reads as
        // DEFAULT_OFF; the stored value is untouched and comes back once the switch is off.
        return Settings.getInstance().getDevSettings().isDisableCompanyForcedSettings() ? SettingValues.DEFAULT_OFF : pinEnabled;
    }

    public SettingValues getSendLocation() {
        // Same override as the PIN policy: location sending reads DEFAULT_OFF while forced company
        // settings are disabled.
        return Settings.getInstance().getDevSettings().isDisableCompanyForcedSettings() ? SettingValues.DEFAULT_OFF : sendLocation;
    }

    public SettingValues getCensorPush() {
        // Has no developer override, unlike the PIN and location getters.
        return censorPush;
    }

    /**
     * Stores the given company settings; does nothing if they are null.
     * @param details company settings received from the server
     */
    public void applySettings(de.weldetia.zennolin_api.model.company.CompanySettings details) {
        // A null argument leaves every stored value as it was; otherwise all fields, companyId
        // included, are overwritten, each setter applying its own edit.
        if (details == null) return;
        setCompanyId(details.getCompanyId());
        setClientCount(details.getClientCount());
        setEncryption(details.isEncryption());
        setFileExport(details.isFileExport());
        setFileImport(details.isFileImport());
        setShareLinks(details.isShareLinks());
        setDeviceEncryption(details.getDeviceEncryption());
        // Server field names differ from local ones: device GPS feeds sendLocation, device PIN
        // feeds pinEnabled and lock-screen content feeds censorPush.
        setSendLocation(details.getDeviceGps());
        setPinEnabled(details.getDevicePin());
        setCensorPush(details.getLockscreenContent());
        setCanChangePassword(details.isMayChangePassword());
        setCanChangeEmail(details.isMayChangeEmail());
        setMaxPinDelay(details.getDevicePinDelay());

        setAllowUnencryptedChannels(details.isOpenChannels());
        // Goes through setStatusList, which turns each status back into JSON for the file.
        setStatusList(details.getStatus());

        // The two server TTL values go in unchanged and are treated as seconds by the date
        // getters.
        setDeleteDataAfter(details.getTtlContent());
        setDeleteMarkedDataAfter(details.getTtlMarkedContent());

        setCanDeleteAccount(details.isSelfDeletion());
        setCanManageDevices(details.isDeviceLoginManagement());
        setForceDeviceNotifications(details.isForceDeviceNotifications());
        setCanDeleteMessage(details.isCanDeleteMessages());
        setCanShareUnencryptedFiles(details.isShareUnencryptedFiles());
    }

    public boolean getAllowUnencryptedChannels() {
        return allowUnencryptedChannels;
    }

    public boolean getCanChangeEmail() {
        return canChangeEmail;
    }

    public boolean getCanChangePassword() {
        return canChangePassword;
    }

    public boolean getCanManageDevices() {
        return canManageDevices;
    }

    public boolean getEncryption() {
        return encryption;
    }

    /////////////////
    // Save Helper //
    /////////////////

    private void setAllowUnencryptedChannels(boolean allowUnencryptedChannels) {
        putBoolean("setting_company_allow_unencrypted_channels", allowUnencryptedChannels);
        this.allowUnencryptedChannels = allowUnencryptedChannels;
    }

    private void setCanChangeEmail(boolean canChangeEmail) {
        putBoolean("setting_company_can_change_email", canChangeEmail);
        this.canChangeEmail = canChangeEmail;
    }

    private void setCanChangePassword(boolean canChangePassword) {
        putBoolean("setting_company_can_change_password", canChangePassword);
        this.canChangePassword = canChangePassword;
    }

    private void setClientCount(int clientCount) {
        putInt("setting_company_client_count", clientCount);
        this.clientCount = clientCount;
    }

    /**
     * The retention is stored as given, zero and negative values included, which the date getters
     * treat as no cutoff.
     */
    private void setDeleteDataAfter(@Nullable long deleteDataAfter) {
        putLong("setting_company_delete_data_after", deleteDataAfter);
        this.deleteDataAfter = deleteDataAfter;
    }

    private void setDeleteMarkedDataAfter(@Nullable long deleteMarkedDataAfter) {
        putLong("setting_company_delete_marked_data_after", deleteMarkedDataAfter);
        this.deleteMarkedDataAfter = deleteMarkedDataAfter;
    }

    private void setDeviceEncryption(BoolSettingsValue deviceEncryption) {
        // name() is persisted here; the constructor reads it back through
        // BoolSettingsValue.findByKey.
        putString("setting_company_device_encryption", deviceEncryption.name());
        this.deviceEncryption = deviceEncryption;
    }

    private void setEncryption(boolean encryption) {
        putBoolean("setting_company_encryption", encryption);
        this.encryption = encryption;
    }

    private void setFileExport(boolean fileExport) {
        putBoolean("setting_company_file_export", fileExport);
        this.fileExport = fileExport;
    }

    private void setFileImport(boolean fileImport) {
        putBoolean("setting_company_file_import", fileImport);
        this.fileImport = fileImport;
    }

    private void setShareLinks(boolean shareLinks) {
        putBoolean("setting_company_share_links", shareLinks);
        this.shareLinks = shareLinks;
    }

    private void setMaxPinDelay(int delay) {
        putInt("setting_company_max_pin_delay", delay);
        this.maxPinDelay = delay;
    }

    private void setPinEnabled(SettingValues pinEnabled) {
        // SettingValues are persisted by getTypeID(), the form the constructor passes back to
        // SettingValues.findByKey.
        putString("setting_company_pin_enabled", pinEnabled.getTypeID());
        this.pinEnabled = pinEnabled;
    }

    private void setSendLocation(SettingValues sendLocation) {
        putString("setting_company_send_location", sendLocation.getTypeID());
        this.sendLocation = sendLocation;
    }

    private void setCensorPush(SettingValues censorPush) {
        putString("setting_company_censor_push", censorPush.getTypeID());
        this.censorPush = censorPush;
    }

    private void setStatusList(List<Status> statusList) {
        // json Array
        JSONArray array = new JSONArray();
        // A status whose JSON cannot be rebuilt is logged and left out of the stored array, while
        // the in-memory copy below still holds every status.
        for (Status status : statusList) {
            try {
                array.put(new JSONObject(status.toJson()));
            } catch (JSONException e) {
                LogUtils.error("UserInformation", "unable to get status");
            }
        }

        putString("setting_company_status_list", array.toString());
        // Copies the list, so later changes to the caller's list do not reach the cached statuses.
        this.statusList = new ArrayList<>(statusList);
    }

    /**
     * The caller's name is hidden only where the company requires censored notifications.
     */
    public boolean showCallerName() {
        // Only the REQUIRED value hides the name; any other censorPush value shows it.
        return censorPush != SettingValues.REQUIRED;
    }
}
