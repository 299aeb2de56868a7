package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity with private mutable fields. All fields start at 0 or null until they are set.
 */
@Entity
class CompanyMap_Room : RoomEntity<Long> {
    /**
     * primaryKey below exposes this id through RoomEntity.
     */
    @PrimaryKey
    private var id: Long = 0
    private var companyID: Long = 0
    private var server: String? = null
    private var protocol: String? = null
    private var added: Int? = null
    /**
     * Nested lists compare and hash by content, so equal style tables give equal entities.
     */
    private var styles: List<List<String>>? = null
    override val primaryKey: Long
        get() = id

    /**
     * Compares all six fields, so two rows with the same id but different data are not equal.
     */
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

    /**
     * Must stay in step with equals: uses the same fields, with 31 as the multiplier and 0 for
     * each null.
     */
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
}
