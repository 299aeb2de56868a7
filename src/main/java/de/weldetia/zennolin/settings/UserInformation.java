/*
 * Holds the signed-in user's data from the "settings_user" store: profile names, email, image,
 * status, roles, key metadata, setup flags and the encryption key pair. The constructor reads
 * every value, then starts loadPrivateKey on the default executor. loadPrivateKey and the private
 * key getters are synchronized, so a caller who asks early waits for the running load, and the
 * keysLoaded flag stops a second load. The private key is kept as a password-protected PEM string
 * whose password derivePrivateKeyPassword builds from the original first and last names and the
 * user id, which is why those original names are kept apart from the editable ones. Most setters
 * write their key and update the field.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.utils.CryptoUtilsNew;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.account.Status;
import de.weldetia.zennolin_api.model.auth.UserInfo;
import de.weldetia.zennolin_api.model.user.Role;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

/**
 * Klasse zum Speichern aller benötigten SharedPrefs Werte während einer Login Session
 */
public class UserInformation extends BaseSettings {

    /**
     * Field defaults match the fallbacks the constructor uses when a key is missing.
     */
    private String email = "";
    private long userId = -1;
    private String firstName = "";
    private String lastName = "";
    private String originalFirstName = "";
    private String originalLastName = "";
    private String image = "";
    /**
     * getKeyCreationDate multiplies this by 1000 for milliseconds, so it is kept in seconds.
     */
    private long keyCreationTime = 0;
    private long keyVersion = 1;
    private long serverCryptoVersion = 1;
    /**
     * Stays null until loadPrivateKey runs, and also when the import returns null.
     */
    @Nullable
    private PrivateKey privateKey = null;
    @Nullable
    private PublicKey publicKey = null;
    private String passwordHash = "";
    private String cryptoKey = "";

    @Nullable
    private Status status = null;
    @Nullable
    private Set<Role> roles = null;

    private boolean needsGenerateKeyPair = false;
    private boolean needsDecryptPrivateKey = false;
    private boolean needsConvertKeyPair = false;

    /**
     * Set at the end of loadPrivateKey even when the import gave null, so a failed load is not
     * tried again by the getters.
     */
    private boolean keysLoaded = false;
    private boolean allowsVoipCalls = true;

    // -1 -> defaults to true
    // 0 -> false
    // 1 -> true
    private byte emailValidated;
    private boolean ldapLogin;

    public UserInformation(Context context) {
        super(context, "settings_user");

        email = preferences.getString("setting_user_email", "");
        userId = preferences.getLong("setting_user_id", -1);
        firstName = preferences.getString("setting_user_first_name", "");
        lastName = preferences.getString("setting_user_last_name", "");
        image = preferences.getString("setting_user_image", "");

        cryptoKey = preferences.getString("setting_user_crypto_key", "");

        // Null, not an empty string, is the fallback here, so a missing key can be told apart.
        // When either name is missing, both are taken from the current names; a stored pair is
        // kept, so later name changes do not alter the private key password.
        originalFirstName = preferences.getString("setting_user_original_first_name", null);
        originalLastName = preferences.getString("setting_user_original_last_name", null);
        if (originalLastName == null || originalFirstName == null) {
            setOriginalFirstName(firstName);
            setOriginalLastName(lastName);
        }

        keyCreationTime = preferences.getLong("setting_user_key_creation_time", 0);
        keyVersion = preferences.getLong("setting_user_key_version", 1);
        serverCryptoVersion = preferences.getLong("setting_user_server_crypto_version", 1);

        // A missing key gives -1, which isEmailValidated counts as validated.
        emailValidated = (byte) preferences.getInt("settings_user_email_validated", -1);


        // The load is started only after the original names and the user id are read, because
        // derivePrivateKeyPassword uses them. Running it on the executor keeps key derivation and
        // import out of the constructor; getters called meanwhile wait on the lock.
        ThreadPoolManager.getDefaultExecutor().execute(this::loadPrivateKey);

        // An empty string means no status, and a parse failure is only logged, so status stays
        // null in both cases.
        String statusString = preferences.getString("setting_user_status", "");
        if (statusString != null && !statusString.isEmpty()) {
            try {
                ServerJsonObject json = new ServerJsonObject(statusString);
                status = new Status(json);
            } catch (JSONException e) {
                LogUtils.error("UserInformation", "unable to get status");
            }
        }
        // Each role is stored as one JSON string; entries that fail to parse are logged and
        // skipped.
        Set<String> stringSet = preferences.getStringSet("setting_user_company_role", new HashSet<>());
        roles = new HashSet<>();
        if (stringSet != null) {
            for (String s : stringSet) {
                try {
                    roles.add(new Role(new ServerJsonObject(s)));
                } catch (JSONException e) {
                    LogUtils.error("UserInformation", "Unable to read role");
                }
            }
        }

        needsGenerateKeyPair = preferences.getBoolean("setting_user_needs_to_generat_key_pait", false);
        needsDecryptPrivateKey = preferences.getBoolean("setting_user_needs_to_decrypt_private_key", false);
        needsConvertKeyPair = preferences.getBoolean("setting_user_needs_to_convert_key_pair", false);
        allowsVoipCalls = preferences.getBoolean("setting_user_allows_voip_calls", true);
        ldapLogin = preferences.getBoolean("setting_user_ldap_login", false);
    }

