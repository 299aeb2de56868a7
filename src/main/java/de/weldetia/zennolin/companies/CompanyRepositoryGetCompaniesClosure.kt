/*
 * Loads the full company list through a network-and-database bound resource. API companies go to
 * the company data manager, the database reads all stored companies, and the shared in-memory
 * cache mirrors the latest list. The base class, configured with the companies list config,
 * decides when each hook runs.
 */
package de.weldetia.zennolin.companies

import de.weldetia.zennolin.dataholder.CompanyDataManager
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.repository_room.service.CompanyService
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin_api.model.company.Company

class CompanyRepositoryGetCompaniesClosure internal constructor(
    config: BoundResourceListConfig.Companies
) : NetworkAndDBBoundResource_Room<List<FullCompany>, List<Company>>(config) {
    override suspend fun saveCallResult(item: List<Company>) {
        // Persists the raw API companies through the data manager; the cache is filled separately
        // through cacheResult.
        CompanyDataManager.INSTANCE.processCompanies(item)
    }

    // Replaces the whole cache content with the loaded companies, keyed by company id
    override fun cacheResult(resultType: List<FullCompany>) {
        resultType.let { data ->
            CompanyRepository.cache.apply {
                // Clearing first drops companies missing from the new list, which putAll alone
                // would leave behind; duplicate ids keep the last entry.
                clear()
                putAll(data.associateBy { it.companyRoom.companyId })
            }
        }
    }

    override suspend fun fetchFromApi() =
        CompanyService.getCompanies()

    override suspend fun loadFromDb() =
        BaseRepository.db.companyDao().getAll()

    /**
     * Yields an empty list when the cache holds nothing.
     */
    override fun loadCachedData(): List<FullCompany> =
        CompanyRepository.cache.values.toList()
}
