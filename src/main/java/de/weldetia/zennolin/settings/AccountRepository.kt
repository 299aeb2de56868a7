package de.weldetia.zennolin.settings

import android.graphics.Bitmap

import com.google.common.eventbus.Subscribe

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.extensions.createEventBus
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin_api.model.account.IActiveDevice
import de.weldetia.zennolin_api.model.enums.UserDisplay
import de.weldetia.zennolin_api.model.enums.UserSorting
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.account.DeactivateDeviceData
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiResponse
import de.zennolin.messenger.settings.AccountSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll

/**
 * Handles all communication with own account.
 */
object AccountRepository : BaseRepository() {

    /**
     * Stores the simple name of this class. This can be used for logging.
     */
    private val TAG: String = AccountRepository::class.java.simpleName

    /**
     * Stores an instance of the [AccountService] of the REST-Api.
     */
    internal val accountService: AccountService = AccountService

    /**
     * Holds a lazily created instance of an [AsyncLifecycleEventBus]
     */
    val eventBus: AsyncLifecycleEventBus by lazy { createEventBus() }

    init {
        // Registration happens when the object is first accessed, so the @Subscribe handlers below
        // only receive device events once something has touched AccountRepository.
        Socket.register(AccountRepository)
    }

    /**
     * Holds the current [Flow] of a list of [IActiveDevice] for other classes.
     */
    private val devicesState: MutableStateFlow<Resource<List<IActiveDevice>>> =
        MutableStateFlow(Resource.createSuccessWithData(listOf()))

    /**
     * Returns a [Flow] representing the list of active devices.
     *
     * @return A [Flow] with a [Resource] of a [List] of [IActiveDevice]
     */
    private fun devicesNetworkResource(): Flow<Resource<List<IActiveDevice>>> {
        // A fresh resource is created per call, so each collection performs its own network
        // request instead of reusing an earlier result.
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(onCreateCall = { getAccountService().getActiveDevices() })
    }

    /**
     * Deactivates the device for the given [id]
     *
     * @param id Device ID.
     */
    fun deactivateDevice(id: String): Flow<Resource<Boolean>> {
        return object : ConfirmationNetworkBoundResource<Boolean>() {
            override suspend fun createCall(): ApiResponse<Boolean> {
                // The id is passed through unchanged; an unknown id is reported through the
                // returned Resource rather than thrown here.
                return accountService.deactivateDevice(DeactivateDeviceData(id))
            }
        }.fetchAsFlow()
    }

    /**
     * Deletes the current account.
     *
     * @return A [Resource] `Flow` with a [Boolean]
     */
    fun deleteAccount(): Flow<Resource<Boolean>> {
        return object : ConfirmationNetworkBoundResource<Boolean>() {
            override suspend fun createCall(): ApiResponse<Boolean> {
                // Sends an empty ConnectionData; the request carries no account identifier of its
                // own.
                return accountService.deleteAccount(ConnectionData())
            }
        }.fetchAsFlow()
    }

    /**
     * Returns a [Flow] representing the [Resource] of the [IActiveDevice] with the given [deviceID].
     *
     * @param deviceID The ID of an [IActiveDevice]
     * @return A [Flow] with a [Resource] of an [IActiveDevice]
     */
    fun getActiveDevice(deviceID: String): Flow<Resource<IActiveDevice>> {
        // Built on observeDevices(), so collecting this also starts a refresh of the shared device
        // list.
        @Suppress("UNCHECKED_CAST")
        return AccountRepositoryGetActiveDeviceInlinedMapNotNullClosure(observeDevices(), deviceID) as Flow<Resource<IActiveDevice>>
    }

    /**
     * Returns the state of the devices and refreshes it in the background.
     */
    fun observeDevices(): MutableStateFlow<Resource<List<IActiveDevice>>> {
        // The same devicesState instance is returned on every call, so all collectors share it;
        // each call also launches a new background fetch whose emissions overwrite the state, so
        // repeated calls trigger repeated network requests.
        return devicesState.apply { launchIO { emitAll(devicesNetworkResource()) } }
    }

    /**
     * Exposes the same AccountService instance used internally by this repository.
     */
    fun getAccountService(): AccountService {
        return accountService
    }

    /**
     * Exposes TAG so callers outside this object can log under the same name.
     */
    fun getTag(): String {
        return TAG
    }

    /**
     * Loads the account settings.
     *
     * @return A [Resource] `Flow` of an [AccountSettings]
     */
    fun updateSettings(): Flow<Resource<AccountSettings>> {
        return AccountRepositoryUpdateSettingsClosure().observeResult()
    }

    /**
     * Requests a change of the account's email to [email].
     *
     * @param email The new email, that the user has defined.
     */
    fun setNewEmail(email: String): Flow<Resource<String>> {
        return AccountRepositorySetNewEmailClosure(email).observeResult()
    }

    /**
     * Updates the user state of the current user.
     *
     * @param state The new user state.
     * @return A `Flow` with a [Resource] of a [Boolean].
     */
    fun setNewUserState(state: String): Flow<Resource<Boolean>> {
        return AccountRepositorySetNewUserStateClosure(state).fetchAsFlow()
    }

    /**
     * Sends a toggle request for [targetStatus].
     *
     * @param targetStatus The requested status.
     * @return A [Flow] with a [Resource] of a [Boolean]
     */
    fun setToggleRequest(targetStatus: Boolean): Flow<Resource<Boolean>> {
        // The mutator runs on the response before it is emitted, applying the requested
        // targetStatus locally.
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(AccountRepositoryApplyToggleN(targetStatus),
            onCreateCall = AccountRepositorySendToggleRequest(targetStatus))
    }

