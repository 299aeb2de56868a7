package de.weldetia.zennolin.room.encrypted

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.users.db.User_Room

/**
 * Entity used by room, for accessing relation of table: [User_Room]
 */
data class UserWithPublicKeys(
    @Embedded
    val user: User_Room,
    @Relation(
        parentColumn = "userID",
        entityColumn = "userID"
    )
    val publicKeys: List<UserPublicKey>?
)
