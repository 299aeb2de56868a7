/*
 * Holds one status with its company, creation date and notifications flag, built either by Moshi
 * through the annotated constructor or from a ServerJsonObject or raw JSON string. The flag is
 * stored as the string "1" or "0", and isNotificationsEnabled translates it to and from a Boolean.
 * equals, hashCode and toString all cover the same five properties.
 */
package de.weldetia.zennolin_api.model.account

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject

import org.json.JSONException

/**
 * Stellt eine API Status-Klasse dar
 * @property id ID des Status
 * @property name Name des Status
 * @property companyID ID des Unternehmens
 * @property created Datum, an dem der Status Online geschaltet wurden
 * @property notifications Aus/Eingeschaltet
 * @property notifications Aus/Eingeschaltet
 */
@JsonClass(generateAdapter = true)
data class APIStatus @JvmOverloads constructor(
    override val id: Long,
    override var name: String = "",
    @Json(name = "company_id") override var companyID: Long = -1,
    override var created: APIDate? = null,
    @Json(name = "notifications") var notifications: String = "0")
    : IStatus {

    @Keep
    constructor(obj: ServerJsonObject) : this(
        id = obj.optLong("id", 0),
        name = obj.optString("name"),
        companyID = obj.optLong("company_id", 0),
        created = obj.optAPIDate("created"),
        notifications = if (obj.optBoolean("notifications")) "1" else "0"
    )

    @Throws(JSONException::class)
    constructor(jsonString: String) : this(ServerJsonObject(jsonString))

    /**
     * Only the exact string "1" counts as enabled; any other stored value, such as a JSON string
     * "true", reads as false.
     */
    override var isNotificationsEnabled: Boolean
        get() = notifications == "1"
        set(value) {
            notifications = if (value) "1" else "0"
        }

    fun getNotificationsRaw(): String {
        return notifications
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is APIStatus) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (companyID != other.companyID) return false
        if (created != other.created) return false
        return notifications == other.notifications
    }


    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + companyID.hashCode()
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + notifications.hashCode()
        return result
    }

    override fun toString(): String {
        return "APIStatus(id=$id, name=$name, companyID=$companyID, created=$created, notifications=$notifications)"
    }


}
