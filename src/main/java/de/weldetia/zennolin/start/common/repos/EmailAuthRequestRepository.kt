/*
 * Handles email login requests: starting one, answering an incoming one, and reacting once the
 * server reports it verified. startEmailAuth either accepts at once, when this device made the
 * last email login, or shows an accept/deny dialog through handleAuthRequested. Both answers go
 * through acceptOnSameDevice or denyRequest, which run the verify call on an IO coroutine and
 * switch to the UI only to report failures. When authRepository is set, it replaces AuthRepository
 * for these calls, and alertDialog holds the dialog last shown. processVerifiedEvent then opens
 * AppInitializeActivity and disconnects the socket.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource.Companion.confirmationNetBoundOf
import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AlertDialog

import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.firstNonCached
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.authRequestSettings
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin.start.AppInitializeActivity
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.VerifiedAction
import de.weldetia.zennolin_api.model.auth.VerifyAction
import de.weldetia.zennolin_api.model.auth.request.AuthRequestEmail
import de.weldetia.zennolin_api.model.auth.request.IAuthRequest
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo

import java.security.KeyPair
import java.security.PrivateKey

import kotlin.Pair

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

import org.jetbrains.annotations.TestOnly

object EmailAuthRequestRepository : BaseRepository(), AuthRequestRepository {

    /**
     * Returns the current Activity
     */
    private val activity: Activity?
        get() = App.currentActivity().also {
            // Only logs; null is still returned, and callers use ?.let, so nothing is shown
            // without an Activity.
            if (it == null) logError("Couldn't find an active Activity")
        }

    /**
     * When null, each verify call falls back to the AuthRepository object; only the setter is
     * test-only.
     */
    var authRepository: IAuthRepository? = null
        @TestOnly set

    /**
     * Kept so that the next incoming request can dismiss this dialog before creating its own.
     */
    var alertDialog: AlertDialog? = null

    /**
     * Emits the results of a verify request
     */
    override val verifiedActionsFlow: MutableSharedFlow<Pair<VerifiedAction, Boolean>> = MutableSharedFlow()

    /**
     * Emits the private key
     */
    override val privateKeyFlow: MutableSharedFlow<Resource<PrivateKey>> = MutableSharedFlow()

    /**
     * Emits key pairs
     */
    override val keyPairFlow: MutableSharedFlow<KeyPair> = MutableSharedFlow()

    /**
     * onSameDevice true sends verifyAcceptOnSameDevice instead of verify; both send ACCEPT verify
     * data. The dialog's accept button uses the default false.
     */
    fun acceptOnSameDevice(request: IAuthRequest, onSameDevice: Boolean = false) {
        launchIO {
            val repo = authRepository ?: AuthRepository
            val result = (
                when (onSameDevice) {
                    true -> repo.verifyAcceptOnSameDevice(request.createVerifyData(VerifyAction.ACCEPT))
                    else -> repo.verify(request.createVerifyData(VerifyAction.ACCEPT))
                }
            ).firstNonCached()
            when {
                // A result without data counts as a failure, the same as an error, and the login
                // dialog is shown again on the UI.
                result.isError() || result.data == null -> {
                    launchUi {
                        activity?.let {
                            LoginDialogProvider.showLoginDialog(it)
                        }
                    }
                }
                else -> this@EmailAuthRequestRepository.logInfo("Email login was verified.")
            }
        }
    }

    fun denyRequest(request: IAuthRequest) {
        launchIO {
            val repo = authRepository ?: AuthRepository
            val result = (repo.verify(request.createVerifyData(VerifyAction.DENY))).firstNonCached()
            // Only a failure is reported, as a toast; a successful deny does nothing further here.
            if (result.isError() || result.data == null) {
                launchUi {
                    activity?.let { context ->
                        context.showToast(R.string.auth_request_reject_error)
                    }
                }
            }
        }
    }

    @TestOnly
    fun handleAuthRequested(
        request: IAuthRequest,
        activity: Activity? = App.currentActivity()
    ) {
        // The parameter defaults to the current Activity but can be passed directly; without one
        // the request is neither cached nor shown.
        if (activity == null) {
            logError("Couldn't handle auth_requested socket event because no activity was found.")
            return
        }
        // The request is cached before any dialog exists, whether or not the user later answers
        // it.
        AuthRequestCache.cacheRequest(request)
        launchUi {
            // Both the previous email dialog and any DeviceAuthRequestRepository dialog are
            // dismissed before the new dialog replaces alertDialog.
            alertDialog?.dismiss()
            DeviceAuthRequestRepository.dialog?.dismiss()

            alertDialog = LoginDialogProvider.createAuthRequestedDialog(
                activity,
                { acceptOnSameDevice(request) },
                { denyRequest(request) }
            )
        }
    }

    fun startEmailAuth(authSecret: String, deviceID: String) {
        // Example: the stored lastDeviceId is "A" and lastLoginMethod is EMAIL; then deviceID "A"
        // is accepted without a dialog, while deviceID "B", or any other stored method, shows the
        // dialog.
        if (authRequestSettings().lastDeviceId == deviceID && authRequestSettings().lastLoginMethod == LoginMethod.EMAIL) {
            acceptOnSameDevice(
                AuthRequestEmail(deviceID, authSecret),
                onSameDevice = true
            )
        } else {
            handleAuthRequested(
                AuthRequestEmail(deviceID, authSecret)
            )
        }
    }

    /**
     * Wraps a SendEmailAuthRequest for the given address in confirmationNetBoundOf and returns
     * that flow unchanged.
     */
    fun requestEmailLogin(email: String): Flow<Resource<Boolean>> {
        return confirmationNetBoundOf(
            onCreateCall = SendEmailAuthRequest(
                email = email
            )
        )
    }

    /**
     * The event's contents are not read; without an Activity the method returns early, and the
     * socket stays connected.
     */
    override suspend fun processVerifiedEvent(event: SocketEvents.AuthRequestVerifiedEvent) {
        val context = App.currentActivity()
        if (context == null) {
            logError("Couldn't initialize App, no activity found")
            return
        }
        context.startActivity(Intent(context, AppInitializeActivity::class.java))
        // Runs only after startActivity has been called, which makes the disconnect the last step.
        Socket.disconnect()
    }
}
