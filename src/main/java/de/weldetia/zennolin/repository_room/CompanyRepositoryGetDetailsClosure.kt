/*
 * Loads one company's details from the server and caches them in the company table, while the
 * database row is observed by companyId. Set companyId and callSource3 before running:
 * fetchFromApi and loadFromDb both read the ID, and shouldFetch reads the call source.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.CompanyService
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.params.company.CompanyData
import java.util.Date

class CompanyRepositoryGetDetailsClosure : NetworkAndDBBoundResource_Room<Company_Room, Company>() {

    lateinit var callSource3: DataHolder.CallSource
    var companyId: Long = 0

    override suspend fun fetchFromApi() = CompanyService.getCompany(CompanyData(companyId))

    override suspend fun loadFromDb() = BaseRepository.db.companyDao().observeCompanyById(companyId)

    // User-triggered calls always fetch; otherwise only when the stored timestamp is older than the limit.
    override suspend fun shouldFetch(data: Company_Room?): Boolean {
        // The passed data is not consulted, and the timestamp checked is the company-wide one that
        // the company list also uses.
        return callSource3 == DataHolder.CallSource.USER ||
            DateUtils.isOutdated(CompanyRepository.timeStorage?.companyUpdateTimeRoom, Date(), 60L)
    }

    override suspend fun saveCallResult(item: Company) {
        BaseRepository.db.companyDao().insert(Company_Room.fromCompany(item))
    }

}
