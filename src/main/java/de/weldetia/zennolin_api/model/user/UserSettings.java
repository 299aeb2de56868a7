/*
 * Holds the settings and policy values the server sends, parsed once in the JSON constructor and
 * fixed afterwards in final fields. Each missing key gets a default. Choice-valued settings are
 * resolved through findByKey on SettingValues or BoolSettingsValue. Counts, delays and TTLs
 * default to -1 to mean not sent, and each boolean has its own default. The getters only return
 * the stored values.
 */
package de.weldetia.zennolin_api.model.user;

import androidx.annotation.Keep;

import com.squareup.moshi.JsonClass;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.enums.BoolSettingsValue;
import de.weldetia.zennolin_api.model.enums.SettingValues;

import javax.annotation.Nonnull;

@JsonClass(generateAdapter = true) // read by its UserSettingsJsonAdapter, which hands the object to the JSON constructor
public class UserSettings {

    @Nonnull
    private final BoolSettingsValue deviceEncryption;
    @Nonnull
    private final SettingValues
            devicePin, deviceGps, lockscreenContent;
    private final int devicePinDelay, clientCount;
    private final boolean fileExport, fileImport, shareLinks, encryption, openChannels, autostart,
            mustValidateEmail, mayChangeEmail, mayChangePassword, manualAccountCreation,
            giphy, voip, selfDeletion, deviceLoginManagement, forceDeviceNotifications;
    private final long ttlContent, ttlMarkedContent, ttlServerContent;
    @Nonnull
    private final PasswordPolicy passwordPolicy;


    @Keep
    public UserSettings(@Nonnull ServerJsonObject jsonObject) {
        // device_pin and device_gps fall back to the key "default_off" and lockscreen_content to
        // "default_on" before the SettingValues lookup. device_encryption has no explicit
        // fallback, so BoolSettingsValue.findByKey receives whatever optString returns for a
        // missing key.
        devicePin = SettingValues.findByKey(jsonObject.optString("device_pin", "default_off"));
        // -1 stands for a value the server did not send, both here and in client_count and the
        // three TTL fields. Callers should treat a negative number as absent rather than as a
        // limit.
        devicePinDelay = jsonObject.optInt("device_pin_delay", -1);
        deviceGps = SettingValues.findByKey(jsonObject.optString("device_gps", "default_off"));
        deviceEncryption = BoolSettingsValue.findByKey(jsonObject.optString("device_encryption"));
        // file_export, file_import, share_links, encryption, open_channels, the e-mail and
        // password flags, manual_account_creation, giphy and device_login_management default to
        // true. autostart, voip, self_deletion and force_device_notifications default to false.
        fileExport = jsonObject.optBoolean("file_export", true);
        fileImport = jsonObject.optBoolean("file_import", true);
        shareLinks = jsonObject.optBoolean("share_links", true);
        encryption = jsonObject.optBoolean("encryption", true);
        openChannels = jsonObject.optBoolean("open_channels", true);
        autostart = jsonObject.optBoolean("autostart", false);
        lockscreenContent = SettingValues.findByKey(jsonObject.optString("lockscreen_content", "default_on"));
        clientCount = jsonObject.optInt("client_count", -1);
        mustValidateEmail = jsonObject.optBoolean("must_validate_email", true);
        mayChangeEmail = jsonObject.optBoolean("may_change_email", true);
        mayChangePassword = jsonObject.optBoolean("may_change_password", true);
        manualAccountCreation = jsonObject.optBoolean("manual_account_creation", true);
        ttlContent = jsonObject.optLong("ttl_content", -1);
        ttlMarkedContent = jsonObject.optLong("ttl_marked_content", -1);
        ttlServerContent = jsonObject.optLong("ttl_server_content", -1);
        // Whatever optJSONObject returns, including for a missing key, goes to
        // PasswordPolicy.fromJson. Because the field is @Nonnull, fromJson has to return a policy
        // in every case.
        passwordPolicy = PasswordPolicy.fromJson(jsonObject.optJSONObject("password_restrictions"));
        giphy = jsonObject.optBoolean("giphy", true);
        voip = jsonObject.optBoolean("voip", false);
        selfDeletion = jsonObject.optBoolean("self_deletion", false);
        deviceLoginManagement = jsonObject.optBoolean("device_login_management", true);
        forceDeviceNotifications = jsonObject.optBoolean("force_device_notifications", false);
    }

    public int getClientCount() {
        return clientCount;
    }

    @Nonnull
    public BoolSettingsValue getDeviceEncryption() {
        return deviceEncryption;
    }

    @Nonnull
    public SettingValues getDeviceGps() {
        return deviceGps;
    }

    @Nonnull
    public SettingValues getDevicePin() {
        return devicePin;
    }

    public int getDevicePinDelay() {
        return devicePinDelay;
    }

    @Nonnull
    public SettingValues getLockscreenContent() {
        return lockscreenContent;
    }

    @Nonnull
    public PasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }

    public long getTtlContent() {
        return ttlContent;
    }

    public long getTtlMarkedContent() {
        return ttlMarkedContent;
    }

    public long getTtlServerContent() {
        return ttlServerContent;
    }

    public boolean isAutostart() {
        return autostart;
    }

    public boolean isDeviceLoginManagement() {
        return deviceLoginManagement;
    }

    public boolean isMayChangeEmail() {
        return mayChangeEmail;
    }

    public boolean isMustValidateEmail() {
        return mustValidateEmail;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public boolean isFileExport() {
        return fileExport;
    }

    public boolean isFileImport() {
        return fileImport;
    }

    public boolean isForceDeviceNotifications() {
        return forceDeviceNotifications;
    }

    public boolean isGiphy() {
        return giphy;
    }

    public boolean isManualAccountCreation() {
        return manualAccountCreation;
    }

    public boolean isOpenChannels() {
        return openChannels;
    }

    public boolean isMayChangePassword() {
        return mayChangePassword;
    }

    public boolean isSelfDeletion() {
        return selfDeletion;
    }

    public boolean isShareLinks() {
        return shareLinks;
    }

    public boolean isVoip() {
        return voip;
    }
}
