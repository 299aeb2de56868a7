/*
 * Refreshes account settings by fetching the server's settings model with a default
 * ConnectionData, reading the current local settings from the Settings singleton, and writing
 * fetched results back into that singleton.
 */
package de.weldetia.zennolin.settings

import de.weldetia.zennolin.other.extensions.accountSettings
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndSettingsBoundResource
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiResponse
import de.zennolin.messenger.settings.AccountSettings
import de.zennolin.messenger.settings.Settings

/**
 * The first type argument is the local settings class and the second is the API model; both have
 * the simple name AccountSettings, so the API one is always written fully qualified.
 */
class AccountRepositoryUpdateSettingsClosure internal constructor() : NetworkAndSettingsBoundResource<AccountSettings, de.weldetia.zennolin_api.model.account.AccountSettings>() {
    override suspend fun fetchFromApi(): ApiResponse<de.weldetia.zennolin_api.model.account.AccountSettings> = AccountRepository.getAccountService().getAccountSettings(ConnectionData())

    override suspend fun loadFromDb(): AccountSettings? = Settings.getInstance().accountSettings

    override suspend fun saveCallResult(item: de.weldetia.zennolin_api.model.account.AccountSettings) {
        Settings.getInstance().updateAccountSettings(item)
    }
}
