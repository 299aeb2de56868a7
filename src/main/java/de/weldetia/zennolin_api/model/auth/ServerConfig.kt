package de.weldetia.zennolin_api.model.auth

import android.os.Parcelable

import androidx.annotation.Keep

import de.weldetia.zennolin_api.customs.ServerJsonObject

import kotlinx.parcelize.Parcelize

/**
 * Darstellung einer Server-Config.
 * @param baseUrl Die Basis-URL (für API Endpunkte) des Servers
 * @param pushUrl Die Push-URL für Push-Benachrichtigungen
 * @param webAppPath Lokaler Pfad für Webapp auf dem Server
 * @param externalPushServices Gibt an, ob es erlaubt ist externe Push-Dienste (wie Google
 *  Firebase) anzufragen und zu senden.
 * @param voIPConfig IP Telephonie Konfiguration für Anrufe
 */
@Parcelize
class ServerConfig constructor(
    val baseUrl: String?,
    val pushUrl: String?,
    val webAppPath: String?,
    val externalPushServices: Boolean?,
    val voIPConfig: VoIPConfig?,
    /** Whether signing in from another device is offered; null when the server does not say. */
    private val deviceLogin: Boolean? = null,
    /** The keys of the sign-in methods the server offers. */
    private val loginMethods: List<String> = emptyList()
) : Parcelable {

    fun getDeviceLoginEnabled(): Boolean? = deviceLogin

    fun getLoginOptions(): Set<LoginMethod> = loginMethods.map { LoginMethod.findByKey(it) }.toSet()

    /**
     * Empty config still allows external push services, matching the JSON default when the key is
     * missing.
     */
    @Keep
    constructor() : this(null, null, null, true, null)

    /**
     * A missing "external_push_services" key defaults to true, so external push is allowed unless
     * the server turns it off.
     */
    @Keep
    constructor(jsonObject: ServerJsonObject) : this(
        baseUrl = jsonObject.optString("base_url", null),
        pushUrl = jsonObject.optString("push_url", null),
        webAppPath = jsonObject.optString("webapp_path", null),
        externalPushServices = jsonObject.optBoolean("external_push_services", true),
        voIPConfig = jsonObject.optObject("voip", VoIPConfig::class.java),
        deviceLogin = if (jsonObject.has("device_login")) jsonObject.optBoolean("device_login") else null,
        loginMethods = jsonObject.optJSONArray("login_methods")?.let { a -> (0 until a.length()).map { a.optString(it) } } ?: emptyList()
    )

    /**
     * The printed text includes the nested VoIP config.
     */
    override fun toString(): String {
        return "ServerConfig(baseUrl=$baseUrl, pushUrl=$pushUrl, webAppPath=$webAppPath, externalPushServices=$externalPushServices, voIPConfig=$voIPConfig)"
    }

    /**
     * Compares all seven fields, including the nested VoIP config through its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerConfig) return false
        if (baseUrl != other.baseUrl) return false
        if (pushUrl != other.pushUrl) return false
        if (webAppPath != other.webAppPath) return false
        if (externalPushServices != other.externalPushServices) return false
        if (voIPConfig != other.voIPConfig) return false
        if (deviceLogin != other.deviceLogin) return false
        if (loginMethods != other.loginMethods) return false
        return true
    }

    /**
     * Hashes the same fields as equals; absent values contribute 0, and the nested VoIP config
     * adds its own hash.
     */
    override fun hashCode(): Int {
        var result = baseUrl?.hashCode() ?: 0
        result = 31 * result + (pushUrl?.hashCode() ?: 0)
        result = 31 * result + (webAppPath?.hashCode() ?: 0)
        result = 31 * result + (externalPushServices?.hashCode() ?: 0)
        result = 31 * result + (voIPConfig?.hashCode() ?: 0)
        result = 31 * result + (deviceLogin?.hashCode() ?: 0)
        result = 31 * result + loginMethods.hashCode()
        return result
    }
}
