/*
 * Room row for a user status keyed by id; getPrimaryKey exposes that id through the RoomEntity
 * interface.
 */
package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.Date

@Entity
data class UserStatus_Room(
    @PrimaryKey
    var id: Long,
    var name: String,
    var companyID: Long,
    var created: Date?,
    var notifications: Boolean
) : RoomEntity<Long> {
    override fun getPrimaryKey(): Long =
        id

    companion object
}
