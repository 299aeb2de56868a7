/*
 * Holds server hosts, session and device ids, proxy settings and login state in the
 * "settings_login" preferences, mostly cached in fields. The constructor loads everything and
 * creates a device id if none exists. When both advanced URLs are stored empty, it rebuilds them
 * from the server URL, and finally it passes hosts and ids to APIConfig. The setters for hosts and
 * ids also update APIConfig, and the host setters post a ServerUrlChangedEvent on the Settings
 * event bus, so the network layer follows every change. Credentials, pending key, login options,
 * last email and the device-login flag are only written, not cached.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.globals.App;
import de.zennolin.messenger.settings.SettingsDefaultValues;
import de.weldetia.zennolin.utils.SystemUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.auth.LoginMethod;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginInformation extends BaseSettings {

    private String advancedApiUrl;
    private String advancedPushUrl;

    private long certstoreVersion;

    private String deviceId;
    private String proxyHost;
    private String proxyPassword;

    private int proxyPort;
    private String proxyUser;
    private String pushId;

    private String serverUrl;
    private long sessionExpiryWarningTime;
    private String socketId;
    private String connectionId;
    private boolean externalPushServices;

    private boolean advancedUrlSettingsUsed;
    private boolean proxyUsed;

    private boolean proxyAuthRequired;
    private boolean proxyAutodetect;

    private boolean expired;
    private long appMinVersion;

    private boolean autoStartEnabled;

    public LoginInformation(Context appContext) {
        super(appContext, "settings_login");

        // The host is stored without a scheme. The default has no "api." prefix, like the value
        // resetDefaults stores.
        serverUrl = preferences.getString("setting_login_server_url", "app-server.example");
        deviceId = preferences.getString("setting_login_device_id", "");
        // A missing or empty id is replaced once by a generated one, which then stays across
        // restarts until a full reset.
        if (deviceId.isEmpty()) {
            setDeviceId(generateDeviceId());
        }
        // When nothing is stored, the version defaults to 4. The write-back a few lines down then
        // stores that value.
        certstoreVersion = preferences.getLong("setting_login_certstore_version", 4);

        pushId = preferences.getString("setting_login_push_id", "");

        socketId = preferences.getString("setting_login_socket_id", "");
        connectionId = preferences.getString("setting_login_connection_id", "");
        // The default is true, so isSocketRequired is false until external push is turned off.
        externalPushServices = preferences.getBoolean("setting_external_push_services", true);

        setCertstoreVersion(certstoreVersion);

        advancedUrlSettingsUsed = preferences.getBoolean("setting_is_using_advanced_url_settings", false);
        advancedApiUrl = preferences.getString("setting_advanced_api_url", "api.app-server.example");
        advancedPushUrl = preferences.getString("setting_advanced_push_url", "push.app-server.example");

        // Runs only when both advanced URLs are stored empty. The server URL is stripped to the
        // bare host, and setServerUrl then rebuilds both hosts. For example, "api.host.example"
        // becomes "host.example", then "api.host.example" and "push.host.example".
        if (advancedApiUrl.isEmpty() && advancedPushUrl.isEmpty()) {
            if (serverUrl.startsWith("api.")) {
                serverUrl = serverUrl.substring("api.".length());
            }
            // A value with a scheme does not start with "api.", so it is handled by this second
            // check.
            if (serverUrl.startsWith("https://api.")) {
                serverUrl = serverUrl.substring("https://api.".length());
            }
            setServerUrl(serverUrl);
        }

        proxyUsed = preferences.getBoolean("setting_is_using_proxy_settings", false);
        proxyHost = preferences.getString("setting_proxy_host", SettingsDefaultValues.LOGIN_PROXY_HOST);
        proxyPort = preferences.getInt("setting_proxy_port", 0);
        proxyAuthRequired = preferences.getBoolean("settings_is_proxy_auth_required", false);
        proxyUser = preferences.getString("setting_proxy_user", SettingsDefaultValues.LOGIN_PROXY_USERNAME);
        proxyPassword = preferences.getString("setting_proxy_password", SettingsDefaultValues.LOGIN_PROXY_PASSWORD);
        proxyAutodetect = preferences.getBoolean("setting_proxy_autodetect_enabled", false);

        expired = preferences.getBoolean("setting_login_is_expired", false);
        autoStartEnabled = preferences.getBoolean("setting_login_auto_start_enabled", true);
        appMinVersion = preferences.getLong("setting_app_min_version", 4347300L);

        // -1 is the default here and also the value resetDefaults stores.
        sessionExpiryWarningTime = preferences.getLong("setting_session_expiry_warning_time", -1);

        // Runs last, so APIConfig gets the final hosts and ids after any device id generation or
        // URL rebuild above.
        updateApiConfig(appContext);
    }

    private void postEvent(LoginInformationEvent event) {
        Settings.getEventBus().post(event);
    }

    private void setConnectionId(String connectionId) {
        putString("setting_login_connection_id", connectionId);
        this.connectionId = connectionId;

        // The connection id is the auth token for APIConfig, so both change together.
        APIConfig.setAuthToken(connectionId);
    }

    private void setDeviceId(String deviceId) {
        putString("setting_login_device_id", deviceId);
        this.deviceId = deviceId;

        APIConfig.setRefreshToken(deviceId);
    }

    private String generateDeviceId() {
        // A random UUID without its four dashes, which gives 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private void updateApiConfig(Context appContext) {
        APIConfig.configure(advancedApiUrl, advancedPushUrl, socketId, connectionId, deviceId, SystemUtils.getDeviceInfo(appContext));
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isAdvancedUrlSettingsUsed() {
        return advancedUrlSettingsUsed;
    }

    public boolean isProxyUsed() {
        return proxyUsed;
    }

    /** The socket service is started again after the device has booted. */
    public boolean isAutoStartEnabled() {
        return autoStartEnabled;
    }

    /**
     * The socket id is set before the connection id, and each one updates its own APIConfig value.
     */
    void setSessionIds(String socketId, String connectionId) {
        setSocketId(socketId);
        setConnectionId(connectionId);
    }

    /**
     * Empties both session ids. setSocketId does nothing if the value is already empty.
     */
    public void clearSession() {
        setSocketId("");
        setConnectionId("");
    }

    public void resetDefaults(boolean isResetCall) {
        // Server, device id, URLs and proxy are reset only on a full reset, while the session and
        // expiry values below are always reset. setServerUrl already sets both advanced URLs, and
        // the two calls after it set them again, so a full reset posts four
        // ServerUrlChangedEvents.
        if (isResetCall) {
            setServerUrl("app-server.example");
            setDeviceId(generateDeviceId());
            setAdvancedUrlSettingsUsed(false);
            setAdvancedApiUrl("api.app-server.example");
            setAdvancedPushUrl("push.app-server.example");
            setProxyUsed(false);
            setProxyHost(SettingsDefaultValues.LOGIN_PROXY_HOST);
            setProxyPort(0);
            setProxyAuthRequired(false);
            setProxyUser(SettingsDefaultValues.LOGIN_PROXY_USERNAME);
            setProxyPassword(SettingsDefaultValues.LOGIN_PROXY_PASSWORD);
            setProxyAutodetect(false);
        }
        setSocketId("");
        setPushId("");
        setConnectionId("");
        setExpired(false);
        setSessionExpiryWarningTime(-1);
        setExternalPushServices(true);
    }

    public void setAdvancedApiUrl(String advancedApiUrl) {
        putString("setting_advanced_api_url", advancedApiUrl);
        this.advancedApiUrl = advancedApiUrl;
        // APIConfig switches host immediately, and listeners are notified after the value is
        // stored.
        APIConfig.setHost(advancedApiUrl);
        postEvent(new ServerUrlChangedEvent());
    }

    public void setAdvancedPushUrl(String advancedPushUrl) {
        putString("setting_advanced_push_url", advancedPushUrl);
        this.advancedPushUrl = advancedPushUrl;
        APIConfig.setPushHost(advancedPushUrl);
        postEvent(new ServerUrlChangedEvent());
    }

    public void setCertstoreVersion(long certstoreVersion) {
        putLong("setting_login_certstore_version", certstoreVersion);
        this.certstoreVersion = certstoreVersion;
    }

    public void setExternalPushServices(boolean externalPushServices) {
        this.externalPushServices = externalPushServices;
        putBoolean("setting_external_push_services", externalPushServices);
    }

    public void setProxyAuthRequired(boolean proxyAuthRequired) {
        this.proxyAuthRequired = proxyAuthRequired;
        putBoolean("settings_is_proxy_auth_required", proxyAuthRequired);
    }

    public void setProxyAutodetect(boolean proxyAutodetect) {
        this.proxyAutodetect = proxyAutodetect;
        putBoolean("setting_proxy_autodetect_enabled", proxyAutodetect);
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
        putString("setting_proxy_host", proxyHost);
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
        putString("setting_proxy_password", proxyPassword);
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
        putInt("setting_proxy_port", proxyPort);
    }

    public void setProxyUser(String proxyUser) {
        this.proxyUser = proxyUser;
        putString("setting_proxy_user", proxyUser);
    }

    public void setPushId(String pushId) {
        putString("setting_login_push_id", pushId);
        this.pushId = pushId;
    }

    public void setServerUrl(String serverUrl) {
        if (serverUrl.contains("://")) {
            serverUrl = serverUrl.split("://")[1];
        }
        if (serverUrl.startsWith("api.")) {
            // Only the leading "api." is removed.
            serverUrl = serverUrl.substring("api.".length());
        }

        putString("setting_login_server_url", serverUrl);
        this.serverUrl = serverUrl;
        // Any custom advanced URLs are overwritten with the derived ones.
        setAdvancedApiUrl("api." + serverUrl);
        setAdvancedPushUrl("push." + serverUrl);

        // APIConfig is configured again with the new hosts and the current ids, using the
        // application context.
        updateApiConfig(App.getAppContext());
    }


    public void setExpired(boolean expired) {
        putBoolean("setting_login_is_expired", expired);
        this.expired = expired;
    }

    public void setSessionExpiryWarningTime(long sessionExpiryWarningTime) {
        this.sessionExpiryWarningTime = sessionExpiryWarningTime;
        putLong("setting_session_expiry_warning_time", sessionExpiryWarningTime);
    }

    public void setSocketId(String socketId) {
        // An unchanged id causes no write and no APIConfig update.
        if (this.socketId.equals(socketId)) {
            return;
        }
        putString("setting_login_socket_id", socketId);
        this.socketId = socketId;

        APIConfig.setSessionKey(socketId);
    }

    public void setAdvancedUrlSettingsUsed(boolean advancedUrlSettingsUsed) {
        putBoolean("setting_is_using_advanced_url_settings", advancedUrlSettingsUsed);
        this.advancedUrlSettingsUsed = advancedUrlSettingsUsed;
    }

    public void setProxyUsed(boolean proxyUsed) {
        this.proxyUsed = proxyUsed;
        putBoolean("setting_is_using_proxy_settings", proxyUsed);
    }

    public String getAdvancedApiUrl() {
        return advancedApiUrl;
    }

    public String getAdvancedPushUrl() {
        return advancedPushUrl;
    }

    public long getCertstoreVersion() {
        return certstoreVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public String getProxyUser() {
        return proxyUser;
    }

    public String getPushId() {
        return pushId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public long getSessionExpiryWarningTime() {
        return sessionExpiryWarningTime;
    }

    public String getSocketId() {
        return socketId;
    }

    public boolean isExternalPushServices() {
        return externalPushServices;
    }

    public boolean hasConnectionId() {
        // Loaded with "" as the default, and clearSession and resetDefaults set it back to "".
        return !connectionId.isEmpty();
    }

    /** Without the external push services the socket is the only way messages arrive. */
    public boolean isSocketRequired() {
        return !isExternalPushServices();
    }

    public boolean isProxyAuthRequired() {
        return proxyAuthRequired;
    }

    public boolean isProxyAutodetect() {
        return proxyAutodetect;
    }

    /**
     * The base type for login events, so a subscriber to it also receives ServerUrlChangedEvent.
     */
    public static class LoginInformationEvent {}

    public static class ServerUrlChangedEvent extends LoginInformationEvent {}

    /**
     * A user is logged in once there is a user id and a connection.
     */
    public boolean isLoggedIn() {
        // Also requires the Settings singleton's user information to hold a positive user id.
        return hasConnectionId() && Settings.getInstance().getUserInformation().getUserId() > 0;
    }

    public void setDeviceLoginEnabled(boolean deviceLoginEnabled) {
        putBoolean("setting_device_login_enabled", deviceLoginEnabled);
    }

    /**
     * Stored as the set of method strings, the form the messenger login information reads back
     * from the same preferences; null stores an empty set.
     */
    public void setLoginOptions(@Nullable Collection<LoginMethod> loginOptions) {
        Set<String> methods = new HashSet<>();
        if (loginOptions != null) {
            for (LoginMethod method : loginOptions) {
                methods.add(method.getMethodString());
            }
        }
        putStringSet("setting_supported_auth_methods", methods);
    }

    public void setCredentials(String identifier, String secret) {
        // The identifier and secret are kept as plain preference strings. clearRequest removes
        // them, but resetDefaults does not.
        putString("setting_login_credentials_identifier", identifier);
        putString("setting_login_credentials_secret", secret);
    }

    /**
     * A null key removes the stored one.
     */
    public void setPendingKey(@Nullable String pendingKey) {
        if (pendingKey == null) {
            remove("setting_login_pending_key");
        } else {
            putString("setting_login_pending_key", pendingKey);
        }
    }

    /**
     * Drops what a pending sign-in request left: its key and credentials.
     */
    public void clearRequest() {
        remove("setting_login_pending_key");
        remove("setting_login_credentials_identifier");
        remove("setting_login_credentials_secret");
    }

    /**
     * Kept across logouts, so the login screen can offer the last email again.
     */
    void setLastEmail(String email) {
        // Neither resetDefaults nor clearRequest touches this key.
        putString("setting_login_last_email", email);
    }
}