    public boolean isNeedsGenerateKeyPair() {
        return needsGenerateKeyPair;
    }

    /**
     * The first caller does the work under the lock; later callers see keysLoaded and return. The
     * public key is derived only when the import gave a private key, otherwise it keeps its
     * previous value.
     */
    synchronized public void loadPrivateKey() {
        if (keysLoaded) {
            return;
        }
        long start = System.currentTimeMillis();

        LogUtils.v("UserInformation", "getPriK started: %d", 0);
        String privateKeyPassword = derivePrivateKeyPassword();
        LogUtils.v("UserInformation", "getPriK generate: %d", System.currentTimeMillis() - start);

        String privateKeyPEM = preferences.getString("setting_user_private_key", null);
        privateKey = (PrivateKey) CryptoUtils.importKeyWithPassword(privateKeyPEM, CryptoUtils.keyTypes.privateKey, privateKeyPassword);
        LogUtils.v("UserInformation", "getPriK finished: %d", System.currentTimeMillis() - start);

        long derivePubK_start = System.currentTimeMillis();
        LogUtils.v("UserInformation", "derivePubK started: %d", 0);
        if (privateKey != null) {
            publicKey = CryptoUtils.getPublicKeyFromPrivateKey(privateKey);
        }
        LogUtils.v("UserInformation", "derivePubK finished: %d", System.currentTimeMillis() - derivePubK_start);

        passwordHash = preferences.getString("setting_user_password_hash", "");
        // simple marker that this step is complete
        keysLoaded = true;
    }

    /**
     * Each value goes through its setter, so stored keys and fields return to the constructor
     * defaults and the saved password becomes an empty string.
     */
    public void reset(boolean willBeSet) {
        setEmail("");
        setUserId(-1);
        setFirstName("");
        setLastName("");
        setOriginalLastName("");
        setOriginalFirstName("");
        setImage("");
        setStatus(null);
        setRoles(null);
        setPrivateKey(null);
        setPublicKey(null);
        setPasswordHash(null);
        setKeyCreationTime(0);
        setKeyVersion(1);
        setServerCryptoVersion(1);
        setNeedsGenerateKeyPair(false);
        setNeedsDecryptPrivateKey(false);
        setNeedsConvertKeyPair(false);
        setCryptoKey("");
        setAllowsVoipCalls(true);
        setLdapLogin(false);
        setPassword("");
    }

    public void setAllowsVoipCalls(boolean allowsVoipCalls) {
        putBoolean("setting_user_allows_voip_calls", allowsVoipCalls);
        this.allowsVoipCalls = allowsVoipCalls;
    }

    /**
     * The parameter name says the key is held as Base64 text; getCryptoKey returns it unchanged.
     */
    public void setCryptoKey(String base64CryptoKey) {
        putString("setting_user_crypto_key", base64CryptoKey);
        cryptoKey = base64CryptoKey;
    }

    public void setDeviceLocked(boolean deviceLocked) {
        putBoolean("setting_user_device_locked", deviceLocked);
    }

    public void setEmail(String email) {
        putString("setting_user_email", email);
        this.email = email;
    }

    void setFirstName(String firstName) {
        putString("setting_user_first_name", firstName);
        this.firstName = firstName;
    }

    public void setKeyCreationTime(long keyCreationTime) {
        putLong("setting_user_key_creation_time", keyCreationTime);
        this.keyCreationTime = keyCreationTime;
    }

