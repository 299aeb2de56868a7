package de.weldetia.zennolin.room

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.room.encrypted.entities.User_Room

/**
 * Extra data class needed for room to get a modifier [User_Room] with a [Event_Room] entity.
 */
data class ModifierAndEvent(
    @Embedded val modifier: User_Room,
    @Relation(
        parentColumn = "id",
        entityColumn = "modifier_id"
    )
    val event: Event_Room
)
