/*
 * Reads and writes COMPANIES rows through Room and takes the generic writes from BaseDao. The
 * plain observers emit bare Company_Room rows. The @Transaction queries return FullCompany values,
 * so the company row and the rows it relates to are read in one transaction, and each Flow emits
 * again after a write to the tables it reads.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import kotlinx.coroutines.flow.Flow

/**
 * Company rows; a [FullCompany] adds the company's roles and maps.
 */
@Dao
interface CompanyDao : BaseDao<Company_Room> {

    @Query("SELECT * FROM COMPANIES WHERE company_id = :id")
    fun observeCompanyById(id: Long): Flow<Company_Room?>

    @Query("SELECT * FROM COMPANIES")
    fun observeCompanies(): Flow<List<Company_Room>>

    /**
     * The list is read again and emitted anew each time Room sees one of its queried tables
     * change.
     */
    @Transaction
    @Query("SELECT * FROM COMPANIES")
    fun getAll(): Flow<List<FullCompany>>

    @Transaction
    @Query("SELECT * FROM COMPANIES WHERE company_id = :id")
    fun getById(id: Long): Flow<FullCompany?>

    /** Stores each company together with its roles and maps. */
    @Transaction
    fun insertCompanies(companies: Collection<FullCompany>) {
        insertCollection(companies.map { it.companyRoom })
    }

    @Query("DELETE FROM COMPANIES WHERE company_id = :id")
    fun deleteCompany(id: Long)

    @Query("DELETE FROM COMPANIES WHERE company_id IN (:ids)")
    fun deleteCompanies(vararg ids: Long)

    /**
     * The suspend overloads accept a Collection or an Array, and both replace any row whose key is
     * already stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCompanies(list: Collection<@JvmWildcard Company_Room>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCompanies(array: Array<Company_Room>)

    @Query("DELETE FROM COMPANIES WHERE ID NOT IN (:arrayOfLong)")
    fun deleteCompaniesExcept(vararg arrayOfLong: Long)
}
