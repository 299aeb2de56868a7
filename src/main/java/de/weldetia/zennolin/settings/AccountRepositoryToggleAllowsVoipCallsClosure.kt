/*
 * Sends the requested VoIP-call permission to the server through the account service, and when the
 * server answers true, stores the same value in the local VoIP settings.
 */
package de.weldetia.zennolin.settings

import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.other.extensions.voipSettings
import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin_api.params.account.ToggleData
import de.weldetia.zennolin_api.response.ApiResponse

class AccountRepositoryToggleAllowsVoipCallsClosure internal constructor(private val allowed: Boolean) : NewNetworkBoundResource<Boolean>() {
    override fun createCall(): MutableLiveData<ApiResponse<Boolean>> {
        return AccountRepository.getAccountService().toggleAllowsVoipCalls(ToggleData(allowed))
    }

    override fun saveCallResult(item: Boolean) {
        // A false result leaves the local VoIP setting at its previous value, so local state
        // changes only after the server confirms.
        if (item) voipSettings().setAllowsVoipCalls(allowed)
    }
}
