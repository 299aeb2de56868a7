/*
 * Handles device-login approval in both directions. When a socket event reports that another
 * device wants to log in, its public key is looked up by auth secret. The request is then cached
 * in AuthRequestCache, and a dialog shows a key fingerprint for the user to accept or decline.
 * When this device wants to log in, requestDeviceAuthEmail waits for a temporary key pair, caches
 * the request and sends it to the auth service or the auth connection. The singleton keeps
 * authSecret and dialog so that clearActiveRequest can later remove the cached request and dismiss
 * what was shown.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin_api.connection.requestAuth
import android.content.Context
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.coroutines.firstNonCached
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.authSettings
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.keyStorage
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.connection.requestAuth
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.VerifiedAction
import de.weldetia.zennolin_api.model.auth.request.AuthRequestDevice
import de.weldetia.zennolin_api.model.auth.request.IAuthRequest
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.auth.AuthRequestData
import de.weldetia.zennolin_api.model.encrypt.AuthCommunicationKey
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.settings.Settings
import de.weldetia.zennolin.socket.SocketEvents
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.firstOrNull
import org.jetbrains.annotations.TestOnly
import java.security.KeyPair
import java.security.PrivateKey
import java.security.interfaces.RSAPublicKey
import kotlin.Pair

/**
 * A single shared instance, so authSecret, dialog and the flows are seen by every caller, and only
 * one incoming request is handled at a time.
 */
object DeviceAuthRequestRepository : BaseRepository(), IDeviceAuthRequestRepository, AuthRequestRepository {

    /**
     * When left null, both lookups fall back to AuthRepository.
     */
    @set:TestOnly
    var authRepository: IAuthRepository? = null

    /**
     * Secret of the incoming request being handled: set in handleAuthRequested, then used and
     * reset by clearActiveRequest.
     */
    var authSecret: String? = null

    /**
     * Dialog built by showAuthDialog, kept so that clearActiveRequest can dismiss it.
     */
    var dialog: AlertDialog? = null

    override val privateKeyFlow = MutableSharedFlow<Resource<PrivateKey>>()

    /**
     * requestDeviceAuthEmail waits here only when no temporary key pair is stored; with no replay,
     * only a pair emitted after it starts collecting is received.
     */
    override val keyPairFlow = MutableSharedFlow<KeyPair>()

    override val verifiedActionsFlow = MutableSharedFlow<Pair<VerifiedAction, Boolean>>()

    /**
     * The shortened fingerprint of the requesting key is what the approval dialog shows as
     * base64Chars.
     */
    internal fun fingerprint(tempPublicKey: RSAPublicKey): String =
        createFingerprint(tempPublicKey).getBase64Prefix(8)

    internal fun showAuthDialog(context: Context, request: IAuthRequest) {

        // A missing or non-RSA key gives null here, so no dialog is shown and only a warning is
        // logged.
        val tempPublicKey = (request.publicKey as? RSAPublicKey)

        tempPublicKey?.let {
            // Declining goes to RetryAuthRequest; accepting goes through acceptAuthRequest.
            dialog = LoginDialogProvider.createEmojiAuthorizedDeviceDialog(
                context = context,
                base64Chars = fingerprint(it),
                onDecline = RetryAuthRequest(request, context),
                // an approval that fails shows its own dialog (AcceptAuthRequestLambda)
                onAccept = { acceptAuthRequest(context, request) }
            ).dialog
        } ?: run {
            logWarning(this, "Missing public key, couldn't accept the request.")
        }
    }

    fun clearActiveRequest() {
        // The cached request is removed only while its secret is still known; when nothing
        // matches, nothing is removed.
        authSecret?.let { secret ->
            AuthRequestCache.getRequest(secret)?.let {
                AuthRequestCache.removeRequest(it)
            }
        }
        authSecret = null
        // Both the provider's current dialog and this object's own dialog are dismissed; either is
        // skipped when null.
        LoginDialogProvider.currentDialog?.dismiss()
        dialog?.dismiss()
    }

    fun acceptAuthRequest(context: Context, request: IAuthRequest) {
        AcceptAuthRequestLambda(request, context).acceptRequest()
    }

