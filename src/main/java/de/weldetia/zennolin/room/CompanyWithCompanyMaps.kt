package de.weldetia.zennolin.room

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.CompanyMap_Room
import de.weldetia.zennolin.room.encrypted.entities.Company_Room

/**
 * Extra data class needed for room to get a [Company_Room] associated to a [CompanyMap_Room] entries.
 */
data class CompanyWithCompanyMaps(
    @Embedded val company: Company_Room,
    @Relation(
        parentColumn = "id",
        entityColumn = "company_id"
    )
    val companyMap: List<CompanyMap_Room>
)
