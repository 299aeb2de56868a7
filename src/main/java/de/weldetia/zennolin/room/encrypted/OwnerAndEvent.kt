package de.weldetia.zennolin.room.encrypted

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.users.db.User_Room

/**
 * Entity used by room, for accessing relation of table: [User_Room]
 */
data class OwnerAndEvent(
	@Embedded
	val owner: User_Room,
	@Relation(
		parentColumn = "userID",
		entityColumn = "user_userID"
	)
	val event: Event_Room
)
