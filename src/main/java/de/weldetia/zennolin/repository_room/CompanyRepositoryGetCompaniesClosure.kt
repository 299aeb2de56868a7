package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.CompanyService
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.company.Company
import java.util.Date

class CompanyRepositoryGetCompaniesClosure : NetworkAndDBBoundResource_Room<List<Company_Room>, List<Company>>() {

    /**
     * Must be set before shouldFetch runs, or lateinit access throws.
     */
    lateinit var callSource2: DataHolder.CallSource

    override suspend fun fetchFromApi() = CompanyService.getCompanies()

    override suspend fun loadFromDb() = BaseRepository.db.companyDao().observeCompanies()

    // User-triggered calls always fetch; otherwise only when the stored timestamp is older than the limit.
    override suspend fun shouldFetch(data: List<Company_Room>?): Boolean {
        // With no stored timestamp, the outcome is left to DateUtils.isOutdated receiving null.
        return callSource2 == DataHolder.CallSource.USER ||
            DateUtils.isOutdated(CompanyRepository.timeStorage?.companyUpdateTimeRoom, Date(), 60L)
    }

    override suspend fun saveCallResult(item: List<Company>) {
        // Companies missing from the response are deleted before insertion; the returned ones are
        // then replaced.
        BaseRepository.db.companyDao().deleteCompaniesExcept(*item.map { it.id }.toLongArray())
        BaseRepository.db.companyDao().insertCollection(item.map { Company_Room.fromCompany(it) })
    }

}
