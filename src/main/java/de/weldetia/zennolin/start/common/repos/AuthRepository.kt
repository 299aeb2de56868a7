/*
 * Runs the app's sign-in and session lifecycle: password, OAuth and link logins, expired-session
 * handling, logout with a data wipe, sending a user's private keys to another device, and routing
 * socket auth events to the device, QR and email request repositories. Nearly every server call is
 * wrapped in confirmationNetBoundOf or a ConfirmationNetworkBoundResource and returned as a Flow
 * of Resource. The two login flows reshape the server's login response through saveLoginResult,
 * which stores the user and then calls finishLogin to start the push service or the socket. The
 * object registers itself with Socket on creation, so its @Subscribe handlers get socket events.
 * authDialogShown keeps a single session dialog open at a time, and mutex makes verified events
 * run one after another.
 */
package de.weldetia.zennolin.start.common.repos

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.RemoteException
import androidx.fragment.app.FragmentActivity
import com.google.common.eventbus.Subscribe
import com.google.gson.JsonSyntaxException
import com.nimbusds.jose.jwk.RSAKey
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.firstWithData
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.fragments.BlurredDialogFragment
import de.weldetia.zennolin.fragments.BlurredDialogFragment.ButtonDescriptionActionPair
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.PermissionManager
import de.weldetia.zennolin.other.extensions.accountSettings
import de.weldetia.zennolin.other.extensions.appSettings
import de.weldetia.zennolin.other.extensions.authRequestSettings
import de.weldetia.zennolin.other.extensions.isLoggedIn
import de.weldetia.zennolin.other.extensions.currentUserId
import de.weldetia.zennolin.other.extensions.invalidId
import de.weldetia.zennolin.other.extensions.isInvalidId
import de.weldetia.zennolin.other.extensions.loginInformation
import de.weldetia.zennolin.other.extensions.myUserInformation
import de.weldetia.zennolin.other.extensions.unsetLong
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource.Companion.confirmationNetBoundOf
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin.start.login.another_device.AnotherDeviceCooldownHandler
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginData
import de.weldetia.zennolin.start.login.login_storer.model.SignInApp
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin.utils.SocketPushServiceUtils
import de.weldetia.zennolin_api.APIUtils.ApiConnectionUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.auth.APILoginResponse
import de.weldetia.zennolin_api.model.auth.AuthRequestingDevice
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.Notice
import de.weldetia.zennolin_api.model.auth.ServerConfig
import de.weldetia.zennolin_api.model.auth.TrustedDomain
import de.weldetia.zennolin_api.model.auth.Update
import de.weldetia.zennolin_api.model.auth.VerifiedAction
import de.weldetia.zennolin_api.model.auth.request.IAuthRequest
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.KeyObject
import de.weldetia.zennolin_api.model.encrypt.KeySyncMessage
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.weldetia.zennolin_api.params.auth.AuthRequestData
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import de.weldetia.zennolin_api.params.auth.ChangePasswordData
import de.weldetia.zennolin_api.params.auth.LogOutData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.weldetia.zennolin_api.retrofit.services.AuthService
import de.weldetia.zennolin_api.retrofit.services.checkServerSupport
import de.weldetia.zennolin_api.retrofit.services.getAuthRequestingDevice
import de.weldetia.zennolin_api.retrofit.services.getLoginMethods
import de.weldetia.zennolin_api.retrofit.services.getOAuthLoginUrl
import de.weldetia.zennolin_api.retrofit.services.getPasswordPolicy
import de.weldetia.zennolin_api.retrofit.services.getServerTime
import de.weldetia.zennolin_api.retrofit.services.login
import de.weldetia.zennolin_api.retrofit.services.oAuth
import de.weldetia.zennolin_api.retrofit.services.requestEmailLogin
import de.weldetia.zennolin_api.retrofit.services.verifyAuthRequest
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logException
import de.jalvirio.zennolin.stashlog.logInfo
import de.jalvirio.zennolin.stashlog.logWarning
import de.jalvirio.zennolin.stashlog.logWarningWithCause
import de.zennolin.messenger.settings.UserInformation
import java.io.File
import java.security.InvalidParameterException
import java.security.PrivateKey
import java.security.interfaces.RSAPublicKey
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONException

