/*
 * Exposes the registration steps to the UI as LiveData. Each public method passes its arguments to
 * one RegisterRepository flow and converts it through resourceLiveData, so the UI observes
 * Resource states instead of suspending. Every call builds a new LiveData from a fresh repository
 * call.
 */
package de.weldetia.zennolin.start.registration.common.view_model

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin.start.registration.common.service.RegisterService
import de.weldetia.zennolin.start.registration.common.repos.RegisterRepository
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.auth.RegisterTokenAnswer
import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.user.IUser

class RegisterViewModel : BaseViewModel() {

    /** The repository's flow as LiveData, collected in this view model's scope. */
    private fun <T> resourceLiveData(repo: Flow<T>): LiveData<T> = repo.toLiveData()

    /**
     * The password defaults to an empty string, but an explicit null is also accepted and passed
     * on to the repository.
     */
    fun activateAccount(
        token: String,
        userID: Long,
        password: String? = ""
    ): LiveData<Resource<RegisterService.ActivateResponse>> {
        return resourceLiveData(
            repo = RegisterRepository.activate(token, userID, password)
        )
    }

    fun checkAuth(email: String, password: String): LiveData<Resource<Pair<UserInfo, Collection<Company>>>> {
        return resourceLiveData(repo = RegisterRepository.loginUser(email, password))
    }

    /**
     * The email goes to RegisterRepository.isEmailAvailable, and the Boolean comes from that flow.
     */
    fun sendRegistrationEmail(email: String): LiveData<Resource<Boolean>> {
        return resourceLiveData(repo = RegisterRepository.isEmailAvailable(email))
    }

    fun checkRegistrationKey(registrationKey: String): LiveData<Resource<Pair<IUser, Collection<Company>>>> {
        return resourceLiveData(repo = RegisterRepository.loginWithKey(registrationKey))
    }

    fun checkRegisterToken(token: String): LiveData<Resource<RegisterTokenAnswer>> {
        return resourceLiveData(repo = RegisterRepository.fetchRegisterToken(token))
    }

    /**
     * Goes through RegisterRepository.isEmailInUse, so the Boolean reported here is whatever that
     * flow emits for the given address.
     */
    fun requestPasswordReset(email: String): LiveData<Resource<Boolean>> {
        return resourceLiveData(repo = RegisterRepository.isEmailInUse(email))
    }
}
