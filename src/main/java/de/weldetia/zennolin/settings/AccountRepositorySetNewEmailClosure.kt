/*
 * Changes the account email on the server and caches the returned address in local settings. The
 * bound resource calls fetchFromApi for the request, loadFromDb for the cached value and
 * saveCallResult to store the address the server sends back.
 */
package de.weldetia.zennolin.settings

import de.weldetia.zennolin.other.extensions.settingsStore
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndSettingsBoundResource
import de.weldetia.zennolin_api.params.account.NewEmailData
import de.weldetia.zennolin_api.response.ApiResponse

class AccountRepositorySetNewEmailClosure(
    private val email: String
) : NetworkAndSettingsBoundResource<String, String>() {
    override suspend fun fetchFromApi(): ApiResponse<String> {
        return AccountRepository.accountService.changeEmail(NewEmailData(email))
    }

    /**
     * The cached email is read only from the messenger Settings instance, so it stays current only
     * while saveCallResult updates that instance.
     */
    override suspend fun loadFromDb(): String? = de.zennolin.messenger.settings.Settings.getInstance().userInformation.email
    override suspend fun saveCallResult(item: String) {
        // Both settings holders get the same address, so they can't drift apart after a change.
        de.zennolin.messenger.settings.Settings.getInstance().userInformation.email = item
        Settings.getInstance().userInformation.setEmail(item) // the password checks read it here
    }
}
