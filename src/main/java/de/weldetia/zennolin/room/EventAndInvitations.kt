package de.weldetia.zennolin.room

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room

/**
 * Extra data class needed for room to get a [Event_Room] associated to a [Invitation_Room] entity.
 */
data class EventAndInvitations(
    @Embedded val event: Event_Room,
    @Relation(
        parentColumn = "id",
        entityColumn = "event_id"
    )
    val invitations: List<Invitation_Room>
)
