/*
 * Wraps the account and register connections' listener-based calls in two styles. The suspend
 * functions park the coroutine: the success listener passes its value to resumeWithData and the
 * error listener comes from getErrorListener, both wrapping the outcome in an ApiResponse. The
 * other functions return a MutableLiveData that listeners built from it fill in later. The toggle
 * resource classes call the LiveData toggles from createCall, and the settings refresh calls
 * getAccountSettings. Register calls fetch the register connection from ConnectionUtils on every
 * call.
 */
package de.weldetia.zennolin.settings

import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.AccountConn
import de.weldetia.zennolin_api.connection.BaseConn
import de.weldetia.zennolin_api.connection.RegisterConn
import de.weldetia.zennolin_api.model.account.IActiveDevice
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.register.ResendEmailValidationData
import de.weldetia.zennolin.other.extensions.userInformation
import de.weldetia.zennolin_api.params.account.DeactivateDeviceData
import de.weldetia.zennolin_api.params.account.NewEmailData
import de.weldetia.zennolin_api.params.account.NewStateData
import de.weldetia.zennolin_api.params.account.ProfileUploadData
import de.weldetia.zennolin_api.params.account.ToggleData
import de.weldetia.zennolin_api.params.account.UserDisplayData
import de.weldetia.zennolin_api.params.account.UserSortingData
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.register.BaseEmailData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.suspendCoroutine

/**
 * Bound to the account connection taken from ConnectionUtils when this object is first
 * initialised; every connection call below goes through it.
 */
object AccountService : BaseService<AccountConn>(ConnectionUtils.getConnection().getAccountConn()) {

