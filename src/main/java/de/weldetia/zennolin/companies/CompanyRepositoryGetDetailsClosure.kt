/*
 * Loads one company by id through the same bound-resource pattern as the list. The API response
 * goes to the data manager, the database row is read by id, and the shared cache stores the result
 * under that id.
 */
package de.weldetia.zennolin.companies

import de.weldetia.zennolin.dataholder.CompanyDataManager
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.repository_room.service.CompanyService
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.params.company.CompanyData

class CompanyRepositoryGetDetailsClosure internal constructor(
    private val companyId: Long,
    config: BoundResourceItemConfig.Company
) :
    NetworkAndDBBoundResource_Room<FullCompany, Company>(config) {
    override suspend fun saveCallResult(item: Company) {
        CompanyDataManager.INSTANCE.processCompany(item)
    }

    override fun cacheResult(resultType: FullCompany) {
        // Keys by the constructor id, not the entity's own id, so loadCachedData finds it with the
        // same key.
        CompanyRepository.cache.put(companyId, resultType)
    }

    override suspend fun fetchFromApi() = CompanyService.getCompany(CompanyData(companyId))

    override suspend fun loadFromDb() = BaseRepository.db.companyDao().getById(companyId)

    /**
     * A null result means nothing is cached under this id.
     */
    override fun loadCachedData(): FullCompany? = CompanyRepository.cache.get(companyId)

}
