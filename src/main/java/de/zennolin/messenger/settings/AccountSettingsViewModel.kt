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
import kotlinx.coroutines.flow.t0

/**
 * Each call starts a fresh repository request and wraps it in LiveData. Nothing is cached here, so
 * every observer of a returned LiveData sees only that one request.
 */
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
        pass = password
    ).asResourceLiveData()

    /**
     * count falls back to defaultRegistrationCount() when omitted. expiry and
     * companyMembershipExpiry are nullable and go to the repository unchanged.
     */
    fun createRegistrationToken(
        companyID: Long,
        roleId: Long,
        expiry: Date?,
        count: Int = defaultRegistrationCount(),
        companyMembershipExpiry: Date? = null
    ) =
        UserRepository.createRegisterLink(companyId = companyID, customRoleId = roleId, expiresDate = expiry, uses = count, companyMembershipExpiry = companyMembershipExpiry).asResourceLiveData()

    fun deleteActiveDevice(id: String) = AccountRepository.deactivateDevice(id).asResourceLiveData()

    fun removeAllDevices() = AccountRepository.deleteAccount().asResourceLiveData()

    fun deleteRegistrationToken(linkID: Long) = UserRepository.deleteRegisterLink(linkID = linkID).asResourceLiveData()

    /**
     * Get a certain device by its [deviceID]
     */
    fun getActiveDevice(deviceID: String) = AccountRepository.getActiveDevice(deviceID).asResourceLiveData()

    /**
     * Get all active devices of the current account
     */
    fun getActiveDevices(): LiveData<Resource<List<IActiveDevice>>> {
        // The device stream is converted before wrapping, so the result is typed as a Resource
        // list of IActiveDevice.
        return AccountRepository.observeDevices().t0().asResourceLiveData()
    }

    /**
     * The default company id is read from currentCompanyId() at each call, not when the view model
     * is created.
     */
    fun getRegistrationTokens(companyID: Long = currentCompanyId()) = UserRepository.getRegistrationTokens(companyId = companyID).asResourceLiveData()

    fun getUsersByToken(tokenID: Long, tokenKey: String) = UserRepository.loginWithToken(tokenID = tokenID, tokenKey = tokenKey).asResourceLiveData()


    fun activateAccount(text: String, userID: Long) = RegisterRepository.activate(text = text, userID = userID).asResourceLiveData()

    fun checkEmailAvailable(email: String) = AccountRepository.resendValidationEmail(email = email).asResourceLiveData()

    fun disableAccount() = AccountRepository.requestEmailVerification().asResourceLiveData()


    fun setEmailNotificationEnabled(status: Boolean) = AccountRepository.setEmailNotificationEnabled(enabled = status).asResourceLiveData()


    fun setEmailNotificationNewDevicesEnabled(status: Boolean) = AccountRepository.setAccountLock(enabled = status).asResourceLiveData()

    fun changeEmail(email: String) = AccountRepository.setNewEmail(email = email).asResourceLiveData()

    fun setReadStatusState(state: String) = AccountRepository.setNewUserState(newState = state).asResourceLiveData()

    /**
     * The explicit type tells callers the request returns the updated IUser.
     */
    fun uploadAvatar(bitmap: Bitmap): LiveData<Resource<IUser>> = AccountRepository.uploadAvatar(bitmap).asResourceLiveData()

    // region Helpers

    // SortBy and UserDisplay


    fun setUserDisplay(display: UserDisplay) = AccountRepository.setUserDisplay(display).toLiveData()

    /**
     * These helpers and the toggles below use toLiveData, not asResourceLiveData, so their results
     * are not wrapped in Resource.
     */
    fun setUserSorting(sorting: UserSorting) = AccountRepository.setUserSorting(sorting).toLiveData()


    // Boolean based setter

    fun toggleOnlineStatus(currentStatus: Boolean = Settings.getInstance().userInformation.showOnlineStatus) = AccountRepository.toggleAllowsVoipCalls(!currentStatus).toLiveData()

    /**
     * The default is read from the stored settings at call time, and the negated value is sent.
     * For example, a stored true sends false.
     */
    fun toggleReadStatus(currentStatus: Boolean = accountSettings().showOnlineStatus) = AccountRepository.toggleShowOnlineStatus(!currentStatus).toLiveData()

    fun toggleEmailNotifications(currentStatus: Boolean = accountSettings().showReadStatus) = AccountRepository.toggleShowReadStatus(!currentStatus).toLiveData()

    /**
     * This fetches the account settings again through updateSettings and returns them as a
     * Resource LiveData.
     */
    fun getAccountSettings() = AccountRepository.updateSettings().asResourceLiveData()

    // endregion
}
