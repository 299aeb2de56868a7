/*
 * Room relation that loads an Invitation_Room together with the Channel_Room whose channel_id
 * column matches the invitation's channel column.
 */
package de.weldetia.zennolin.room.encrypted

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room

data class InvitationWithChannel(
    @Embedded val invitations: Invitation_Room,
    @Relation(
        parentColumn = "channel",
        entityColumn = "channel_id",
    )
    val channel: Channel_Room,
)
