package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import de.weldetia.zennolin.room.encrypted.entities.CompanyMap_Room

/**
 * Custom map rows of companies; only the BaseDao operations are needed.
 */
@Dao
interface CompanyMapDao : BaseDao<CompanyMap_Room>