/**
 * The three IAuthRepository verification overrides near the end all go to the same
 * verifyAuthRequest call, so the AuthVerifyData passed in decides which action the server takes.
 */
object AuthRepository : BaseRepository(), IAuthRepository {
    /**
     * Set at the start of handleAuthNotOk and cleared only in the not-logged-in branch or when the
     * dialog's OK button is pressed. While it is true, further handleAuthNotOk calls return early
     * and verify answers false for auth error codes.
     */
    private var authDialogShown = false
    /**
     * Held while an AuthRequestVerifiedEvent is dispatched, so two verified events cannot reach
     * the per-method repositories at the same time.
     */
    private val mutex = Mutex()
    internal val keySyncMutex = Mutex()

    /** The server's clock minus the local one, unset until the server time was fetched. */
    internal var serverTimeOffset: Long = unsetLong()
    /**
     * Fetched once on first use and kept, unlike authService, which is read again on every call.
     */
    internal val authConn by lazy { ConnectionUtils.getInstance().getAuthConn() }
    /** Read on each call: a changed server or proxy setting rebuilds the service (RetrofitClient.resetServices). */
    internal val authService : AuthService get() = RetrofitClient.authService

    init {
        Socket.register(this)
    }

    /**
     * Starts as the invalid id and is set to the current epoch milliseconds each time an auth
     * request event is passed on.
     */
    private var lastAuthRequestTime = invalidId()

    @JvmStatic
    @JvmOverloads
    fun handleAuthNotOk(activity: FragmentActivity, error: String? = null) {
        logDebug("handleAuthNotOk")

        // In tests it returns before the flag is touched, so no dialog state builds up.
        if (App.isInTest()) {
            logError("Network call with invalid auth in test")
            return
        }

        if (authDialogShown) {
            logDebug("Abort handleAuthNotOk -> auth check already shown")
            return
        }
        // Set before any branch runs, so a second call made while this one is still working
        // returns at the check above.
        authDialogShown = true

        val loginInfo = loginInformation
        // Runs before the login check, so verify sees the expired state on later errors even when
        // no dialog is shown.
        loginInfo.setExpired(true)
        if (!isLoggedIn()) {
            logDebug("Abort handleAuthNotOk -> User not logged in")
            launch {
                val clearAllPreferences: Boolean? = logoutAndReset().firstWithData()?.data
                this@AuthRepository.logDebug("Abort handleAuthNotOk -> logout successful ? $clearAllPreferences")
            }
            // No dialog exists on this path, so the flag is cleared at once and later auth errors
            // are handled again.
            authDialogShown = false
            if (error == null) return
            launchUi {
                activity.showToast(error)
            }
            return
        }

        // Compared by text, so the error must match the localized string exactly. A null error
        // gives false and leads to the reset activity path.
        val reauth = error.equals(activity.getString(R.string.server_short_no_valid_company_membership))

        launchUi {
            val dialog = BlurredDialogFragment()
            when (error) {
                null -> {
                    dialog.setMessageResId(R.string.message_session_expired)
                }
                else -> {
                    dialog.setMessage(error)
                }
            }
            dialog.setTitleResId(R.string.title_session_expired)
            // Either path ends the session. The company-membership case logs out and wipes data in
            // place, while every other case hands over to ResetRepository's reset activity. The
            // flag is cleared only after this choice is made.
            dialog.setPositiveButton(ButtonDescriptionActionPair(R.string.ok) { _: DialogInterface, _: Int ->
                if (reauth) {
                    launchCoroutine { logoutAndReset().firstWithData() }
                } else {
                    ResetRepository.startLogoutResetActivity(activity)
                }
                authDialogShown = false
            })
            // Because the dialog cannot be cancelled, the OK button is the only way to close it,
            // and so the only way authDialogShown is cleared on this path.
            dialog.isCancelable = false
            dialog.show(activity.supportFragmentManager, "SessionDialog")
        }
    }

