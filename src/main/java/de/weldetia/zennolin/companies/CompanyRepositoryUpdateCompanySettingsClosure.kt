/*
 * Sends a settings update request for one company and stores the returned settings and statuses
 * locally. The resource is bound to network and app settings rather than a database, so local
 * reads come from the company settings in app settings.
 */
package de.weldetia.zennolin.companies

import de.weldetia.zennolin.database.StatusDatabaseUtils
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.appSettings
import de.weldetia.zennolin.other.extensions.isCurrentCompany
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndSettingsBoundResource
import de.weldetia.zennolin.repository_room.service.CompanyService
import de.weldetia.zennolin_api.params.company.CompanyData
import de.zennolin.messenger.settings.CompanySettings
import de.weldetia.zennolin_api.model.company.CompanySettings as CompanySettingsApiModel

class CompanyRepositoryUpdateCompanySettingsClosure internal constructor(
    private val companyId: Long
) :
    NetworkAndSettingsBoundResource<CompanySettings, CompanySettingsApiModel>() {

    override suspend fun fetchFromApi() =
        CompanyService.updateCompanySettings(CompanyData(companyId))

    /**
     * Ignores companyId and returns whatever company settings app settings currently hold.
     */
    override suspend fun loadFromDb(): CompanySettings? = appSettings().companySettings

    /**
     * Settings are written locally only for the current company; statuses are
     * updated in both cases.
     */
    override suspend fun saveCallResult(item: CompanySettingsApiModel) {
        // For any other company the returned settings are dropped.
        if (companyId.isCurrentCompany()) appSettings().companySettings.updateFrom(item)
        // Passes the response's statuses to the status database built on the application context.
        StatusDatabaseUtils(App.context).replaceStatuses(item.status)
    }
}
