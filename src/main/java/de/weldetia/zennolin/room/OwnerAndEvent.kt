/*
 * Wraps a user row with its event for Room: the owner's userID is matched to the event's
 * user_userID column.
 */
package de.weldetia.zennolin.room

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.room.encrypted.entities.User_Room

data class OwnerAndEvent(
    @Embedded
    val owner: User_Room,
    @Relation(parentColumn = "userID", entityColumn = "user_userID")
    val event: Event_Room
)
