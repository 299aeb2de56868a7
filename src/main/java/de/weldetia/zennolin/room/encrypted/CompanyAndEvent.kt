/*
 * Room relation that embeds a nullable Company_Room and attaches the Event_Room whose company_id
 * column equals the company's id column.
 */
package de.weldetia.zennolin.room.encrypted

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import de.weldetia.zennolin.room.encrypted.entities.Event_Room

data class CompanyAndEvent(
    @Embedded val company: Company_Room?,
    @Relation(
        parentColumn = "id",
        entityColumn = "company_id"
    )
    val event: Event_Room
)
