/*
 * Room relation that loads a Channel_Room together with the Group_Room whose id column matches the
 * channel's groupID column.
 */
package de.weldetia.zennolin.room.encrypted

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.users.db.Group_Room

data class ChannelWithGroup(
    @Embedded val channel: Channel_Room,
    @Relation(
        parentColumn = "groupID",
        entityColumn = "id",
    )
    val group: Group_Room,
)