    /**
     * Sends the alternative toggle request for [targetStatus].
     *
     * @param targetStatus The requested status.
     * @return A [Flow] with a [Resource] of a [Boolean]
     */
    fun setAccountLock(targetStatus: Boolean): Flow<Resource<Boolean>> {
        // Same pattern as setToggleRequest, but with the alternative request and its own mutator.
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(AccountRepositoryApplyToggleM(targetStatus),
            onCreateCall = AccountRepositorySendToggleAltRequest(targetStatus))
    }

    /**
     * Uploads the given [bitmap] as the new profile image.
     *
     * @param bitmap The new profile image.
     * @return A [Flow] with a [Resource] of the [IUser].
     */
    fun uploadAvatar(bitmap: Bitmap): Flow<Resource<IUser>> {
        // for profile pics refresh the user info once done
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(AccountRepositoryRefreshUserOnSuccess(),
            onCreateCall = AccountRepositoryUploadProfileImage(bitmap))
    }

    /**
     * Resets the own profile image to the default one.
     *
     * @return A [Resource] `Flow` with a [Boolean]
     */
    fun deleteProfileImage(): Flow<Resource<Boolean>> {
        return object : ConfirmationNetworkBoundResource<Boolean>() {
            override suspend fun createCall(): ApiResponse<Boolean> {
                return accountService.resetProfileImage()
            }
        }.fetchAsFlow()
    }

    /**
     * Returns the resource that sets the [UserDisplay] of the own [IUser] to [target].
     *
     * @param target of the new User Display state.
     *
     * @return A [NewNetworkBoundResource] with a [Boolean]
     */
    fun setUserDisplay(target: UserDisplay): NewNetworkBoundResource<Boolean> {
        // Returned unstarted so the caller decides when and how to run it.
        return AccountRepositorySetUserDisplayClosure(target)
    }

    /**
     * Returns the resource that sets the [UserSorting] to [targetSorting].
     *
     * @param targetSorting The new sorting.
     *
     * @return A [NewNetworkBoundResource] with a [Boolean]
     */
    fun setUserSorting(targetSorting: UserSorting): NewNetworkBoundResource<Boolean> {
        // Returned unstarted so the caller decides when and how to run it.
        return AccountRepositorySetUserSortingClosure(targetSorting)
    }

    /**
     * Returns an unstarted resource that sets whether VoIP calls are allowed to targetStatus.
     */
    fun toggleAllowsVoipCalls(targetStatus: Boolean): NewNetworkBoundResource<Boolean> {
        return AccountRepositoryToggleAllowsVoipCallsClosure(targetStatus)
    }

    /**
     * Decides if the online status should be shown.
     *
     * @param targetStatus The requested status.
     *
     * @return A [NewNetworkBoundResource] with a [Boolean]
     */
    fun toggleShowOnlineStatus(targetStatus: Boolean): NewNetworkBoundResource<Boolean> {
        return AccountRepositoryToggleShowOnlineStatusClosure(targetStatus)
    }

    /**
     * Decides if the read status of messages should be shown.
     *
     * @param targetStatus The requested status.
     *
     * @return A [NewNetworkBoundResource] with a [Boolean]
     */
    fun toggleShowReadStatus(targetStatus: Boolean): NewNetworkBoundResource<Boolean> {
        return AccountRepositoryToggleShowReadStatusClosure(targetStatus)
    }

    /**
     * Triggers a new data fetch via [devicesNetworkResource] and applies that on [devicesState]
     *
     * @param event Once a new device has been connected
     */
    @Subscribe
    fun onDeviceConnected(event: SocketEvents.DeviceConnectedEvent?) {
        launchIO {
            // Emissions from this fetch go into the shared state, so any screen collecting
            // observeDevices() sees the refreshed list without asking again; it may interleave
            // with a fetch started by observeDevices() running at the same time.
            devicesState.emitAll(devicesNetworkResource())
        }
    }

    /**
     * Triggers a new data fetch via [devicesNetworkResource] and applies that on [devicesState]
     *
     * @param event Once a device has been removed
     */
    @Subscribe
    fun onDeviceDisconnected(event: SocketEvents.DeviceDisconnectedEvent?) {
        launchIO {
            // Mirrors onDeviceConnected so removals are reflected in the shared device list as
            // well.
            devicesState.emitAll(devicesNetworkResource())
        }
    }

    /**
     * Sends a request to resend the validation email to [email].
     *
     * @param email The email to validate.
     *
     * @return A [Resource] `Flow` with a [Boolean]
     */
    fun resendValidationEmail(email: String): Flow<Resource<Boolean>> {
        return AccountRepositoryResendValidationEmailClosure(email).fetchAsFlow()
    }

    /**
     * Sends the account request and refreshes the current user's info
     * once it succeeded with `true`.
     *
     * @return A [Resource] `Flow` with a [Boolean]
     */
    fun requestEmailVerification(): Flow<Resource<Boolean>> {
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onSuccessfullyResponse = { resource: Resource<Boolean> ->
                if (resource.isSuccess() && resource.data.isTrue()) {
                    // Suspends until the current user's info has been reloaded, so the refreshed
                    // user is available before the result reaches collectors; a failed request or
                    // a false result skips the refresh.
                    UserRepository.getCurrentUserInfo().awaitData()
                }
            },
            onCreateCall = { getAccountService().performAccountOperation() }
        )
    }
}
