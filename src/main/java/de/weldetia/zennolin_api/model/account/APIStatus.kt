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
 * @property _notifications Aus/Eingeschaltet
 */
@JsonClass(generateAdapter = true)
data class APIStatus @JvmOverloads constructor(
    private val id: Long,
    private var name: String = "",
    @Json(name = "company_id") private var companyID: Long = -1,
    private var created: APIDate? = null,
    @Json(name = "notifications")private var _notifications: String = "0")
    : IStatus {
    /**
     * Computed once at construction from _notifications; later changes to either field do not
     * update the other.
     */
    @Json(ignore = true)
    private var notifications: Boolean = _notifications == "1"


    /**
     * Any truthy "notifications" value is normalised to "1" or "0", so the raw string afterwards
     * only ever holds one of those two. Missing ids default to 0 here, not -1.
     */
    @Keep
    constructor(obj: ServerJsonObject) : this(
        id = obj.optLong("id", 0),
        name = obj.optString("name"),
        companyID = obj.optLong("company_id", 0),
        created = obj.optAPIDate("created"),
        _notifications = if (obj.optBoolean("notifications")) "1" else "0"
    )

    /**
     * Throws JSONException when jsonString is not a valid JSON object.
     */
    @Throws(JSONException::class)
    constructor(jsonString: String) : this(ServerJsonObject(jsonString))

    override fun setCreated(created: APIDate?) {
        this.created = created
    }

    override fun getCompanyID(): Long {
        return companyID
    }

    override fun isNotificationsEnabled(): Boolean {
        return notifications
    }

    override fun getCreated(): APIDate? {
        return created
    }

    override fun setCompanyID(companyID: Long) {
        this.companyID = companyID
    }

    /**
     * Changes only the boolean flag, so getNotificationsRaw, equals and hashCode still see the old
     * raw string.
     */
    override fun setNotificationsEnabled(notificationsEnabled: Boolean) {
        this.notifications = notificationsEnabled
    }

    fun getNotificationsRaw(): String {
        return _notifications
    }

    /**
     * Replaces the raw string only; isNotificationsEnabled keeps returning the value derived at
     * construction.
     */
    fun setNotifications(value: String) {
        _notifications = value
    }

    override fun getId(): Long {
        return id
    }

    override fun getName(): String {
        return name
    }

    override fun setName(value: String) {
        name = value
    }


    /**
     * Equality uses the raw _notifications string, not the derived boolean, so two objects with
     * different notifications flags can still be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is APIStatus) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (companyID != other.companyID) return false
        if (created != other.created) return false
        return _notifications == other._notifications
    }


    /**
     * Hashes the same five fields that equals compares, keeping equal objects' hashes equal. The
     * derived boolean is excluded.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + companyID.hashCode()
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + _notifications.hashCode()
        return result
    }

    override fun toString(): String {
        return "APIStatus(id=$id, name=$name, companyID=$companyID, created=$created, _notifications=$_notifications)"
    }


}
