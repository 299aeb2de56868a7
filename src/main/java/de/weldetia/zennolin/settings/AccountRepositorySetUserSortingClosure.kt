/*
 * Updates the user-sorting preference on the server through a LiveData-based bound resource. The
 * local sort order changes only after the server returns true.
 */
package de.weldetia.zennolin.settings

import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.other.extensions.accountSettings
import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin_api.model.enums.UserSorting
import de.weldetia.zennolin_api.params.account.UserSortingData
import de.weldetia.zennolin_api.response.ApiResponse

class AccountRepositorySetUserSortingClosure(private val sorting: UserSorting) :
    NewNetworkBoundResource<Boolean>() {

    override fun saveCallResult(item: Boolean) {
        // On false, the local sort order is left unchanged, so it keeps matching the server.
        if (!item) return
        // SortBy.fromUserSorting converts the API enum into the app's local enum before it is
        // stored.
        accountSettings().sortBy = SortBy.fromUserSorting(sorting)
    }

    override fun createCall(): MutableLiveData<ApiResponse<Boolean>> {
        return AccountRepository.accountService.updateUserSorting(UserSortingData(sorting))
    }
}
