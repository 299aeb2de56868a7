/*
 * Connects the account screens to the account, user and registration repositories. Each method
 * forwards its arguments to exactly one repository call and hands the result back for the UI to
 * observe. The view model keeps no state of its own, so its calls are independent and can be made
 * in any order. Most calls convert their result with toLiveData, while the sorting, display and
 * status helpers read the asLiveData property of what the repository returns. Default arguments
 * such as the company id, the registration count and the status flags are looked up through
 * extension helpers at the moment of the call.
 */
package de.zennolin.messenger.settings

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.other.extensions.accountSettings
import de.weldetia.zennolin.other.extensions.currentCompanyId
import de.weldetia.zennolin.other.extensions.defaultRegistrationCount
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.settings.AccountRepository
import de.weldetia.zennolin.start.registration.common.repos.RegisterRepository
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.account.IActiveDevice
import de.weldetia.zennolin_api.model.enums.UserDisplay
import de.weldetia.zennolin_api.model.enums.UserSorting
import de.weldetia.zennolin_api.model.user.IUser
import java.util.Date
import kotlinx.coroutines.flow.asStateFlow

class AccountSettingsViewModel : BaseViewModel() {

    /**
     * Check if the authentication is valid.
     *
     * e.g. if the user entered the wrong password, it is not valid
     */
    fun checkAuthentication(
        email: String,
        password: String
    ) = UserRepository.login(
        email = email,
        password = password
    ).toLiveData()

    /**
     * Only expiry has to be passed, though it may be null. When count is left out,
     * defaultRegistrationCount() is called again on every invocation, and companyMembershipExpiry
     * falls back to null. All five values reach createRegisterLink unchanged.
     */
    fun createRegistrationToken(
        companyID: Long,
        roleId: Long,
        expiry: Date?,
        count: Int = defaultRegistrationCount(),
        companyMembershipExpiry: Date? = null
    ) =
        UserRepository.createRegisterLink(companyID = companyID, roleID = roleId, expiry = expiry, count = count, companyMembershipExpiry = companyMembershipExpiry).toLiveData()

    fun deleteActiveDevice(id: String) = AccountRepository.deactivateDevice(id).toLiveData()

    fun removeAllDevices() = AccountRepository.deleteAccount().toLiveData()

    fun deleteRegistrationToken(linkID: Long) = UserRepository.deleteRegisterLink(linkID = linkID).toLiveData()

    /**
     * Get a certain device by its [deviceID]
     */
    fun getActiveDevice(deviceID: String) = AccountRepository.getActiveDevice(deviceID).toLiveData()

    /**
     * Get all active devices of the current account
     */
    fun getActiveDevices(): LiveData<Resource<List<IActiveDevice>>> {
        // asStateFlow exposes the repository's mutable device flow as read-only, so observers of
        // the LiveData see the current list but cannot push values into it.
        return AccountRepository.observeDevices().asStateFlow().toLiveData()
    }

    /**
     * The default company id comes from currentCompanyId() when the call is made, so a change of
     * the current company is picked up by the next call.
     */
    fun getRegistrationTokens(companyID: Long = currentCompanyId()) = UserRepository.getRegistrationTokens(companyId = companyID).toLiveData()

    fun getUsersByToken(tokenID: Long, tokenKey: String) = UserRepository.loginWithToken(tokenID = tokenID, tokenKey = tokenKey).toLiveData()


    fun activateAccount(text: String, userID: Long) = RegisterRepository.activate(text = text, userID = userID).toLiveData()

    fun checkEmailAvailable(email: String) = AccountRepository.resendValidationEmail(email = email).toLiveData()

    fun disableAccount() = AccountRepository.requestEmailVerification().toLiveData()


    fun setEmailNotificationEnabled(status: Boolean) = AccountRepository.setAccountLock(targetStatus = status).toLiveData()


    fun setEmailNotificationNewDevicesEnabled(status: Boolean) = AccountRepository.setToggleRequest(targetStatus = status).toLiveData()

    fun changeEmail(email: String) = AccountRepository.setNewEmail(email = email).toLiveData()

    fun setReadStatusState(state: String) = AccountRepository.setNewUserState(state = state).toLiveData()

    fun uploadAvatar(bitmap: Bitmap): LiveData<Resource<IUser>> = AccountRepository.uploadAvatar(bitmap).toLiveData()

    fun deleteProfileImage(): LiveData<Resource<Boolean>> = AccountRepository.deleteProfileImage().toLiveData()

    // region Helpers

    // SortBy and UserDisplay


    fun setUserDisplay(display: UserDisplay) = AccountRepository.setUserDisplay(display).asLiveData

    /**
     * These helpers and the toggles below hand out the LiveData of their network bound resource.
     */
    fun setUserSorting(sorting: UserSorting) = AccountRepository.setUserSorting(sorting).asLiveData


    // Boolean based setter

    fun toggleOnlineStatus(currentStatus: Boolean = accountSettings().showOnlineStatus) = AccountRepository.toggleShowOnlineStatus(!currentStatus).asLiveData

    /**
     * By default the stored showReadStatus is read at call time and its negation is requested, so
     * a stored true asks the repository for false. Passing currentStatus toggles relative to that
     * value instead.
     */
    fun toggleReadStatus(currentStatus: Boolean = accountSettings().showReadStatus) = AccountRepository.toggleShowReadStatus(!currentStatus).asLiveData

    fun toggleEmailNotifications(currentStatus: Boolean = accountSettings().showReadStatus) = AccountRepository.toggleShowReadStatus(!currentStatus).asLiveData

    fun getAccountSettings() = AccountRepository.updateSettings().toLiveData()

    // endregion
}
