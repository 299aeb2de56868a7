package de.weldetia.zennolin.users.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.weldetia.zennolin.room.encrypted.entities.RoomEntity
import de.weldetia.zennolin_api.model.user.Group
import java.util.Date

/**
 * Room table for groups; the member list is nullable, so null and an empty list stay distinct when
 * stored.
 */
@Entity(tableName = "GROUPS")
data class Group_Room(
    @PrimaryKey val id: Long,
    val name: String,
    val description: String,
    val memberCount: Int,
    val latestMemberUpdate: Date?,
    val members: List<Long>?
) : RoomEntity<Long> {

    override fun getPrimaryKey(): Long {
        return id
    }

    companion object {

        @JvmStatic
        fun Group.fromGroup(): Group_Room {
            return Group_Room(idPrimitive, name, description, memberCount, latestMemberUpdate, members)
        }
    }
}