    @JvmStatic
    @JvmOverloads
    fun handleAuthNotOkFromActivity(error: String? = null) {
        // The session dialog needs a supportFragmentManager, so a missing activity, or one that is
        // not a FragmentActivity, ends the call with only a warning.
        val activity = App.getCurrentActivity() as? FragmentActivity
        if (activity == null) {
            logWarning("Abort LogoutBecauseAuthNotOk -> Activity was null or no fragment activity.")
            return
        }
        handleAuthNotOk(activity, error)
    }

    /**
     * Returns true when it passed the error on to handleAuthNotOk. Once the login is already
     * expired, any error is passed on with the generic session message, even while a dialog is
     * shown. Otherwise only "app_auth_not_ok" and "no_valid_company_memberships" count, and only
     * while no dialog is up. For example, an unexpired login with "app_auth_not_ok" and no dialog
     * gets the translated server message and true, while any other code gives false.
     */
    @JvmStatic
    fun verify(activity: FragmentActivity, error: Error) : Boolean {
        val errorMsg : String
        if (loginInformation.isExpired()) {
            errorMsg = activity.getString(R.string.message_session_expired)
        } else {
            if (error.getMessage() != "app_auth_not_ok" && error.getMessage() != "no_valid_company_memberships"
                || authDialogShown) {
                return false
            }
            errorMsg = ServerErrorUtils.getErrorMessage(error.getMessage(), activity)
        }

        handleAuthNotOk(activity, errorMsg)
        return true
    }

    /**
     * An extension on the collector so it can emit straight into the login transform. It clears a
     * previous user's data, stores the new login, and emits the user info in place of the raw
     * login response.
     */
    private suspend fun FlowCollector<Resource<IUserInfo>>.saveLoginResult(
        successRes: Resource<*>,
        email: String,
        password: String,
        userInfo: IUserInfo?,
        clientID: String?
    ) {
        val oldUserId = currentUserId
        // Another user was logged in before, so the data stored for that user is dropped
        if (!isInvalidId(oldUserId) && userInfo != null && oldUserId != userInfo.id) {
            DataHolder.INSTANCE.clearAll()
            FileUtils.deleteRecursively(App.getContext().filesDir, false)
        }

        App.setFirstStart(false)
        if (userInfo == null) {
            // No user data in the login response, load it separately
            accountSettings().saveLogin(email, invalidId(), clientID ?: "", "", "", "", "")
            val userFlow: Flow<Resource<IUserInfo>> = UserRepository.getCurrentUserInfo()
            // Every resource from the user call is passed on unchanged. Only a success that
            // carries a user also saves the data and finishes the login.
            emitAll(userFlow.transform { resource ->
                val user = resource.data
                if (resource.isSuccess() && user != null) {
                    saveUserData(email, clientID ?: "", user)
                    finishLogin(password)
                }
                emit(resource)
            })
            return
        }

        saveUserData(email, clientID ?: "", userInfo)
        finishLogin(password)

        // Keeps the status of the successful login resource but swaps its data for the user info.
        emit(successRes.withData(userInfo))
    }

    /**
     * The device-login flag is written only when the server sends it, so null keeps the stored
     * value, while the login options are always overwritten.
     */
    internal fun saveServerConfig(serverConfig: ServerConfig) {
        serverConfig.getDeviceLoginEnabled()?.let { enabled ->
            loginInformation.setDeviceLoginEnabled(enabled)
        }
        loginInformation.setLoginOptions(serverConfig.getLoginOptions())
    }

