/*
 * Reacts to a company removal result: on success the company is removed locally, and the company
 * list is refreshed if it was the current company.
 */
package de.weldetia.zennolin.companies

import de.weldetia.zennolin.dataholder.CompanyDataManager
import de.weldetia.zennolin.other.extensions.currentCompanyId
import de.weldetia.zennolin.other.extensions.isNullOrFalse
import de.weldetia.zennolin.repository.Resource

internal class RemoveCompanyHandler(private val companyId: Long) : suspend (Resource<Boolean>) -> Unit {
    override suspend fun invoke(resource: Resource<Boolean>) {
        // Null data counts as failure, so nothing is removed.
        if (resource.data.isNullOrFalse()) return

        CompanyDataManager.INSTANCE.removeCompanyLocal(companyId)
        if (companyId == currentCompanyId()) {
            CompanyRepository.refreshCompanies()
        }
    }
}
