package de.weldetia.zennolin.room

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room
import de.weldetia.zennolin.room.encrypted.entities.User_Room

/**
 * Extra data class needed for room to get a [Invitation_Room] with its inviter [User_Room] entity.
 */
data class InvitationWithInviter(
    @Embedded val invitations: Invitation_Room,
    @Relation(
        parentColumn = "inviter_id",
        entityColumn = "id"
    )
    val inviter: User_Room
)
