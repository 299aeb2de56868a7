package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class Group_Room(
    @PrimaryKey var id: Long,

    /** Name of the group. */
    var name: String,

    /** Description of the group. */
    var description: String,

    /** Amount of current members. */
    var memberCount: Int,

    /** Date of the latest member update. */
    var latestMemberUpdate: Date?,

    /** List of member-IDs. */
    var members: List<Long>?
) : RoomEntity<Long> {
    /**
     * The group's own id is the Room key.
     */
    override fun getPrimaryKey(): Long = id

    companion object
}
