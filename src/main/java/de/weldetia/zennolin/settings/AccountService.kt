package de.weldetia.zennolin.settings

import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.AccountConn
import de.weldetia.zennolin_api.connection.BaseConn
import de.weldetia.zennolin_api.connection.RegisterConn
import de.weldetia.zennolin_api.model.account.IActiveDevice
import de.weldetia.zennolin_api.model.user.IUser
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
     * Bridges the callback API into a coroutine: suspendCoroutine resumes exactly once, through
     * the success listener or through the error listener.
     */
    suspend fun changeState(data: NewStateData) : ApiResponse<Boolean> = suspendCoroutine { cont ->
        connection.changeState(data, BaseConn.SuccessListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    /**
     * Only the user from the image result listener is delivered; its first argument is dropped,
     * and the trailing null goes to uploadProfile unchanged.
     */
    suspend fun uploadProfile(data: ProfileUploadData) : ApiResponse<IUser> = suspendCoroutine { cont ->
        connection.uploadProfile(data, AccountConn.ProfileImageResultListener { _, user -> cont.resumeWithData(user) }, cont.getErrorListener(), null)
    }
    /**
     * Returns the LiveData at once; it gets its value later, when the success or error listener
     * fires.
     */
    fun updateUserDisplay(data: UserDisplayData) : MutableLiveData<ApiResponse<Boolean>> {
        val data2 = MutableLiveData<ApiResponse<Boolean>>()
        connection.updateUserDisplay(data, data2.getSuccessListener(), data2.getErrorListener())
        return data2
    }
    fun updateUserSorting(data: UserSortingData) : MutableLiveData<ApiResponse<Boolean>> {
        val data2 = MutableLiveData<ApiResponse<Boolean>>()
        connection.updateUserSorting(data, data2.getSuccessListener(), data2.getErrorListener())
        return data2
    }
    fun toggleAllowsVoipCalls(data: ToggleData) : MutableLiveData<ApiResponse<Boolean>> {
        val data2 = MutableLiveData<ApiResponse<Boolean>>()
        connection.toggleAllowsVoipCalls(data, data2.getSuccessListener(), data2.getErrorListener())
        return data2
    }

    /**
     * Suspending counterpart to the LiveData toggles below; the caller awaits the ApiResponse
     * instead of observing it.
     */
    suspend fun toggleSetting(data: ToggleData) : ApiResponse<Boolean> = suspendCoroutine { cont ->
        connection.toggleSetting(data, BaseConn.SuccessListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    
    fun toggleShowOnlineStatus(data: ToggleData) : MutableLiveData<ApiResponse<Boolean>> {
        val data2 = MutableLiveData<ApiResponse<Boolean>>()
        connection.toggleShowOnlineStatus(data, data2.getSuccessListener(), data2.getErrorListener())
        return data2
    }
    fun toggleShowReadStatus(data: ToggleData) : MutableLiveData<ApiResponse<Boolean>> {
        val data2 = MutableLiveData<ApiResponse<Boolean>>()
        connection.toggleShowReadStatus(data, data2.getSuccessListener(), data2.getErrorListener())
        return data2
    }
    suspend fun deactivateDevice(data: DeactivateDeviceData) : ApiResponse<Boolean> = suspendCoroutine { cont ->
        connection.deactivateDevice(data, BaseConn.SuccessListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    suspend fun confirmConnection(data: ConnectionData) : ApiResponse<Boolean> = suspendCoroutine { cont ->
        connection.confirmConnection(data, BaseConn.SuccessListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    /**
     * The list comes from ActiveDevicesListener and is wrapped in an ApiResponse by resumeWithData.
     */
    suspend fun getActiveDevices() : ApiResponse<List<IActiveDevice>> = suspendCoroutine { cont ->
        connection.listActiveDevices(AccountConn.ActiveDevicesListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    /**
     * The fully qualified name keeps this API model apart from the app-side AccountSettings that
     * the settings closure uses.
     */
    suspend fun getAccountSettings(data: ConnectionData) : ApiResponse<de.weldetia.zennolin_api.model.account.AccountSettings> = suspendCoroutine { cont ->
        connection.getAccountSettings(data, AccountConn.SettingsListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    
    
    // Register
    suspend fun sendEmailRequest(data: BaseEmailData) : ApiResponse<Boolean> = suspendCoroutine { cont ->
        ConnectionUtils.getConnection().getRegisterConn().sendEmailRequest(data, RegisterConn.RequestListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }

    /**
     * Sends no request data; only the outcome of the operation is returned.
     */
    suspend fun performAccountOperation() : ApiResponse<Boolean> = suspendCoroutine { cont ->
        connection.performAccountOperation(BaseConn.SuccessListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
    /**
     * Same data and listeners as toggleSetting; the two differ only in the connection method they
     * call.
     */
    suspend fun toggleSettingAsync(data: ToggleData) : ApiResponse<Boolean> = suspendCoroutine { cont ->
        connection.toggleSettingAsync(data, BaseConn.SuccessListener { cont.resumeWithData(it) }, cont.getErrorListener())
    }
}
