package de.weldetia.zennolin.room

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Group_Room

/**
 * Extra data class needed for room to get a [Group_Room] associated to a [Channel_Room] entity.
 */
data class ChannelWithGroup(
    @Embedded val channel: Channel_Room,
    @Relation(
        parentColumn = "group_id",
        entityColumn = "id"
    )
    val group: Group_Room
)
