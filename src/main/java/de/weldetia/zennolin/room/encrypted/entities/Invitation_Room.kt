/*
 * Stores a server invitation as a Room row, with the invitee user and the channel flattened into
 * embedded columns. The companion's fromInvitation reads an API Invitation and uses safe casts to
 * pick out the fields of its UserInvitation or ChannelInvitation subtype. It ties the row to an
 * event id that the caller supplies. equals, hashCode and toString all cover the same eight
 * properties, so two rows built from the same invitation and event compare equal.
 */
package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite.Companion.fromUser
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.weldetia.zennolin.room.encrypted.lite.UserWithName
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.weldetia.zennolin_api.model.events.ChannelInvitation
import de.weldetia.zennolin_api.model.events.Invitation
import de.weldetia.zennolin_api.model.events.UserInvitation
import java.util.Date
import kotlin.jvm.JvmStatic

@Entity
class Invitation_Room(
    @PrimaryKey val id: Long,
    val eventID: Long?,
    val created: Date?,
    val inviter: Long?,
    @Embedded val invitee: UserWithName?,
    val responded: Date?,
    val respondStatus: RespondStatus,
    @Embedded val channel: ChatLite?,
) : RoomEntity<Long> {
    override fun getPrimaryKey(): Long =
        id

    /**
     * invitee is filled only from a UserInvitation's user, so a row made from any other kind of
     * invitation returns false here.
     */
    fun hasInvitee(): Boolean = invitee != null

    companion object {
        /**
         * Any subtype other than UserInvitation gives a null invitee and responded and an UNSET
         * status. inviter keeps only the user's id, or null when the invitation has no inviter.
         */
        @JvmStatic
        fun Invitation.fromInvitation(eventID: Long): Invitation_Room {
            return Invitation_Room(
                id = id.toLong(),
                eventID = eventID,
                created = created,
                inviter = inviter?.id,
                invitee = (this as? UserInvitation)?.user?.fromUser(),
                responded = (this as? UserInvitation)?.responded,
                respondStatus = (this as? UserInvitation)?.status ?: RespondStatus.UNSET,
                // Non-channel invitations still get a placeholder chat with id -1
                channel = ChatLite(
                    channelID = (this as? ChannelInvitation)?.channel?.id ?: -1L,
                    name = (this as? ChannelInvitation)?.channel?.name ?: "",
                    image = (this as? ChannelInvitation)?.channel?.imageUrl ?: "",
                    mayManage = (this as? ChannelInvitation)?.channel?.membership?.manageFlag
                        ?: 0.toByte(),
                )
            )
        }
    }

    /**
     * Compares every column field, including the embedded invitee and channel, which are compared
     * through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Invitation_Room) return false

        if (id != other.id) return false
        if (eventID != other.eventID) return false
        if (created != other.created) return false
        if (inviter != other.inviter) return false
        if (invitee != other.invitee) return false
        if (responded != other.responded) return false
        if (respondStatus != other.respondStatus) return false
        if (channel != other.channel) return false

        return true
    }

    /**
     * Combines the same fields as equals with the factor 31 and uses 0 for a null, so rows that
     * are equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (eventID?.hashCode() ?: 0)
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + (inviter?.hashCode() ?: 0)
        result = 31 * result + (invitee?.hashCode() ?: 0)
        result = 31 * result + (responded?.hashCode() ?: 0)
        result = 31 * result + respondStatus.hashCode()
        result = 31 * result + (channel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Invitation_Room(id=$id, eventID=$eventID, created=$created, inviter=$inviter, invitee=$invitee, responded=$responded, respondStatus=$respondStatus, channel=$channel)"
    }
}