    public void setKeyVersion(long keyVersion) {
        putLong("setting_user_key_version", keyVersion);
        this.keyVersion = keyVersion;
    }

    void setLastName(String lastName) {
        putString("setting_user_last_name", lastName);
        this.lastName = lastName;
    }

    public void setLdapLogin(boolean ldapLogin) {
        putBoolean("setting_user_ldap_login", ldapLogin);
        this.ldapLogin = ldapLogin;
    }

    public void setNeedsConvertKeyPair(boolean needsConvertKeyPair) {
        putBoolean("setting_user_needs_to_convert_key_pair", needsConvertKeyPair);
        this.needsConvertKeyPair = needsConvertKeyPair;
    }

    public void setNeedsDecryptPrivateKey(boolean needsDecryptPrivateKey) {
        putBoolean("setting_user_needs_to_decrypt_private_key", needsDecryptPrivateKey);
        this.needsDecryptPrivateKey = needsDecryptPrivateKey;
    }

    public void setNeedsGenerateKeyPair(boolean needsGenerateKeyPair) {
        putBoolean("setting_user_needs_to_generat_key_pait", needsGenerateKeyPair);
        this.needsGenerateKeyPair = needsGenerateKeyPair;
    }

    public void setOriginalFirstName(String originalFirstName) {
        this.originalFirstName = originalFirstName;
        putString("setting_user_original_first_name", originalFirstName);
    }

    public void setOriginalLastName(String originalLastName) {
        this.originalLastName = originalLastName;
        putString("setting_user_original_last_name", originalLastName);
    }

    @Deprecated
    void setPasswordHash(String passwordHash) {
        putString("setting_user_password_hash", passwordHash);
        this.passwordHash = passwordHash;
    }

    /**
     * The password is the last result from CryptoUtilsNew when there is one, and otherwise the one
     * derived from the original names and user id. The event is posted before the public key is
     * derived, so a subscriber that reads getPublicKey during the post sees the previous value.
     */
    synchronized public void setPrivateKey(@Nullable PrivateKey privateKey) {
        String password = CryptoUtilsNew.getLastResult();
        if (password == null || password.isEmpty()) {
            password = derivePrivateKeyPassword();
        }
        String privateKeyPEM = CryptoUtils.exportKeyToPemWithPassword(privateKey, CryptoUtils.keyTypes.privateKey, password);
        putString("setting_user_private_key", privateKeyPEM);
        this.privateKey = privateKey;
        if (privateKey != null) {
            Settings.getEventBus().post(new Settings.PrivateKeyUpdatedEvent());
            publicKey = CryptoUtils.getPublicKeyFromPrivateKey(privateKey);
        }
    }