    suspend fun handleAuthRequested(authSecret: String, publicKeyJWK: String) {
        // A second incoming request is dropped, not queued, while any request is cached.
        if (AuthRequestCache.hasRequests()) {
            logInfo(this, "Another device login requested, abort because another request is already active.")
            return
        }

        val request = AuthRequestDevice(publicKeyJWK, authSecret)
        // The secret is stored before the lookup, so clearActiveRequest has it even when the
        // lookup result leads to the error block.
        this.authSecret = authSecret

        val resource = (authRepository ?: AuthRepository)
            .deviceByAuthSecret(authSecret, true)
            .firstNonCached()
        val resourceData = resource.data
        val authDevice = resourceData?.authDevice
        val location = resourceData?.location

        // With no current activity, the request is neither cached nor shown, and only an error is
        // logged.
        val activity = App.instance.currentActivity
        if (activity == null) {
            logError(this, "Couldn't handle auth_requested socket event because no activity was found.")
        } else {
            launchUi(
                if (resource.dataSource == DataSource.REALTIME_CACHE || resourceData == null || authDevice == null) {
                    AuthRequestErrorUiBlock(activity)
                } else {
                    // The requesting device's key and id must be attached before caching so later
                    // acceptance (and the key sync sent to that device) can use them.
                    request.communicationKey = request.publicKey?.let { AuthCommunicationKey(it) }
                    request.setDeviceID(authDevice.deviceID)

                    AuthRequestCache.cacheRequest(request)

                    AuthRequestedUiBlock(activity, authDevice, location, this, request)
                }
            )
        }
    }

    /**
     * A new device asks this one to approve its login: the requesting device's public key is
     * fetched by the auth secret and the request handled by its login method.
     */
    suspend fun onAuthRequested(event: SocketEvents.AuthRequestedEvent, requestID: Long, authSecret: String) {
        // This lookup only supplies the public key that handleAuthRequested needs; the device
        // itself is fetched there.
        val publicKeyJWK = (authRepository ?: AuthRepository)
            .deviceByAuthSecret(authSecret, false)
            .firstNonCached().data?.publicKey
        // A null or empty key ends handling, and nothing is cached.
        if (publicKeyJWK.isNullOrEmpty()) {
            logWarning(this, "No public key for auth request $requestID, dropped.")
            return
        }
        // Only device login requests are handled here; other login methods are dropped.
        when (event.loginMethod) {
            LoginMethod.DEVICE -> handleAuthRequested(authSecret, publicKeyJWK)
            else -> logWarning(this, "auth request of type ${event.loginMethod} not supported")
        }
    }

    override fun requestDeviceAuthEmail(email: String): Flow<Resource<String>> {
        return confirmLoginRequestOf {
            // The listener is registered only for as long as the key pair is awaited.
            Settings.registerEventListener(this)

            // A stored temporary pair is used first; otherwise this suspends for the next pair on
            // keyPairFlow.
            val keyPair = authSettings().tempKeyPair ?: keyPairFlow.firstOrNull()
            // Detached once the wait ends, also when no usable key pair came.
            Settings.unregisterEventListener(this)
            val publicKey = keyPair?.public
            val privateKey = keyPair?.private

            // Without both keys, the flow yields an ENCRYPTION_ERROR response and the server is
            // never contacted.
            if (publicKey == null || privateKey == null) {
                val errorMessage = "Couldn't create temporary key pair and couldn't request device login."
                logWarning(this, errorMessage)
                return@confirmLoginRequestOf ApiErrorResponse(Error(ErrorCode.ENCRYPTION_ERROR, errorMessage))
            }

            //Clear temporary keys when starting request
            authSettings().tempKeyPair = null

            val request = AuthRequestDevice(publicKey, privateKey, null, authSettings().deviceID, null, email)
            // The request is cached before sending, so its private key is already stored when the
            // server answers.
            AuthRequestCache.updateCurrentRequest(request)

            logDebug(this, "Stored new auth request.")

            // The feature flag picks the transport; both send the same device-login data built
            // from the email and the public key JWK.
            val response = if (FeatureUtils.useAuthService()) {
                RetrofitClient.authService.confirmAuthRequest(
                    AuthRequestData.createDeviceLogin(email, request.publicKeyJWK)
                )
            } else {
                ConnectionUtils.getInstance().authConn.requestAuth(
                    AuthRequestData.createDeviceLogin(email, request.publicKeyJWK)
                )
            }

            // The response data is mapped with the request's public key into the flow's String
            // result.
            response.mapData(AuthRequestResultMapper(publicKey))
        }
    }
}

/**
 * Applies transform to the response's data through ApiResponse.map.
 */
private fun <T, R> ApiResponse<T>.mapData(transform: (T) -> R): ApiResponse<R> = map { transform(it) }