    /**
     * Refreshes the sticky managers and then starts live updates. A password is stored only if it
     * is non-empty and none is stored yet, so OAuth and device logins, which pass "", never
     * replace it.
     */
    private fun finishLogin(password: String) {
        DataHolder.INSTANCE.updateStickyManagers()

        val userInfo = myUserInformation
        if (password.isNotEmpty() && userInfo.getPassword().isEmpty())
            userInfo.setPassword(password)

        if (SocketPushServiceUtils.isPushServiceEnabled()) {
            SocketPushServiceUtils.startPushService(App.getContext())
        } else {
            Socket.connect()
        }
    }

    /**
     * Wraps the connection's callback API as a suspend call. One of the two callbacks must be
     * called exactly once: a second resume of the same continuation throws IllegalStateException.
     */
    internal suspend fun loadTrustedDomains(): ApiResponse<List<TrustedDomain>> = suspendCoroutine { continuation ->
        authConn.getTrustedDomains(
            { continuation.resume(ApiResponse.of<List<TrustedDomain>>(it)) },
            { continuation.resume(ApiResponse.error(it)) }
        )
    }

    @JvmStatic
    fun getPrivateKeyState(): Flow<Resource<Boolean>> {
        return confirmationNetBoundOf {
            authService.getPrivateKeyState()
        }
    }

    /** The connection's logout, answered in the form of the other calls. */
    private suspend fun logoutCall(data: LogOutData): ApiResponse<Boolean> = suspendCoroutine { continuation ->
        authConn.logout(data, { continuation.resume(ApiResponse.of(it)) }, { continuation.resume(ApiResponse.error(it)) })
    }

    /**
     * Sends a LogOutData that carries the given device id. Unlike logoutAndReset, it does not wipe
     * any local data.
     */
    @JvmStatic
    fun logoutDevice(logoutDeviceID: String): Flow<Resource<Boolean>> {
        return confirmationNetBoundOf {
            val data = LogOutData()
            data.setDeviceId(logoutDeviceID)
            logoutCall(data)
        }
    }

    /**
     * Starts logoutAndReset and returns at once. The returned Job lets a caller wait until the
     * first result with data has arrived.
     */
    @JvmStatic
    @JvmOverloads
    fun logout(resetAll: Boolean = false, context: Context = App.getContext()) : Job = launch {
        logoutAndReset(resetAll, context).firstWithData()
    }

    fun getNotices(): Flow<Resource<List<Notice>>> {
        return confirmationNetBoundOf {
            authService.getNotices()
        }
    }

    /**
     * Sends the empty-password form of the login, so no password gets stored. A failed or empty
     * response is passed on as the same resource with null data, with its type changed to user
     * info.
     */
    fun oAuth(code: String, state: String, email: String, domain: String = ""): Flow<Resource<IUserInfo>> {
        val flow: Flow<Resource<APILoginResponse>> = object : ConfirmationNetworkBoundResource<APILoginResponse>() {
            override suspend fun createCall(): ApiResponse<APILoginResponse> = authService.oAuth(code, state, domain)
        }.fetchAsFlow()
        return flow.transform<Resource<APILoginResponse>, Resource<IUserInfo>> { resource ->
            val response = resource.data
            if (resource.isSuccess() && response != null) {
                saveLoginResult(resource, email, "", response.userInfo, response.clientKey)
            } else {
                emit(resource.withData(null))
            }
        }
    }

    /**
     * Permissions are updated first, then the account settings and finally the user table, all
     * from the same IUserInfo.
     */
    suspend fun saveUserData(email: String, clientID: String, userInfo: IUserInfo) {
        PermissionManager.getInstance().updatePermissions(userInfo)
        accountSettings().saveLogin(email, userInfo.id, clientID,
            userInfo.firstName, userInfo.lastName, userInfo.image, userInfo.status)
        UserRepository.saveUsers(listOf(userInfo))
    }

    /**
     * Completes a login that another device accepted: the user is stored with the client key the
     * accepting event carried and the session is started.
     */
    suspend fun acceptLoginRequest(mxUserId: String, clientKey: String, user: IUserInfo) {
        logDebug("Login accepted by another device for $mxUserId")
        // A missing email is stored as "", and the empty password leaves any stored password as it
        // is.
        saveUserData(user.email ?: "", clientKey, user)
        finishLogin("")
    }

