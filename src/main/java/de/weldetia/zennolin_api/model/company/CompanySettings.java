/*
 * Holds one company's settings: on/off flags, enum choices, counts, time limits, a status list and
 * a password policy. An instance comes either from the no-argument constructor, which sets fixed
 * defaults, or from server JSON, which maps each snake_case key onto a field. Company keeps one
 * instance, writes it to a Parcel with writeSerializable and calls isChanged to decide whether a
 * newer copy differs. Both constructors give ttlContent, ttlMarkedContent, deviceLoginManagement,
 * canDeleteMessages and shareUnencryptedFiles the same fallback values, so a key missing from JSON
 * matches the no-argument default.
 */
package de.weldetia.zennolin_api.model.company;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.account.Status;
import de.weldetia.zennolin_api.model.enums.BoolSettingsValue;
import de.weldetia.zennolin_api.model.enums.SettingValues;
import de.weldetia.zennolin_api.model.user.PasswordPolicy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompanySettings implements Serializable {

    /**
     * -1 after the no-argument constructor; otherwise taken from company_id.
     */
    private long companyId;
    private int clientCount;
    private boolean encryption;
    private boolean fileExport;
    private boolean fileImport;
    private boolean shareLinks;
    /**
     * These enum initializers are repeated in the no-argument constructor and replaced in the JSON
     * constructor by findByKey results.
     */
    private BoolSettingsValue deviceEncryption = BoolSettingsValue.OFF;
    private SettingValues deviceGps = SettingValues.OFF;
    private SettingValues devicePin = SettingValues.DEFAULT_OFF;
    private SettingValues lockscreenContent = SettingValues.DEFAULT_OFF;
    private boolean mayChangePassword;
    private boolean mayChangeEmail;
    private int devicePinDelay;
    /**
     * Starts as an empty list in both constructors, since each gives an empty list as the
     * fallback.
     */
    private List<Status> status;
    /**
     * -1 is the default in both constructors when no lifetime is given.
     */
    private long ttlContent;
    private long ttlMarkedContent;
    private boolean selfDeletion;
    private boolean deviceLoginManagement;
    private boolean openChannels;
    private boolean forceDeviceNotifications;
    private boolean canDeleteMessages;
    private boolean shareUnencryptedFiles;
    /**
     * Left null by the no-argument constructor; only the JSON constructor or the setter assigns
     * it.
     */
    private PasswordPolicy passwordPolicy;
    /**
     * Not set by the no-argument constructor, so it keeps Java's false there.
     */
    private boolean translateMessages;
    // Whether the user may edit the company's details; false unless the server says so.
    private boolean editable;

    /**
     * Defaults: encryption, deviceLoginManagement, canDeleteMessages and shareUnencryptedFiles are
     * on, the ids, counts and lifetimes are -1, the pin delay is 1 and the other flags are off.
     * passwordPolicy stays null, and translateMessages and editable stay false.
     */
    public CompanySettings() {
        companyId = -1;
        clientCount = -1;
        encryption = true;
        fileExport = false;
        fileImport = false;
        shareLinks = false;
        deviceEncryption = BoolSettingsValue.OFF;
        deviceGps = SettingValues.OFF;
        devicePin = SettingValues.DEFAULT_OFF;
        lockscreenContent = SettingValues.DEFAULT_OFF;
        mayChangePassword = false;
        mayChangeEmail = false;
        devicePinDelay = 1;
        // A fresh list, so getStatus does not return null for instances built here.
        status = new ArrayList<>();
        ttlContent = -1;
        ttlMarkedContent = -1;
        openChannels = false;
        selfDeletion = false;
        deviceLoginManagement = true;
        forceDeviceNotifications = false;
        canDeleteMessages = true;
        shareUnencryptedFiles = true;
    }

    /**
     * Reads each field from its snake_case key; keys that need a non-false fallback pass it
     * explicitly, for example device_login_management, which falls back to true.
     */
    @Keep
    public CompanySettings(ServerJsonObject json) {
        companyId = json.optLong("company_id");
        clientCount = json.optInt("client_count");
        // The three enum settings and lockscreen_content go through findByKey on the raw string,
        // replacing the field initializers.
        deviceEncryption = BoolSettingsValue.findByKey(json.optString("device_encryption"));
        deviceGps = SettingValues.findByKey(json.optString("device_gps"));
        devicePin = SettingValues.findByKey(json.optString("device_pin"));
        encryption = json.optBoolean("encryption");
        fileExport = json.optBoolean("file_export");
        fileImport = json.optBoolean("file_import");
        lockscreenContent = SettingValues.findByKey(json.optString("lockscreen_content"));
        shareLinks = json.optBoolean("share_links");
        devicePinDelay = json.optInt("device_pin_delay");
        mayChangePassword = json.optBoolean("may_change_password", false);
        mayChangeEmail = json.optBoolean("may_change_email", false);
        // The empty list passed here is the fallback for a missing status array.
        status = json.optList("status", new ArrayList<>(0), Status.class);
        ttlContent = json.optLong("ttl_content", -1);
        ttlMarkedContent = json.optLong("ttl_marked_content", -1);

        // The policy comes from the nested object password_restrictions, whose key differs from
        // the field name.
        passwordPolicy = PasswordPolicy.fromJson(json.optJSONObject("password_restrictions"));

        openChannels = json.optBoolean("open_channels", false);

        selfDeletion = json.optBoolean("self_deletion", false);
        deviceLoginManagement = json.optBoolean("device_login_management", true);
        forceDeviceNotifications = json.optBoolean("force_device_notifications", false);
        canDeleteMessages = json.optBoolean("can_delete_messages", true);
        // This long key feeds shareUnencryptedFiles and falls back to true, like the no-argument
        // default.
        shareUnencryptedFiles = json.optBoolean("share_unencrypted_files_into_encrypted_chats", true);
        translateMessages = json.optBoolean("translate_messages", false);
        editable = json.optBoolean("editable", false);
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isTranslateMessages() {
        return translateMessages;
    }

    public void setTranslateMessages(boolean translateMessages) {
        this.translateMessages = translateMessages;
    }

    public void setCanDeleteMessages(boolean canDeleteMessages) {
        this.canDeleteMessages = canDeleteMessages;
    }

    public void setPasswordPolicy(PasswordPolicy passwordPolicy) {
        this.passwordPolicy = passwordPolicy;
    }

    public void setSelfDeletion(boolean selfDeletion) {
        this.selfDeletion = selfDeletion;
    }

    public void setShareUnencryptedFiles(boolean shareUnencryptedFiles) {
        this.shareUnencryptedFiles = shareUnencryptedFiles;
    }

    public void setMayChangeEmail(boolean mayChangeEmail) {
        this.mayChangeEmail = mayChangeEmail;
    }

    public void setMayChangePassword(boolean mayChangePassword) {
        this.mayChangePassword = mayChangePassword;
    }

    public void setClientCount(int clientCount) {
        this.clientCount = clientCount;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setDeviceLoginManagement(boolean deviceLoginManagement) {
        this.deviceLoginManagement = deviceLoginManagement;
    }

    public void setDeviceEncryption(BoolSettingsValue deviceEncryption) {
        this.deviceEncryption = deviceEncryption;
    }

    public void setDeviceGps(SettingValues deviceGps) {
        this.deviceGps = deviceGps;
    }

    public void setDevicePin(SettingValues devicePin) {
        this.devicePin = devicePin;
    }

    public void setDevicePinDelay(int devicePinDelay) {
        this.devicePinDelay = devicePinDelay;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }

    public void setFileExport(boolean fileExport) {
        this.fileExport = fileExport;
    }

    public void setFileImport(boolean fileImport) {
        this.fileImport = fileImport;
    }

    public void setForceDeviceNotifications(boolean forceDeviceNotifications) {
        this.forceDeviceNotifications = forceDeviceNotifications;
    }

    public void setLockscreenContent(SettingValues lockscreenContent) {
        this.lockscreenContent = lockscreenContent;
    }

    public void setOpenChannels(boolean openChannels) {
        this.openChannels = openChannels;
    }

    public void setShareLinks(boolean shareLinks) {
        this.shareLinks = shareLinks;
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show up here.
     */
    public void setStatus(ArrayList<Status> status) {
        this.status = status;
    }

    public void setTtlContent(long ttlContent) {
        this.ttlContent = ttlContent;
    }

    public void setTtlMarkedContent(long ttlMarkedContent) {
        this.ttlMarkedContent = ttlMarkedContent;
    }

    public boolean isFileExport() {
        return fileExport;
    }

    public boolean isFileImport() {
        return fileImport;
    }

    public boolean isShareLinks() {
        return shareLinks;
    }

    public boolean isSelfDeletion() {
        return selfDeletion;
    }

    public boolean isCanDeleteMessages() {
        return canDeleteMessages;
    }

    public boolean isShareUnencryptedFiles() {
        return shareUnencryptedFiles;
    }

    public int getClientCount() {
        return clientCount;
    }

    public long getCompanyId() {
        return companyId;
    }

    public BoolSettingsValue getDeviceEncryption() {
        return deviceEncryption;
    }

    public SettingValues getDeviceGps() {
        return deviceGps;
    }

    public SettingValues getDevicePin() {
        return devicePin;
    }

    public int getDevicePinDelay() {
        return devicePinDelay;
    }

    public SettingValues getLockscreenContent() {
        return lockscreenContent;
    }

    public PasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }

    /**
     * Returns the stored list itself, so callers that modify it change these settings.
     */
    public List<Status> getStatus() {
        return status;
    }

    public long getTtlContent() {
        return ttlContent;
    }

    public long getTtlMarkedContent() {
        return ttlMarkedContent;
    }

    public boolean isMayChangeEmail() {
        return mayChangeEmail;
    }

    public boolean isMayChangePassword() {
        return mayChangePassword;
    }

    public boolean isDeviceLoginManagement() {
        return deviceLoginManagement;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public boolean isForceDeviceNotifications() {
        return forceDeviceNotifications;
    }

    public boolean isOpenChannels() {
        return openChannels;
    }

    /**
     * Returns true at the first differing field and false only when every compared field matches.
     * status is not compared, so two settings that differ only in their status lists count as
     * unchanged. other is dereferenced at once, so a null argument throws NullPointerException;
     * Company.isChanged passes other.settings straight in.
     */
    public boolean isChanged(CompanySettings other) {
        if (companyId != other.companyId) {
            return true;
        }
        if (clientCount != other.clientCount) {
            return true;
        }
        if (encryption != other.encryption) {
            return true;
        }
        if (fileExport != other.fileExport) {
            return true;
        }
        if (fileImport != other.fileImport) {
            return true;
        }
        if (shareLinks != other.shareLinks) {
            return true;
        }
        // Enum constants are singletons, so != compares the selected values.
        if (deviceEncryption != other.deviceEncryption) {
            return true;
        }
        if (deviceGps != other.deviceGps) {
            return true;
        }
        if (devicePin != other.devicePin) {
            return true;
        }
        if (lockscreenContent != other.lockscreenContent) {
            return true;
        }
        if (mayChangePassword != other.mayChangePassword) {
            return true;
        }
        if (mayChangeEmail != other.mayChangeEmail) {
            return true;
        }
        if (devicePinDelay != other.devicePinDelay) {
            return true;
        }
        if (ttlContent != other.ttlContent) {
            return true;
        }
        if (ttlMarkedContent != other.ttlMarkedContent) {
            return true;
        }
        if (openChannels != other.openChannels) {
            return true;
        }
        if (selfDeletion != other.selfDeletion) {
            return true;
        }
        if (deviceLoginManagement != other.deviceLoginManagement) {
            return true;
        }
        if (forceDeviceNotifications != other.forceDeviceNotifications) {
            return true;
        }
        // Compared by reference: only the same PasswordPolicy instance, or both null, counts as
        // unchanged.
        if (passwordPolicy != other.getPasswordPolicy()) {
            return true;
        }
        if (translateMessages != other.translateMessages) {
            return true;
        }
        if (editable != other.editable) {
            return true;
        }
        // The last field's comparison is returned directly, so a differing canDeleteMessages alone
        // yields true.
        return canDeleteMessages != other.canDeleteMessages;
    }
}
