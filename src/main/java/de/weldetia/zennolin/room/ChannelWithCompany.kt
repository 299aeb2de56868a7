package de.weldetia.zennolin.room

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Company_Room

/**
 * Extra data class needed for room to get a [Company_Room] associated to a [Channel_Room] entity.
 */
data class ChannelWithCompany(
    @Embedded val channel: Channel_Room,
    @Relation(
        parentColumn = "company_id",
        entityColumn = "id"
    )
    val company: Company_Room
)
