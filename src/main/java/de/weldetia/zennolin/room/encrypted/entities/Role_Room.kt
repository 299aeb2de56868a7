/*
 * Keeps a user role in Room, keyed by its name, and converts it to and from the API Role through
 * the server's JSON form. toJson writes only the properties that are set, with booleans written as
 * 1 or 0. fromRole reads Role.toJson back and turns missing values into null. toRole parses
 * toJson's text into a new Role.
 */
package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.user.Role
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

@Entity
class Role_Room : RoomEntity<String>, Serializable {
    @PrimaryKey
    lateinit var name: String

    /**
     * For each of these properties, null means the key is left out of the JSON.
     */
    var companyID: Long? = null
    var global: Boolean? = null
    var editable: Boolean? = null
    var time: Long? = null
    var permissions: List<String>? = null

    override fun getPrimaryKey(): String =
        name

    /** The role in the server's JSON form, as [Role] reads and writes it. */
    fun toJson(): JSONObject = ServerJsonObject().apply {
        put("name", name)
        companyID?.let { put("company_id", it) }
        global?.let { put("global", if (it) 1 else 0) }
        editable?.let { put("editable", if (it) 1 else 0) }
        time?.let { put("time", it) }
        permissions?.let { put("permissions", JSONArray(it)) }
    }

    /**
     * Going through the string form means the Role is built from a freshly parsed
     * ServerJsonObject, not from the one toJson returned.
     */
    fun toRole(): Role = Role(ServerJsonObject(toJson().toString()))

    companion object {
        @JvmStatic
        fun fromRole(role: Role): Role_Room {
            val json = ServerJsonObject(role.toJson())
            return Role_Room().apply {
                name = json.optString("name", role.name)
                // isNull is true both for a missing key and for a JSON null, so either case gives
                // a null companyID.
                companyID = if (json.isNull("company_id")) null else json.optLong("company_id")
                // A missing key reads as -1 and becomes null; 0 gives false, and any positive
                // number, for example 2, gives true.
                global = json.optInt("global", -1).takeIf { it >= 0 }?.let { it > 0 }
                editable = json.optInt("editable", -1).takeIf { it >= 0 }?.let { it > 0 }
                time = if (json.isNull("time")) null else json.optLong("time")
                permissions = json.optJSONArray("permissions")?.let { array -> List(array.length()) { array.getString(it) } }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Role_Room) return false

        if (name != other.name) return false
        if (companyID != other.companyID) return false
        if (global != other.global) return false
        if (editable != other.editable) return false
        if (time != other.time) return false
        if (permissions != other.permissions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (companyID?.hashCode() ?: 0)
        result = 31 * result + (global?.hashCode() ?: 0)
        result = 31 * result + (editable?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (permissions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Role_Room(name=$name, companyID=$companyID, global=$global, editable=$editable, time=$time, permissions=$permissions)"
    }

}
