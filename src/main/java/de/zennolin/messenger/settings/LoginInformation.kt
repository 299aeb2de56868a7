/*
 * Persists login and connection settings in a named SharedPreferences file through property
 * delegates, and mirrors the connection values into APIConfig. Construction normalises a stored
 * server URL into API and push hosts, makes sure a device id exists, and then passes every value
 * to APIConfig. The setters for URLs, socket id and connection id write the stored value first and
 * then update APIConfig. URL changes also post ServerUrlChangedEvent on the Settings event bus.
 * resetSettings clears session state on every call and, when full, also server, proxy and auth
 * method settings.
 */
package de.zennolin.messenger.settings

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.WorkerThread

import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.utils.SystemUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.auth.LoginMethod

import java.security.KeyPair
import java.util.UUID

class LoginInformation @JvmOverloads constructor(
    context: Context,
    name: String = "settings_login"
) : BaseSettings(context, name) {

    /**
     * Stored as a bare host, without a scheme or api. prefix; setServerUrl derives the api. and
     * push. hosts from it.
     */
    private var _serverURL: String by stringSetting("setting_login_server_url", "server.example")
    private var _advancedApiURL: String by stringSetting("setting_advanced_api_url", "api.server.example")
    private var _advancedPushURL: String by stringSetting("setting_advanced_push_url", "push.server.example")
    var isUsingAdvancedURLSettings: Boolean by booleanSetting("setting_is_using_advanced_url_settings", false)
    var deviceID: String by stringSetting("setting_login_device_id", "")
        private set
    var pushID: String by stringSetting("setting_login_push_id", "")
    private var _socketID: String by stringSetting("setting_login_socket_id", "")
    private var _connectionID: String by stringSetting("setting_login_connection_id", "")
    var deviceIdNeedingLogout: String? by nullableStringSetting("setting_device_id_needing_logout", null)
    var proxyHost: String by stringSetting("setting_proxy_host", "")
    var proxyPort: Int by intSetting("setting_proxy_port", -1)
    var isProxyAuthenticationRequired: Boolean by booleanSetting("settings_is_proxy_auth_required", false)
    var proxyUsername: String? by nullableStringSetting(
        "setting_proxy_user",
        SettingsDefaultValues.defaultProxyUsername
    )
    var proxyPassword: String? by nullableStringSetting(
        "setting_proxy_password",
        SettingsDefaultValues.defaultProxyPassword
    )
    var isProxyAutoDetectEnabled: Boolean by
        booleanSetting("setting_proxy_autodetect_enabled", false)
    var defaultCerstoreVersion: Long by longSetting("setting_login_certstore_version", 4L)
    var isSessionExpired: Boolean by booleanSetting("setting_login_is_expired", false)
    var minVersion: Long by longSetting("setting_app_min_version", 6_994_306L)
    var sessionExpiryWarningTime: Long by longSetting("setting_session_expiry_warning_time", -1L)

    /**
     * Whether external services are used for push notifications.
     */
    var isUsingExternalPushService: Boolean by booleanSetting("setting_external_push_services", true)

    /**
     * Stored as a string set of each method's methodString and read back through
     * LoginMethod.findByKey, so a missing key reads as an empty set. Writes use apply, so the
     * commit to disk is asynchronous.
     */
    private var _supportedAuthMethods: Set<LoginMethod> by noEqualCheckSetting("setting_supported_auth_methods",
        { prefs: SharedPreferences ->
        prefs.getStringSet(key, null)?.mapTo(HashSet<LoginMethod>()) { LoginMethod.findByKey(it) } ?: HashSet()
    }, { value: Set<LoginMethod>, prefs: SharedPreferences ->
        prefs.edit().putStringSet(key, value.mapTo(HashSet<String>()) { it.methodString }).apply()
    })

    /**
     * Kept only in memory, unlike the delegated properties, so every new instance starts with
     * null.
     */
    var tempKeyPair: KeyPair? = null

    init {
        // derive the advanced URLs from the server URL if none are stored yet, stripping an API prefix
        if (_advancedApiURL.isEmpty() && _advancedPushURL.isEmpty()) {
            if (_serverURL.startsWith("api.")) {
                // only the leading "api." is removed; "api.host.example" becomes "host.example".
                _serverURL = _serverURL.substring("api.".length)
            }
            if (_serverURL.startsWith("https://api.")) {
                _serverURL = _serverURL.substring("https://api.".length)
            }
            setServerUrl(_serverURL)
        }
        if (deviceID.isEmpty()) {
            regenerateDeviceId()
        }
        // setServerUrl already calls initAPI, but deviceID can still be empty at that point, so
        // this final call hands APIConfig the id generated above.
        initAPI(context)
    }

    // passes the stored connection settings on to the API config
    private fun initAPI(context: Context) {
        val apiUrl = _advancedApiURL
        val pushUrl = _advancedPushURL
        val socketId = _socketID
        val connectionId = _connectionID
        val deviceId = deviceID
        val appName = SystemUtils.getDeviceInfo(context) // the name the login sends (app_name), as the other copy sets it

        APIConfig.configure(
            apiUrl,
            pushUrl,
            socketId,
            connectionId,
            deviceId,
            appName,
        )
    }

    val hasAuthMethods: Boolean
        get() = authMethods.isNotEmpty()

    /**
     * The session state after the if block is reset on every call; full additionally restores the
     * default hosts, the proxy settings and an empty auth method set.
     */
    override fun resetSettings(full: Boolean) {
        if (full) {
            setServerUrl("server.example")
            isUsingAdvancedURLSettings = false
            setAdvancedApiUrl("api.server.example")
            setAdvancedPushUrl("push.server.example")
            proxyHost = ""
            proxyPort = -1
            isProxyAuthenticationRequired = false
            with(SettingsDefaultValues) {
                proxyUsername = defaultProxyUsername
                proxyPassword = defaultProxyPassword
            }
            isProxyAutoDetectEnabled = false
            setSupportedAuthMethods(HashSet())
        }
        regenerateDeviceId()
        setSocketId("")
        pushID = ""
        setConnectionId("")
        isSessionExpired = false
        sessionExpiryWarningTime = -1L
        isUsingExternalPushService = true
    }

    /**
     * True once a connection id is stored; setSocketAndConnectionId sets it, while
     * clearSocketAndConnectionId and resetSettings empty it.
     */
    val hasConnectionId: Boolean
        get() = _connectionID.isNotEmpty()

    /** stored keys are only restored for a signed-in device; without a session there is nothing to decrypt */
    fun needsMasterKeyRestore(): Boolean = hasConnectionId

    fun getServerUrl(): String = _serverURL

    fun getAdvancedApiUrl(): String = _advancedApiURL

    fun getAdvancedPushUrl(): String = _advancedPushURL

    fun getSocketId(): String = _socketID

    fun clearDeviceIdNeedingLogout() {
        deviceIdNeedingLogout = null
    }

    /**
     * The default port of -1 keeps this false until a positive port and a non-empty host are both
     * set; host proxy with port 0 still reads false.
     */
    val isProxyConfigured: Boolean
        get() = proxyHost.isNotEmpty() && proxyPort > 0

    val authMethods: Set<LoginMethod>
        get() = _supportedAuthMethods

    fun setSocketAndConnectionId(socketID: String, connectionID: String) {
        setSocketId(socketID)
        setConnectionId(connectionID)
    }

    fun clearSocketAndConnectionId() {
        setSocketId("")
        setConnectionId("")
    }

    /**
     * This is the only place deviceID changes, since its setter is private; the new value is also
     * passed to APIConfig.setRefreshToken.
     */
    fun regenerateDeviceId() {
        val deviceId = generateRandomDeviceId()
        deviceID = deviceId
        APIConfig.setRefreshToken(deviceID)
    }

    /**
     * A 36-character UUID loses its four hyphens, leaving 32 hex characters.
     */
    private fun generateRandomDeviceId() = UUID.randomUUID().toString().replace("-", "")

    /**
     * Generating a 4096-bit RSA pair is slow, hence the worker-thread annotation; the event is
     * posted only after tempKeyPair holds the new pair.
     */
    @WorkerThread
    fun generateTempKeyPair() {
        tempKeyPair = CryptoUtils.generateRsaKeyPair(4096)
        Settings.getEventBus().post(Settings.TempKeyUpdatedEvent())
    }

    private fun postEvent(event: LoginInformationEvent) {
        Settings.getEventBus().post(event)
    }

    fun setServerUrl(serverURL: String) {
        val ip = when {
            serverURL.contains("://") -> serverURL.split("://").toTypedArray()[1]
            else -> serverURL
        }.let { if (it.startsWith("api.")) it.substring("api.".length) else it }
        _serverURL = ip
        // Each of the two setters posts ServerUrlChangedEvent, so one call here posts it twice
        // before initAPI reconfigures APIConfig using App.getContext().
        setAdvancedApiUrl("api.$ip")
        setAdvancedPushUrl("push.$ip")
        val appContext = App.getContext()
        initAPI(appContext)
    }

    fun setAdvancedApiUrl(advancedApiURL: String) {
        _advancedApiURL = advancedApiURL
        APIConfig.setHost(advancedApiURL)
        postEvent(ServerUrlChangedEvent())
    }

    fun setAdvancedPushUrl(advancedPushURL: String) {
        _advancedPushURL = advancedPushURL
        APIConfig.setPushHost(advancedPushURL)
        postEvent(ServerUrlChangedEvent())
    }

    fun setSocketId(socketID: String) {
        // An unchanged id returns early, so neither the preference nor APIConfig.setSessionKey is
        // touched; setConnectionId has no such check and always writes.
        if (_socketID == socketID) return
        _socketID = socketID
        APIConfig.setSessionKey(socketID)
    }

    private fun setConnectionId(connectionID: String) {
        _connectionID = connectionID
        APIConfig.setAuthToken(connectionID)
    }

    /**
     * Stores the given auth methods, or an empty set if [supportedAuthMethods] is null.
     * @param supportedAuthMethods The auth methods to be saved / set.
     */
    fun setSupportedAuthMethods(supportedAuthMethods: Set<LoginMethod>?) {
        _supportedAuthMethods = supportedAuthMethods ?: setOf()
    }

    /**
     * Base type for the events this class posts through postEvent onto the Settings event bus.
     */
    sealed class LoginInformationEvent

    class ServerUrlChangedEvent : LoginInformationEvent()

    /**
     * The email of the last login; kept across logouts.
     */
    var email: String by stringSetting("setting_login_last_email", "")
}
