/*
 * Keeps one custom map of a company as a Room row and converts it to and from the server's JSON
 * map object. fromJson stores each style as a two-element list of name then path, and toJson
 * writes them back the same way. toCustomMap passes that JSON to the API's CustomMap by
 * serializing and reparsing it. companyID comes from the caller, never from the JSON, and toJson
 * does not write it.
 */
package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.company.CustomMap
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

@Entity
class CompanyMap_Room : RoomEntity<Long>, Serializable {
    @PrimaryKey
    var id: Long = 0
    var companyID: Long = 0
    var server: String? = null
    var protocol: String? = null
    var added: Int? = null
    var styles: List<List<String>>? = null
    override fun getPrimaryKey(): Long =
        id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompanyMap_Room) return false

        if (id != other.id) return false
        if (companyID != other.companyID) return false
        if (server != other.server) return false
        if (protocol != other.protocol) return false
        if (added != other.added) return false
        if (styles != other.styles) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + companyID.hashCode()
        result = 31 * result + (server?.hashCode() ?: 0)
        result = 31 * result + (protocol?.hashCode() ?: 0)
        result = 31 * result + (added?.hashCode() ?: 0)
        result = 31 * result + (styles?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CompanyMap_Room(id=$id, companyID=$companyID, server=$server, protocol=$protocol, added=$added, styles=$styles)"
    }

    /** The map in the server's JSON form; each style is a pair of name and path. */
    fun toJson(): JSONObject = ServerJsonObject().apply {
        put("id", id)
        put("server", server ?: "")
        put("protocol", protocol ?: "")
        // A null added is left out of the JSON entirely rather than written as null.
        added?.let { put("added", it) }
        put("styles", JSONArray(styles.orEmpty().map { style ->
            ServerJsonObject().apply {
                // getOrNull tolerates short lists, so a one-element style writes an empty path.
                put("name", style.getOrNull(0) ?: "")
                put("path", style.getOrNull(1) ?: "")
            }
        }))
    }

    fun toCustomMap(): CustomMap = CustomMap(ServerJsonObject(toJson().toString()))

    companion object {
        /** Reads one map object of the company's maps JSON. */
        @JvmStatic
        fun fromJson(json: JSONObject, companyID: Long): CompanyMap_Room = CompanyMap_Room().apply {
            // A missing id becomes -1, unlike the default 0 of a bare instance.
            id = json.optLong("id", -1)
            this.companyID = companyID
            server = json.optString("server")
            protocol = json.optString("protocol")
            // isNull also covers a missing key; the long is narrowed to Int, so 4294967297 would
            // be stored as 1.
            added = if (json.isNull("added")) null else json.optLong("added").toInt()
            // A missing styles array leaves styles null, which toJson later writes as an empty
            // array.
            styles = json.optJSONArray("styles")?.let { array ->
                List(array.length()) { i ->
                    val style = array.getJSONObject(i)
                    listOf(style.optString("name"), style.optString("path"))
                }
            }
        }
    }
}