    fun requestEmailLogin(email: String): Flow<Resource<Boolean>> {
        return confirmationNetBoundOf {
            authService.requestEmailLogin(email)
        }
    }

    /**
     * Packs the user's encryption keys and, if both halves exist, the signature keys as JWK
     * strings. It encrypts them with the request's communication key and sends them over the
     * socket to the requesting device. The request is removed from AuthRequestCache before each of
     * the three explicit throws and after sending. A failed checkNotNull throws
     * IllegalStateException without removing it.
     */
    @Throws(InvalidParameterException::class)
    fun sendKeySyncMessage(authReq: IAuthRequest) {
        val deviceID = authReq.getDeviceID()
        if (deviceID == null) {
            val e =
                InvalidParameterException("DeviceID is missing for sending KeySyncMessage")
            AuthRequestCache.removeRequest(authReq)
            throw e
        }
        val commKey = authReq.getCommunicationKey()
        if (commKey == null) {
            val e =
                InvalidParameterException("CommunicationKey is missing for sending KeySyncMessage")
            AuthRequestCache.removeRequest(authReq)
            throw e
        }

        val signaturePublicKey = myUserInformation.getSignaturePublicKey()
        val signaturePrivateKey = myUserInformation.getSignaturePrivateKey()
        // The signature key becomes the JWK JSON of the pair only when both halves exist.
        // Otherwise it is sent as "".
        val signatureKey = if (signaturePublicKey != null && signaturePrivateKey != null) {
            RSAKey.Builder(
                signaturePublicKey as RSAPublicKey
            ).privateKey(signaturePrivateKey).build().toString()
        } else {
            null
        } ?: ""

        val publicKey = myUserInformation.getEncryptionPublicKey()
        // The encryption public key must be an RSAPublicKey, or the cast throws ClassCastException
        // before anything is sent.
        val encryptionKey = RSAKey.Builder(
            publicKey as RSAPublicKey
        ).privateKey(myUserInformation.getEncryptionPrivateKey()).build().toString()

        val encryptedPayload = commKey.encrypt(
            KeyObject.UserPrivateKeyObject(encryptionKey, signatureKey)
        )
        val senderDeviceId = commKey.getSenderDeviceID()
        if (encryptedPayload.isNullOrBlank() || senderDeviceId.isNullOrBlank()) {
            AuthRequestCache.removeRequest(authReq)
            // InternalError is a java.lang.Error, so callers that catch only Exception do not
            // catch it.
            throw InternalError("Couldn't encrypt keyObject, couldn't send KeySyncMessage.")
        }
        val signature = checkNotNull(commKey.getDecryptedKeySignature()) {
            "Couldn't send KeySyncMessage, decryptedKeySignature was null"
        }

        val socketConn = ConnectionUtils.getInstance().getSocketConn()
        val cipher = commKey.getCipher()
        // The message is addressed to the request's device id and names the communication key's
        // sender device id as its origin, along with the key's cipher and signature.
        socketConn.send(
            KeySyncMessage(
                deviceID,
                senderDeviceId,
                cipher,
                encryptedPayload,
                signature
            )
        )
        AuthRequestCache.removeRequest(authReq)
    }

    /**
     * Collects successFlow only once the socket is connected, starting a connection if needed. If
     * connectFlow's first value is false, it emits a single no-network error and ends without
     * running the request.
     */
    fun <T> preAuthenticationFlow(successFlow: Flow<Resource<T>>): Flow<Resource<T>> = flow {
        if (!Socket.isConnected && !Socket.connectFlow().first()) {
            this@AuthRepository.logError("Couldn't connect for preauth")
            emit(Resource.error(ApiConnectionUtils.noNetworkError(this::class.simpleName ?: "")))
            return@flow
        }

        this@AuthRepository.logInfo("Connected for preauth, continuing with request")
        emitAll(successFlow)
    }

