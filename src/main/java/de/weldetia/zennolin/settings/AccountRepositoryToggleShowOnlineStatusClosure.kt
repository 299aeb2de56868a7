/*
 * Sends the requested online-status visibility to the server through the account service, and when
 * the server answers true, stores the same value in the local account settings.
 */
package de.weldetia.zennolin.settings

import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.other.extensions.accountSettings
import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin_api.params.account.ToggleData
import de.weldetia.zennolin_api.response.ApiResponse

class AccountRepositoryToggleShowOnlineStatusClosure internal constructor(private val show: Boolean) : NewNetworkBoundResource<Boolean>() {
    override fun createCall(): MutableLiveData<ApiResponse<Boolean>> {
        return AccountRepository.getAccountService().toggleShowOnlineStatus(ToggleData(show))
    }

    override fun saveCallResult(item: Boolean) {
        // A false result leaves the local flag at its previous value, so local state changes only
        // after the server confirms.
        if (item) accountSettings().setShowOnlineStatus(show)
    }
}
