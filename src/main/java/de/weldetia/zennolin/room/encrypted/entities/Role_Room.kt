package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Role row keyed by its name. Every other column is nullable, so a role can be stored with only
 * its name known.
 */
@Entity
class Role_Room : RoomEntity<String> {
    @PrimaryKey
    lateinit var name: String

    var companyID: Long? = null
    var global: Boolean? = null
    var editable: Boolean? = null
    var time: Long? = null
    /**
     * A list column, which Room can only store through a type converter.
     */
    var permissions: List<String>? = null

    override val primaryKey: String
        get() = name

    companion object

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
