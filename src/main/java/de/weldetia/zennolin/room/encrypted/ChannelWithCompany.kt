/*
 * Room relation that loads a Channel_Room row together with the Company_Room whose company_id
 * column equals the channel's companyID column.
 */
package de.weldetia.zennolin.room.encrypted

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Company_Room

data class ChannelWithCompany(
    @Embedded val channel: Channel_Room,
    @Relation(
        parentColumn = "companyID",
        entityColumn = "company_id",
    )
    val company: Company_Room,
)
