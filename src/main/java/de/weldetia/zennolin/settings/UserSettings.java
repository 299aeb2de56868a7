package de.weldetia.zennolin.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

import de.weldetia.zennolin_api.model.account.Status;
import de.weldetia.zennolin_api.model.user.EmailValidation;

/**
 * The logged in user's settings: what the server allows the user (encryption) and, for the
 * screens that read them here, the user's id, status and email from the user information.
 */
public class UserSettings extends BaseSettings {

    public static final String SETTING_ENCRYPTION = "encryption";

    private static final String KEY_ENCRYPTION = "setting_user_settings_encryption";

    UserSettings(Context context) {
        super(context, "settings_user");
    }

    public boolean isEncryptionEnabled() {
        return preferences.getBoolean(KEY_ENCRYPTION, true);
    }

    /**
     * Encryption is in use when the server allows it and the user has a key pair.
     */
    public boolean isEncryptionActive() {
        return isEncryptionEnabled() && !getUserInformation().isNeedsGenerateKeyPair();
    }

    /**
     * Stores the server's settings for the user and returns the names of the settings that changed.
     */
    @NonNull
    public Set<String> applyRemoteSettings(@Nullable de.weldetia.zennolin_api.model.user.UserSettings remote) {
        Set<String> changed = new HashSet<>();
        if (remote == null) return changed;
        if (remote.isEncryption() != isEncryptionEnabled()) {
            putBoolean(KEY_ENCRYPTION, remote.isEncryption());
            changed.add(SETTING_ENCRYPTION);
        }
        putString(KEY_PASSWORD_POLICY, de.weldetia.zennolin_api.model.user.PasswordPolicy.toJson(remote.getPasswordPolicy()).toString());
        putBoolean(KEY_EMAIL_LOCKED, !remote.isMayChangeEmail());
        putString(KEY_EMAIL_VALIDATION, (remote.isMustValidateEmail() ? EmailValidation.REQUIRED : EmailValidation.OPTIONAL).getType());
        return changed;
    }

    public void resetToDefaults(boolean fullReset) {
        remove(KEY_ENCRYPTION);
        remove(KEY_PASSWORD_POLICY);
        remove(KEY_EMAIL_LOCKED);
        remove(KEY_EMAIL_VALIDATION);
    }

    public long getUserId() {
        return getUserInformation().getUserId();
    }

    @Nullable
    public Status getStatus() {
        return getUserInformation().getStatus();
    }

    public boolean isEmailValidated() {
        return getUserInformation().isEmailValidated();
    }

    public String getEmail() {
        return getUserInformation().getEmail();
    }

    public void setEmail(String email) {
        getUserInformation().setEmail(email);
    }

    /**
     * A user is logged in once the server gave a user id and a connection.
     */
    public boolean isLoggedIn() {
        return getUserId() > 0 && getLoginInformation().hasConnectionId();
    }

    /**
     * The session ended on the server side, so the user has to log in again.
     */
    public boolean isLogoutRequired() {
        return getLoginInformation().isExpired();
    }

    public String getServerUrl() {
        return getLoginInformation().getServerUrl();
    }

    private static UserInformation getUserInformation() {
        return Settings.getInstance().getUserInformation();
    }

    private static LoginInformation getLoginInformation() {
        return Settings.getInstance().getLoginInformation();
    }

    /**
     * The password policy of the user's company as the server sent it last; the default policy
     * until then.
     */
    private static final String KEY_PASSWORD_POLICY = "setting_user_settings_password_policy";

    private static final String KEY_EMAIL_LOCKED = "setting_user_settings_email_locked";

    private static final String KEY_EMAIL_VALIDATION = "setting_user_settings_email_validation";

    private static final String KEY_BLOCK_USERS = "setting_user_settings_can_block_users";

    private static final String KEY_REPORT_USERS = "setting_user_settings_can_report_users";

    /** The server lets the user block other users. */
    public boolean getBlockUsersEnabled2() {
        return preferences.getBoolean(KEY_BLOCK_USERS, true);
    }

    /** The server lets the user report other users. */
    public boolean getReportUsersEnabled2() {
        return preferences.getBoolean(KEY_REPORT_USERS, true);
    }

    /** The server does not let the user change the email address. */
    public boolean isEmailLocked() {
        return preferences.getBoolean(KEY_EMAIL_LOCKED, false);
    }

    /** Whether the server wants the user's email address validated, as it sent last. */
    @NonNull
    public EmailValidation getEmailValidation() {
        return EmailValidation.findByKey(preferences.getString(KEY_EMAIL_VALIDATION, EmailValidation.OPTIONAL.getType()));
    }

    @NonNull
    public de.weldetia.zennolin_api.model.user.PasswordPolicy getPasswordPolicy() {
        return de.weldetia.zennolin_api.model.user.PasswordPolicy.fromJsonString(preferences.getString(KEY_PASSWORD_POLICY, null));
    }
}
