/*
 * Holds the STUN/TURN server address, port and login for IP calls, built either empty or from a
 * server JSON object and passed between components as a Parcelable. Equality and hashing cover all
 * four fields, so ServerConfig's own equals can compare its nested VoIP config by value.
 */
package de.weldetia.zennolin_api.model.auth

import android.os.Parcelable

import androidx.annotation.Keep

import de.weldetia.zennolin_api.customs.ServerJsonObject

import kotlinx.parcelize.Parcelize

/**
 * VoIP-Konfiguration für Anrufe über IP Telephonie.
 * @param stunTurnUrl URL des Servers
 * @param port Port des Servers
 * @param userName Benutzername für Anmeldung am Server
 * @param password Passwort für Anmeldung am Server
 */
@Parcelize
class VoIPConfig constructor(
    val stunTurnUrl: String?,
    val port: Int?,
    val userName: String?,
    val password: String?
) : Parcelable {

    /**
     * The empty config uses -1 as its port rather than null, the same fallback the JSON
     * constructor passes.
     */
    @Keep
    constructor() : this(null, -1, null, null)

    /**
     * Each string key passes null as its fallback, and "port" passes -1.
     */
    @Keep
    constructor(jsonObject: ServerJsonObject) : this(
        stunTurnUrl = jsonObject.optString("stun_turn_url", null),
        port = jsonObject.optInt("port", -1),
        userName = jsonObject.optString("username", null),
        password = jsonObject.optString("password", null)
    )

    override fun toString(): String {
        return "VoIPConfig(stunTurnUrl=$stunTurnUrl, port=$port, userName=$userName, password=$password)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoIPConfig) return false
        if (stunTurnUrl != other.stunTurnUrl) return false
        if (port != other.port) return false
        if (userName != other.userName) return false
        if (password != other.password) return false
        return true
    }

    /**
     * Each null field contributes 0, which keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = stunTurnUrl?.hashCode() ?: 0
        result = 31 * result + (port?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (password?.hashCode() ?: 0)
        return result
    }
}
