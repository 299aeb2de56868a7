package de.weldetia.zennolin.room

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room

/**
 * Extra data class needed for room to get a [Invitation_Room] associated to a [Channel_Room] entry.
 */
data class InvitationWithChannel(
    @Embedded val invitations: Invitation_Room,
    @Relation(
        parentColumn = "channel_id",
        entityColumn = "id"
    )
    val channel: Channel_Room
)
