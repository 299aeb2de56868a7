package de.weldetia.zennolin.room

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import de.weldetia.zennolin.room.encrypted.entities.Event_Room

/**
 * Extra data class needed for room to get a [Company_Room] associated to a [Event_Room] entity.
 */
data class CompanyAndEvent(
    @Embedded val company: Company_Room?,
    @Relation(
        parentColumn = "company_id",
        entityColumn = "id"
    )
    val event: Event_Room
)
