package de.weldetia.zennolin.room.encrypted

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.users.db.User_Room

/**
 * Entity used by room, for accessing relation of table: [User_Room]
 */
data class ModifierAndEvent(
	@Embedded
	val modifier: User_Room,
	@Relation(
		parentColumn = "user_id",
		entityColumn = "modified_by_id"
	)
	val event: Event_Room
)
