package de.weldetia.zennolin.room.encrypted

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.users.db.VerifiedPublicKey

/**
 * Entity used by room, for accessing relation of table: [VerifiedPublicKey]
 */
data class VerifiedWithPublicKeys(
    @Embedded
    val verifiedPublicKey: VerifiedPublicKey,
    @Relation(
        parentColumn = "userID",
        entityColumn = "userID"
    )
    val publicKeys: List<UserPublicKey>?
)