    /**
     * onEach clears the whole AuthRequestCache on every emitted resource, including loading and
     * error states, not only on success.
     */
    fun confirmAuthRequest(deviceID: String? = null): Flow<Resource<Boolean>> {
        return confirmationNetBoundOf {
            authService.confirmAuthRequest(AuthRequestData(LoginMethod.DEVICE).apply { setDeviceId(deviceID) })
        }.onEach {
            AuthRequestCache.clearAll()
        }
    }

    /** Cancels the auth request of the given device, or all pending ones. */
    fun cancelAuthRequest(deviceID: String? = null): Flow<Resource<Boolean>> =
        confirmationNetBoundOf(onCreateCall = DeviceIdRequest(deviceID))

    /** Sets a new password with the reset token (or old password) given. */
    fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String): Flow<Resource<Boolean>> =
        confirmationNetBoundOf(onCreateCall = ChangePasswordRequest(oldPassword, newPassword, confirmPassword))

    /** Asks the server to mail a password reset link to the address. */
    fun isEmailVerified(email: String): Flow<Resource<Boolean>> =
        confirmationNetBoundOf(onCreateCall = PasswordResetRequest(email))

    /**
     * The reset token fills the first ChangePasswordData slot, the one changePassword fills with
     * the old password.
     */
    fun resetPassword(resetToken: String, password: String, passwordRepeat: String): Flow<Resource<Boolean>> {
        return confirmationNetBoundOf {
            authService.changePassword(ChangePasswordData(resetToken, password, passwordRepeat))
        }
    }

    /**
     * The flow{} wrapper delays building the request until collection, and flowOn runs it in
     * coroutineContext while the collector keeps its own context. The service takes encrypted
     * before keyTransferSupport, the reverse of this method's parameter order.
     */
    fun checkServerSupport(
        keyTransferSupport: Boolean,
        encrypted: Boolean = true,
        callable: Boolean? = true,
        domain: String? = ""
    ): Flow<Resource<Boolean>> {
        return flow {
            emitAll(confirmationNetBoundOf {
                authService.checkServerSupport(encrypted, keyTransferSupport, callable, domain)
            })
        }.flowOn(coroutineContext)
    }

    fun getLoginMethods(email: String, domain: String? = ""): Flow<Resource<Set<LoginMethod>>> {
        return confirmationNetBoundOf {
            authService.getLoginMethods(email, domain)
        }
    }

    override fun deviceByAuthSecret(authSecret: String, sendDeviceInfo: Boolean): Flow<Resource<AuthRequestingDevice>> {
        return confirmationNetBoundOf {
            authService.getAuthRequestingDevice(authSecret, sendDeviceInfo)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun getOAuthLoginUrl(
        email: String,
        encrypted: Boolean = true,
        keyTransferSupport: Boolean = false,
        callable: Boolean? = true,
        domain: String? = ""
    ): Flow<Resource<String>> {
        return confirmationNetBoundOf {
            authService.getOAuthLoginUrl(email, encrypted, keyTransferSupport, callable, domain)
        }
    }

    fun getPasswordPolicy(token: String, email: String): Flow<Resource<PasswordPolicy>> {
        return confirmationNetBoundOf {
            authService.getPasswordPolicy(token, email)
        }
    }

    /**
     * merge passes on values from both repositories in the order they arrive and completes only
     * when both flows complete.
     */
    fun getPrivateKeys(): Flow<Resource<PrivateKey>> {
        return merge(DeviceAuthRequestRepository.privateKeyFlow, QRAuthRequestRepository.privateKeyFlow)
    }

    /**
     * Any emitted resource that carries a config, whatever its status, is written to
     * loginInformation through saveServerConfig before it goes downstream.
     */
    fun getServerConfig(): Flow<Resource<ServerConfig>> {
        return flow {
            emitAll(confirmationNetBoundOf {
                authService.getServerConfig()
            }.onEach { resource ->
                resource.data?.let { saveServerConfig(it) }
            })
        }.flowOn(coroutineContext)
    }

    /**
     * Combines the verified actions of all three login methods into a single stream, in arrival
     * order.
     */
    fun getVerifiedActions(): Flow<Pair<VerifiedAction, Boolean>> {
        return merge(
            QRAuthRequestRepository.verifiedActions,
            DeviceAuthRequestRepository.verifiedActions,
            EmailAuthRequestRepository.verifiedActions
        )
    }

    fun getServerSupportedAuthMethods(): Flow<Resource<Set<LoginMethod>>> {
        return AuthRepositoryGetServerSupportedAuthMethodsClosure().observeResult()
    }

    fun getServerTime(): Flow<Resource<APIDate>> {
        return AuthRepositoryGetServerTimeClosure().observeResult()
    }

    /**
     * Handled failures are only logged, and the flow then completes without emitting an error
     * resource, so collectors just see it end. Any other throwable is rethrown to the collector.
     */
    fun getSignInCredentials(context: Context): Flow<Resource<Pair<SignInApp, List<CredentialsServiceLoginData>>>> {
        return credentialsFlow(context, this).flowOn(coroutineContext).catch { throwable ->
            when (throwable) {
                is RemoteException -> this@AuthRepository.logException(
                    "Unable to get stored login flavors from remote service", throwable
                )
                is JSONException -> this@AuthRepository.logException(
                    "JsonError while converting json string to json objects or while getting credentials.", throwable
                )
                is IllegalStateException, is JsonSyntaxException ->
                    this@AuthRepository.logWarningWithCause("Failure while getting credentials", throwable)
                else -> throw throwable
            }
        }
    }

    /** Fetches the trusted domains and writes their certificates to the cert store in [filesDir]. */
    fun initRepository(filesDir: File): Flow<Resource<Any>> =
        flow<Resource<Any>> { trustedCertsCollector(filesDir) }
            .catch { certWriteErrorHandler(it) }
            .flowOn(coroutineContext)

    fun getTrustedDomains(): Flow<Resource<List<TrustedDomain>>> {
        return confirmationNetBoundOf {
            loadTrustedDomains()
        }
    }

    /**
     * Missing code or state query parameters become "", and the default empty domain is used. The
     * flow{} wrapper delays creating the OAuth request until it is collected.
     */
    fun loginWithLink(uri: Uri, email: String): Flow<Resource<IUserInfo>> {
        return flow {
            emitAll(oAuth(uri.getQueryParameter("code") ?: "", uri.getQueryParameter("state") ?: "", email))
        }
    }

    fun checkForUpdate(): Flow<Resource<Update>> {
        return flow {
            emitAll(confirmationNetBoundOf {
                authService.checkForUpdate()
            })
        }.flowOn(coroutineContext)
    }

    /**
     * Any exception is turned into a no-network error named after the exception class, for example
     * "IOException", instead of failing the flow.
     */
    fun downloadFiles(filesDir: File): Flow<Resource<Any>> {
        return flow<Resource<Any>> {
            emitAll(confirmationNetBoundOf {
                authService.downloadFiles(filesDir.absolutePath)
            })
        }.catch { throwable ->
            emit(Resource.error(ApiConnectionUtils.noNetworkError(throwable::class.simpleName ?: "")))
        }.flowOn(coroutineContext)
    }

    /**
     * The cooldown is stopped for every verified event, including cancelled ones, which then end
     * here. Other events are sent, under mutex, to the repository that matches the stored last
     * login method. Any other method is only logged.
     */
    @Subscribe
    fun onAuthRequestVerified(event: SocketEvents.AuthRequestVerifiedEvent) {
        logDebug("<-- AuthRequestVerifiedEvent: $event")
        launchUi {
            AnotherDeviceCooldownHandler.stop()
        }
        if (event.getAction() == VerifiedAction.CANCELLED) return

        launchCoroutine {
            mutex.withLock {
                when (authRequestSettings().lastLoginMethod) {
                    LoginMethod.DEVICE -> {
                        this@AuthRepository.logDebug("Verify device")
                        DeviceAuthRequestRepository.onVerifiedEvent(event)
                    }
                    LoginMethod.QR_CODE -> {
                        this@AuthRepository.logDebug("Verify QR")
                        QRAuthRequestRepository.onVerifiedEvent(event)
                    }
                    LoginMethod.EMAIL -> {
                        this@AuthRepository.logDebug("Verify Email")
                        EmailAuthRequestRepository.onVerifiedEvent(event)
                    }
                    else -> this@AuthRepository.logDebug("Ignore AuthRequestVerified event, stored request is null.")
                }
            }
        }
    }

    @Subscribe
    fun onAuthRequestedEvent(event: SocketEvents.AuthRequestedEvent) {
        logDebug("<-- AuthRequestedEvent: $event")
        // Requests that arrive while the cooldown runs are dropped, as are events without an auth
        // secret, which return before the cooldown is started.
        if (AnotherDeviceCooldownHandler.isActive()) return

        val requestID = event.getRequestID()
        val authSecret = event.getAuthSecret() ?: return

        launchUi {
            AnotherDeviceCooldownHandler.start()
        }
        launchCoroutine {
            lastAuthRequestTime = System.currentTimeMillis()
            DeviceAuthRequestRepository.onAuthRequested(event, requestID, authSecret)
        }
    }

    @Subscribe
    fun onKeySyncMessageReceived(event: SocketEvents.KeySyncMessageReceivedEvent) {
        logDebug("<-- KeySyncMessageReceivedEvent: $event")
        // All handling happens in the closure, which runs in its own coroutine.
        launchCoroutine(block = AuthRepositoryOnKeySyncMessageReceivedClosure(event))
    }

    /**
     * Same as verify, but the request goes out only after the socket has connected.
     */
    override fun verifyAcceptOnSameDevice(data: AuthVerifyData): Flow<Resource<Boolean>> =
        preAuthenticationFlow(verifyAuthRequest(data))

    /**
     * Uses the same transform as oAuth, except that the password is passed on, so finishLogin can
     * store it if none is stored yet.
     */
    fun login(
        email: String,
        password: String,
        encrypted: Boolean = true,
        keyTransferSupport: Boolean = false,
        callable: Boolean? = true
    ): Flow<Resource<IUserInfo>> {
        val flow = confirmationNetBoundOf {
            authService.login(email, password, encrypted, keyTransferSupport, callable)
        }
        return flow.transform<Resource<APILoginResponse>, Resource<IUserInfo>> { resource ->
            val response = resource.data
            if (resource.isSuccess() && response != null) {
                saveLoginResult(resource, email, password, response.userInfo, response.clientKey)
            } else {
                emit(resource.withData(null))
            }
        }
    }

    override fun verify(data: AuthVerifyData): Flow<Resource<Boolean>> = verifyAuthRequest(data)

    override fun confirmAuthRequest(data: AuthVerifyData): Flow<Resource<Boolean>> = verifyAuthRequest(data)

    override fun rejectAuthRequest(data: AuthVerifyData): Flow<Resource<Boolean>> = verifyAuthRequest(data)

    fun verifyAuthRequest(data: AuthVerifyData): Flow<Resource<Boolean>> {
        return confirmationNetBoundOf {
            authService.verifyAuthRequest(data)
        }
    }

    /**
     * Sends a LogOutData with no device id, for this session. The local wipe, with resetAll passed
     * on, runs only after a successful response, so a failed logout leaves local data in place.
     */
    @JvmOverloads
    fun logoutAndReset(resetAll: Boolean = false, context: Context = App.getContext()) : Flow<Resource<Boolean>> {
        return object : ConfirmationNetworkBoundResource<Boolean>() {
            override suspend fun createCall(): ApiResponse<Boolean> =
                logoutCall(LogOutData())

            override suspend fun onSuccessfulResponse(successRes: Resource<Boolean>) {
                super.onSuccessfulResponse(successRes)
                ResetRepository.wipeAppData(resetAll, context)
            }
        }.fetchAsFlow()
    }
}