    /**
     * Only the field changes; no key is written, and loadPrivateKey derives the public key again
     * from the private key.
     */
    public void setPublicKey(@Nullable PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * A null set is written as an empty string set, which the constructor reads back as no roles.
     */
    public void setRoles(@Nullable Set<Role> roles) {
        Set<String> stringSet = new HashSet<>();
        if (roles != null) {
            for (Role role : roles) {
                stringSet.add(role.toJson());
            }
        }
        putStringSet("setting_user_company_role", stringSet);
    }

    public void setServerCryptoVersion(long serverCryptoVersion) {
        putLong("setting_user_server_crypto_version", serverCryptoVersion);
        this.serverCryptoVersion = serverCryptoVersion;
    }

    public void setUserId(long userId) {
        putLong("setting_user_id", userId);
        this.userId = userId;
    }

    public void setImage(String image) {
        putString("setting_user_image", image);
        this.image = image;
    }

    /**
     * Null is stored as an empty string, which the constructor reads back as no status.
     */
    public void setStatus(@Nullable Status status) {
        putString("setting_user_status", status == null ? "" : status.toJson());
        this.status = status;
    }

    /**
     * The four profile fields are assigned directly, then written with the put calls. The original
     * names are filled only when one of them is still null, and the status, VoIP and LDAP values
     * go through their setters.
     */
    public void updateFromUserInfo(UserInfo userInfo) {
        this.firstName = userInfo.getFirstName();
        this.lastName = userInfo.getLastName();
        this.image = userInfo.getImage();
        this.email = userInfo.getEmail();

        // A validation date whose time is above zero gives 1; a null date or a time of 0 gives 0,
        // and isEmailValidated then returns false.
        this.emailValidated = (byte) (userInfo.getEmailValidated() != null && userInfo.getEmailValidated().getTime() > 0 ? 1 : 0);

        SharedPreferences.Editor edit = preferences.edit();
        putString("setting_user_first_name", firstName);
        putString("setting_user_last_name", lastName);
        putString("setting_user_image", image);
        putString("setting_user_email", email);
        putInt("settings_user_email_validated", emailValidated);
        edit.apply();
        setStatus(userInfo.getUserStatus() == null ? null : new Status(userInfo.getUserStatus()));
        if (originalLastName == null || originalFirstName == null) {
            setOriginalFirstName(firstName);
            setOriginalLastName(lastName);
        }
        setAllowsVoipCalls(userInfo.isVoipCallsEnabled());
        setLdapLogin(userInfo.isLdapLogin());
    }

    public boolean isAllowsVoipCalls() {
        return allowsVoipCalls;
    }

    /**
     * Same steps as getLoadedPrivateKey: waits for or runs loadPrivateKey, then returns the field,
     * which may be null.
     */
    synchronized public PrivateKey getPrivateKey() {
        if (!keysLoaded) {
            loadPrivateKey();
        }
        return privateKey;
    }

    /**
     * Both loadPrivateKey and setPrivateKey (when no last result is available) use this, so the
     * original names and user id must be the same when the key is stored and when it is loaded.
     */
    String derivePrivateKeyPassword() {
        return CryptoUtilsNew.encryptCached(originalFirstName, originalLastName, userId);
    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public long getKeyCreationTime() {
        return keyCreationTime;
    }

    /**
     * The seconds value is scaled to milliseconds; for example 60 becomes 60000.
     */
    public APIDate getKeyCreationDate() {
        return new APIDate(keyCreationTime * 1000L);
    }

    public long getKeyVersion() {
        return keyVersion;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * When loading has not finished, this runs or waits for loadPrivateKey under the same lock.
     */
    synchronized public PrivateKey getLoadedPrivateKey() {
        if (!keysLoaded) {
            loadPrivateKey();
        }
        return privateKey;
    }

    @Nullable
    public PublicKey getPublicKey() {
        return publicKey;
    }

    public long getUserId() {
        return userId;
    }

    @Nullable
    public Status getStatus() {
        return status;
    }

    /**
     * Only 0 gives false; 1 and the unset value -1 both count as validated.
     */
    public boolean isEmailValidated() {
        return emailValidated == 1 || emailValidated == -1;
    }

    /** Whether the server wants the user's email address validated. */
    public de.weldetia.zennolin_api.model.user.EmailValidation getEmailValidation() {
        return Settings.getInstance().getUserSettings().getEmailValidation();
    }

    public boolean isLdapLogin() {
        return ldapLogin;
    }

    public boolean isNeedsConvertKeyPair() {
        return needsConvertKeyPair;
    }

    public boolean isNeedsDecryptPrivateKey() {
        return needsDecryptPrivateKey;
    }

    /**
     * Whether the encryption still needs a step from the user: a key pair to generate or convert, or
     * the private key to decrypt.
     */
    public boolean isSetupRequired() {
        return needsGenerateKeyPair || needsConvertKeyPair || needsDecryptPrivateKey;
    }

    /**
     * Read from the store on each call instead of being kept in a field.
     */
    public String getPassword() {
        return preferences.getString("setting_user_password", "");
    }

    public void setPassword(String password) {
        putString("setting_user_password", password);
    }

    /**
     * The signing key pair is kept by the key storage of the messenger settings.
     */
    @Nullable
    public PublicKey getSignaturePublicKey() {
        // The signing keys come from the Settings class of another package, not from the
        // encryption key pair held here.
        return de.zennolin.messenger.settings.Settings.getInstance().getUserInformation().getSigningPublicKey();
    }

    @Nullable
    public PrivateKey getSignaturePrivateKey() {
        return de.zennolin.messenger.settings.Settings.getInstance().getUserInformation().getSigningPrivateKey();
    }

    /**
     * The public key is derived while the private key loads, so it is loaded first.
     */
    @Nullable
    public PublicKey getEncryptionPublicKey() {
        getLoadedPrivateKey();
        return publicKey;
    }

    @Nullable
    public PrivateKey getEncryptionPrivateKey() {
        return getLoadedPrivateKey();
    }

    /**
     * The encryption password last changed when the current key was created.
     */
    public APIDate getLastChangedTimeDate() {
        // Returns the same value as getKeyCreationDate.
        return getKeyCreationDate();
    }
}
