package de.weldetia.zennolin.room.encrypted

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room
import de.weldetia.zennolin.users.db.User_Room

/**
 * Entity used by room, for accessing relation of table: [Invitation_Room]
 */
data class InvitationWithInviter(
    @Embedded
    val invitations: Invitation_Room,
    @Relation(
        parentColumn = "inviter",
        entityColumn = "user_id"
    )
    val inviter: User_Room
)
