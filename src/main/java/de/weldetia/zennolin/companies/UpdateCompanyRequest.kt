/*
 * Wraps the company update call for one id as a suspending no-argument function returning the
 * service's API response as is.
 */
package de.weldetia.zennolin.companies

import de.weldetia.zennolin.repository_room.service.CompanyService
import de.weldetia.zennolin_api.params.company.CompanyData
import de.weldetia.zennolin_api.response.ApiResponse

internal class UpdateCompanyRequest(private val companyId: Long) : suspend () -> ApiResponse<Boolean> {
    override suspend fun invoke() = CompanyService.updateCompany(CompanyData(companyId))
}
