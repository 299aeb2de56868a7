/*
 * Updates the user-display preference on the server through a LiveData-based bound resource. The
 * local display order changes only after the server returns true.
 */
package de.weldetia.zennolin.settings

import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.model.enums.DisplayOrder
import de.weldetia.zennolin.other.extensions.accountSettings
import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin_api.model.enums.UserDisplay
import de.weldetia.zennolin_api.params.account.UserDisplayData
import de.weldetia.zennolin_api.response.ApiResponse

class AccountRepositorySetUserDisplayClosure(private val display: UserDisplay) :
    NewNetworkBoundResource<Boolean>() {

    override fun saveCallResult(item: Boolean) {
        // On false, the local display order is left unchanged, so the client never shows a display
        // the server rejected.
        if (!item) return
        // DisplayOrder.fromUserDisplay converts the API enum into the app's local enum before it
        // is stored.
        accountSettings().displayOrder = DisplayOrder.fromUserDisplay(display)
    }

    override fun createCall(): MutableLiveData<ApiResponse<Boolean>> {
        return AccountRepository.accountService.updateUserDisplay(UserDisplayData(display))
    }
}
