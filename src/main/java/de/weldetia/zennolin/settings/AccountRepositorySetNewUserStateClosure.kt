/*
 * Sends a new user state to the server through a confirmation resource. After a successful
 * response it reloads the current user's info, so local user data reflects the change.
 */
package de.weldetia.zennolin.settings

import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin_api.params.account.NewStateData
import de.weldetia.zennolin_api.response.ApiResponse

class AccountRepositorySetNewUserStateClosure(
    private val state: String
) : ConfirmationNetworkBoundResource<Boolean>() {
    override suspend fun createCall(): ApiResponse<Boolean> {
        return AccountRepository.accountService.changeState(NewStateData(state))
    }

    override suspend fun onSuccessfulResponse(successRes: Resource<Boolean>) {
        // awaitData is called on the reload, so the success step does not return until that
        // suspend call does.
        UserRepository.getCurrentUserInfo().awaitData()
    }
}