    // Account
    suspend fun changeEmail(data: NewEmailData) : ApiResponse<String> = suspendCoroutine { cont ->
        connection.changeEmail(data, AccountConn.EmailListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    /**
     * Goes to the connection's changeStatus call; the Boolean comes straight from the success
     * listener.
     */
    suspend fun changeState(data: NewStateData) : ApiResponse<Boolean> = suspendCoroutine { cont ->
        connection.changeStatus(data, BaseConn.SuccessListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    /**
     * The listener gets two values, but only the second, the user, becomes the result. The null is
     * passed through as the call's last argument.
     */
    suspend fun uploadProfile(data: ProfileUploadData) : ApiResponse<IUser> = suspendCoroutine { cont ->
        connection.uploadProfileImage(data, AccountConn.ProfileImageResultListener { _, user -> cont.resumeWithData(user) }, cont.getErrorListener(), null)
    }
    suspend fun resetProfileImage() : ApiResponse<Boolean> = suspendCoroutine { cont ->
        connection.resetProfileImage(BaseConn.SuccessListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    /**
     * A new MutableLiveData is created for each call, so its observers see only this request's
     * outcome. It holds no value until one of the listeners made from it fires, so callers must
     * observe it rather than read it at once.
     */
    fun updateUserDisplay(data: UserDisplayData) : MutableLiveData<ApiResponse<Boolean>> {
        val data2 = MutableLiveData<ApiResponse<Boolean>>()
        connection.setUserDisplay(data, data2.getSuccessListener(), data2.getErrorListener())
        return data2
    }
    fun updateUserSorting(data: UserSortingData) : MutableLiveData<ApiResponse<Boolean>> {
        val data2 = MutableLiveData<ApiResponse<Boolean>>()
        connection.setUserSorting(data, data2.getSuccessListener(), data2.getErrorListener())
        return data2
    }
    /**
     * Used from the VoIP toggle resource's createCall; a true success there leads to the local
     * VoIP setting being written.
     */
    fun toggleAllowsVoipCalls(data: ToggleData) : MutableLiveData<ApiResponse<Boolean>> {
        val data2 = MutableLiveData<ApiResponse<Boolean>>()
        connection.toggleAllowsVoipCalls(data, data2.getSuccessListener(), data2.getErrorListener())
        return data2
    }

    /**
     * This sends the toggle to the connection's account-level notification call.
     * toggleSettingAsync below sends the same kind of data to the device-level notification call
     * instead.
     */
    suspend fun toggleSetting(data: ToggleData) : ApiResponse<Boolean> = suspendCoroutine { cont ->
        connection.toggleNotifications(data, BaseConn.SuccessListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    
    /**
     * Backs the online-status toggle resource and goes to the connection's toggleOnlineStatus
     * call.
     */
    fun toggleShowOnlineStatus(data: ToggleData) : MutableLiveData<ApiResponse<Boolean>> {
        val data2 = MutableLiveData<ApiResponse<Boolean>>()
        connection.toggleOnlineStatus(data, data2.getSuccessListener(), data2.getErrorListener())
        return data2
    }
    fun toggleShowReadStatus(data: ToggleData) : MutableLiveData<ApiResponse<Boolean>> {
        val data2 = MutableLiveData<ApiResponse<Boolean>>()
        connection.toggleReadStatus(data, data2.getSuccessListener(), data2.getErrorListener())
        return data2
    }
    suspend fun deactivateDevice(data: DeactivateDeviceData) : ApiResponse<Boolean> = suspendCoroutine { cont ->
        connection.deactivateDevice(data, BaseConn.SuccessListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    /**
     * Passes the ConnectionData through unchanged; the result is whatever Boolean the success
     * listener reports.
     */
    suspend fun deleteAccount(data: ConnectionData) : ApiResponse<Boolean> = suspendCoroutine { cont ->
        connection.deleteAccount(data, BaseConn.SuccessListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    /**
     * The list comes from ActiveDevicesListener and is wrapped in an ApiResponse by resumeWithData.
     */
    suspend fun getActiveDevices() : ApiResponse<List<IActiveDevice>> = suspendCoroutine { cont ->
        connection.listActiveDevices(AccountConn.ActiveDevicesListener { devices -> cont.resumeWithData(devices.map { it.toActiveDeviceModel() }) }, cont.getErrorListener())
    }
    /**
     * Returns the API settings model, which AccountRepositoryUpdateSettingsClosure stores through
     * Settings.updateAccountSettings.
     */
    suspend fun getAccountSettings(data: ConnectionData) : ApiResponse<de.weldetia.zennolin_api.model.account.AccountSettings> = suspendCoroutine { cont ->
        connection.getSettings(data, AccountConn.SettingsListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    
    
    // Register
    suspend fun sendEmailRequest(data: BaseEmailData) : ApiResponse<Boolean> = suspendCoroutine { cont ->
        ConnectionUtils.getConnection().getRegisterConn().resendValidationEmail(ResendEmailValidationData(data.email), RegisterConn.RequestListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }

    /**
     * Resends the validation email to the address from userInformation(). sendEmailRequest above
     * takes the address from its argument instead.
     */
    suspend fun performAccountOperation() : ApiResponse<Boolean> = suspendCoroutine { cont ->
        ConnectionUtils.getConnection().getRegisterConn().resendValidationEmail(ResendEmailValidationData(userInformation().email), RegisterConn.RequestListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    /**
     * Goes to the connection's device-level notification call, unlike toggleSetting, which uses
     * the account-level one.
     */
    suspend fun toggleSettingAsync(data: ToggleData) : ApiResponse<Boolean> = suspendCoroutine { cont ->
        connection.toggleDeviceNotifications(data, BaseConn.SuccessListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
}

/** The client lists devices as its Java model; the app works with the device interface. */
private fun de.weldetia.zennolin_api.model.account.ActiveDevice.toActiveDeviceModel(): IActiveDevice =
    de.weldetia.zennolin_api.model.account.APIActiveDevice(
        encryptionEnabled = if (isEncryption) 1 else 0,
        keyTransferSupportEnabled = if (isKeyTransferSupport) 1 else 0,
        lastLogin = lastLogin?.let { de.weldetia.zennolin_api.customs.APIDate(it.time) },
        lastRequest = lastRequest?.let { de.weldetia.zennolin_api.customs.APIDate(it.time) },
        lease = lease?.let { de.weldetia.zennolin_api.customs.APIDate(it.time) },
        appName = appName ?: "unknown",
        deviceID = deviceId ?: "unknown",
        ipAddress = ipAddress ?: "unknown",
        socket = socket ?: "unknown",
        socketID = socketId ?: "unknown",
    ).also { it.setId(id) }
