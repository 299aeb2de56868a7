package de.weldetia.zennolin.room

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room
import de.weldetia.zennolin.room.encrypted.entities.User_Room

/**
 * Extra data class needed for room to get a [Invitation_Room] with its invitee [User_Room] entity.
 */
data class InvitationWithInvitee(
    @Embedded val invitations: Invitation_Room,
    @Relation(
        parentColumn = "invitee_id",
        entityColumn = "id"
    )
    val invitee: User_Room
)
