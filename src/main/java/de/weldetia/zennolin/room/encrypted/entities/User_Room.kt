/*
 * Maps a user between the API User model and a Room row. toUser copies every stored field into a
 * new User and turns the stored dates into APIDate values. fromUser reads the same fields back out
 * of a User. The two methods work as a pair, so a field added on one side must also be added on
 * the other.
 */
package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.account.Status
import de.weldetia.zennolin_api.model.user.User

import java.util.Date

import kotlin.jvm.JvmStatic

@Entity
data class User_Room(
    @PrimaryKey
    @ColumnInfo
    val id: Long,
    val firstName: String,
    val lastName: String,
    val online: Boolean?,
    val status: String?,
    @Embedded
    val userStatus: Status?,
    val isUserStatusKnown: Boolean,
    val active: Date?,
    val deleted: Date?,
    val timeJoined: Date?,
    val isManager: Boolean,
    val image: String,
    val allowsVoipCalls: Byte
) : RoomEntity<Long> {

    override fun getPrimaryKey(): Long =
        id

    fun toUser(): User {
        return User().also { user ->

            user.setId(id)

            user.firstName = firstName
            user.lastName = lastName

            // A null online value is stored as is but read back as false, so after a round trip an
            // unknown state becomes offline.
            user.isOnline = online ?: false
            user.status = status
            user.setUserStatus(userStatus)
            user.isUserStatusSet = isUserStatusKnown

            user.active = APIDate.fromDate(active)
            user.deleted = APIDate.fromDate(deleted)
            user.timeJoined = APIDate.fromDate(timeJoined)

            user.setManager(isManager)

            user.image = image

            user.allowsVoipCalls = allowsVoipCalls
        }
    }

    companion object {
        @JvmStatic
        fun fromUser(user: User): User_Room = with(user) {
            // A User without an id is stored under the key -1, so all such users share that key;
            // the status is rebuilt through the Status constructor.
            User_Room(
                this.id ?: -1L,
                this.firstName,
                this.lastName,
                this.isOnline,
                this.status,
                this.userStatus?.let { Status(it) },
                this.isUserStatusSet,
                this.active,
                this.deleted,
                this.timeJoined,
                this.isManager(),
                this.image,
                this.allowsVoipCalls
            )
        }
    }
}
