/*
 * Adapts the authentication repositories to screen code, turning each repository Flow into
 * LiveData through asLiveData so results follow the observer's lifecycle. Almost every method
 * passes its arguments straight to a singleton repository (AuthRepository, the QR, email and
 * device request repositories, ResetRepository or RegisterRepository) and returns that flow
 * wrapped in Resource. Login requests identified by an auth secret all go through
 * AuthRepository.verifyAuthRequest; they differ only in how the AuthVerifyData is built. The only
 * state held here is four nullable UI models. Each call builds a new LiveData, so observing the
 * result of a second call starts a second repository request.
 */
package de.weldetia.zennolin.start.common.view_model

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.start.common.repos.DeviceAuthRequestRepository
import de.weldetia.zennolin.start.common.repos.EmailAuthRequestRepository
import de.weldetia.zennolin.start.common.repos.QRAuthRequestRepository
import de.weldetia.zennolin.start.common.repos.ResetRepository
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginData
import de.weldetia.zennolin.start.login.login_storer.model.SignInApp
import de.weldetia.zennolin.start.login.main_page.models.LoginMainUIModel
import de.weldetia.zennolin.start.login.models.LoginEmailUIModel
import de.weldetia.zennolin.start.login.oauth.OAuthHandler
import de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetUIModel
import de.weldetia.zennolin.start.login.start_page.models.LoginStartUIModel
import de.weldetia.zennolin.start.registration.common.repos.RegisterRepository
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.auth.AuthRequestingDevice
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.Notice
import de.weldetia.zennolin_api.model.auth.ServerConfig
import de.weldetia.zennolin_api.model.auth.TrustedDomain
import de.weldetia.zennolin_api.model.auth.Update
import de.weldetia.zennolin_api.model.auth.VerifiedAction
import de.weldetia.zennolin_api.model.auth.VerifyAction
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.File
import java.security.PrivateKey

class AuthViewModel : BaseViewModel(), AuthViewModelInterface {

    /**
     * These four screen models start as null and no method in this class reads or writes them.
     * They live as long as the view model, so code that reads them must handle null until some
     * screen has assigned them.
     */
    var mainUIModel : LoginMainUIModel? = null
    var startUIModel : LoginStartUIModel? = null
    var passwordResetUIModel : LoginPasswordResetUIModel? = null
    var emailUIModel : LoginEmailUIModel? = null

    override fun completeQrLogin(
        authSecret: String,
        devicePublicKey: String,
        encCommunicationKey: String,
        isQRCodeLogin: Boolean
    ): LiveData<Resource<Boolean>> {
        // Builds the accept request with the createAcceptLogin factory, which also carries the
        // device public key and the encrypted communication key. approveAuthRequest and
        // loginWithAuthSecret build a plain AuthVerifyData instead.
        return AuthRepository.verifyAuthRequest(
            AuthVerifyData.createAcceptLogin(
                authSecret,
                devicePublicKey,
                encCommunicationKey,
                isQRCodeLogin
            )
        ).asLiveData()
    }

    override fun getSignInCredentials(context: Context): LiveData<Resource<Pair<SignInApp, List<CredentialsServiceLoginData>>>> {
        return AuthRepository.getSignInCredentials(context).asLiveData()
    }

    override fun clearLoginData(
        resetAll: Boolean,
        context: Context
    ): LiveData<Resource<Boolean>> {
        // resetAll is passed through unchanged; this method does not decide how much gets cleared.
        return AuthRepository.logoutAndReset(resetAll, context).asLiveData()
    }

    override fun getPrivateKey(): LiveData<Resource<PrivateKey>> {
        return AuthRepository.getPrivateKeys().asLiveData()
    }

    /**
     * Goes to the QR repository rather than AuthRepository, because the fingerprint comes from a
     * scanned code.
     */
    override fun loginWithFingerprint(fingerprintScanned: String): LiveData<Resource<Boolean>> {
        return QRAuthRequestRepository.verifyAcceptScannedFingerprint(fingerprintScanned).asLiveData()
    }

    /**
     * Asks which login methods apply to one email, optionally within a domain. getLoginMethods
     * further down asks for the methods the server supports without naming a user.
     */
    override fun getAuthMethods(
        email: String,
        domain: String?
    ): LiveData<Resource<Set<LoginMethod>>> {
        return AuthRepository.getLoginMethods(email, domain).asLiveData()
    }

    /**
     * Runs without returning a result, so the caller cannot observe whether the reset finished or
     * failed.
     */
    override fun clearAuthData(context: Context) {
        ResetRepository.disconnectAndReset(context)
    }

    override fun getOAuthURL(
        email: String,
        encrypted: Boolean,
        keyTransferSupport: Boolean,
        callable: Boolean?,
        domain: String?
    ): LiveData<Resource<String>> {
        return AuthRepository.getOAuthLoginUrl(
            email,
            encrypted,
            keyTransferSupport,
            callable,
            domain
        ).asLiveData()
    }

    override fun getTrustedDomains(): LiveData<Resource<List<TrustedDomain>>> {
        return AuthRepository.getTrustedDomains().asLiveData()
    }

    override fun cancelAuthRequest(deviceID: String?): LiveData<Resource<Boolean>> {
        return AuthRepository.cancelAuthRequest(deviceID).asLiveData()
    }

    override fun requestEmailLogin(email: String): LiveData<Resource<Boolean>> {
        return EmailAuthRequestRepository.requestEmailLogin(email).asLiveData()
    }

    override fun getNotices(): LiveData<Resource<List<Notice>>> {
        return AuthRepository.getNotices().asLiveData()
    }

    /**
     * Unlike the other methods this one suspends and returns the raw Flow. The caller must collect
     * it in its own coroutine scope, and no lifecycle stops the collection for it.
     */
    override suspend fun getUpdates(): Flow<Resource<Update>> {
        return AuthRepository.checkForUpdate()
    }

    override fun loginWithUri(uri: Uri, email: String): LiveData<Resource<IUserInfo>> {
        return AuthRepository.loginWithLink(uri, email).asLiveData()
    }

    /**
     * Builds the denial through createDenyLogin and passes false as its second argument. The
     * accept paths build their requests differently.
     */
    override fun rejectAuthRequest(authSecret: String): LiveData<Resource<Boolean>> {
        return AuthRepository.verifyAuthRequest(
            AuthVerifyData.createDenyLogin(
                authSecret, false
            )
        ).asLiveData()
    }

    override fun deviceByAuthSecret(
        authSecret: String,
        sendDeviceInfo: Boolean
    ): LiveData<Resource<AuthRequestingDevice>> {
        return AuthRepository.deviceByAuthSecret(authSecret, sendDeviceInfo).asLiveData()
    }

    /**
     * The result carries a String.
     */
    override fun requestDeviceAuthEmail(email: String): LiveData<Resource<String>> {
        return DeviceAuthRequestRepository.requestDeviceAuthEmail(email).asLiveData()
    }

    override fun isEncryptionSetUp(): LiveData<Resource<Boolean>> {
        return AuthRepository.getPrivateKeyState().asLiveData()
    }

    override fun isEmailKnownToServer(email: String): LiveData<Resource<Boolean>> {
        return RegisterRepository.isEmailInUse(email).asLiveData()
    }

    override fun getPasswordPolicy(token: String, email: String): LiveData<Resource<PasswordPolicy>> {
        return AuthRepository.getPasswordPolicy(token, email).asLiveData()
    }

    /**
     * The OAuthHandler is created inside the flow builder, so it is only built once the LiveData
     * gets an active observer. It receives both the fragment and this view model. The flow emits
     * exactly one value, the result of resolveOAuthLogin, and its type is Resource<*>, so
     * observers must check the concrete payload themselves.
     */
    override fun startEmailVerification(fragment: BaseFragment, email: String): LiveData<Resource<*>> {
        return flow {
            val resolver = OAuthHandler(fragment, this@AuthViewModel)
            emit(resolver.resolveOAuthLogin(email))
        }.asLiveData()
    }

    /**
     * Two overloads exist: this one gives the repository an activity to act on, and the one below
     * passes only the message to a repository entry point meant for calls from an activity.
     */
    override fun logoutBecauseAuthNotOk(activity: FragmentActivity, message: String?) {
        AuthRepository.handleAuthNotOk(activity, message)
    }

    override fun logoutBecauseAuthNotOk(message: String?) {
        AuthRepository.handleAuthNotOkFromActivity(message)
    }

    override fun removeDevice(deviceID: String): LiveData<Resource<Boolean>> {
        return AuthRepository.logoutDevice(deviceID).asLiveData()
    }

    /**
     * Named getAuthSecret, but it starts a QR login request and yields its secret. The secret can
     * be null inside a successful Resource.
     */
    override fun getAuthSecret(): LiveData<Resource<String?>> {
        return QRAuthRequestRepository.requestQrLogin().asLiveData()
    }

    /**
     * Accepts the request with the QR flag passed by name and leaves every other AuthVerifyData
     * field at its default. approveAuthRequest below does the same without setting the flag.
     */
    override fun loginWithAuthSecret(
        authSecret: String,
        isQRCodeLogin: Boolean
    ): LiveData<Resource<Boolean>> {
        return AuthRepository.verifyAuthRequest(
            AuthVerifyData(
                authSecret,
                VerifyAction.ACCEPT,
                isQRCodeLogin = isQRCodeLogin
            )
        ).asLiveData()
    }

    override fun check(
        keyTransferSupport: Boolean,
        encrypted: Boolean,
        callable: Boolean?,
        domain: String?
    ): LiveData<Resource<Boolean>> {
        return AuthRepository.checkServerSupport(
            keyTransferSupport,
            encrypted,
            callable,
            domain
        ).asLiveData()
    }

    /**
     * Despite its name, this method delegates to downloadFiles with the app's files directory. The
     * Resource<Any> payload gives observers no type to rely on.
     */
    override fun importKeyPair(filesDir: File): LiveData<Resource<Any>> {
        return AuthRepository.downloadFiles(filesDir).asLiveData()
    }

    /**
     * Unlike the other results, this one is not wrapped in Resource, so observers get no loading
     * or error state, only pairs of an action and a flag.
     */
    override fun getVerifiedActionState(): LiveData<Pair<VerifiedAction, Boolean>> {
        return AuthRepository.getVerifiedActions().asLiveData()
    }

    override fun getLoginMethods(): LiveData<Resource<Set<LoginMethod>>> {
        return AuthRepository.getServerSupportedAuthMethods().asLiveData()
    }

    override fun getServerConfig(): LiveData<Resource<ServerConfig>> {
        return AuthRepository.getServerConfig().asLiveData()
    }

    override fun approveAuthRequest(authSecret: String): LiveData<Resource<Boolean>> {
        return AuthRepository.verifyAuthRequest(
            AuthVerifyData(
                authSecret,
                VerifyAction.ACCEPT
            )
        ).asLiveData()
    }

    override fun isEmailVerified(email: String): LiveData<Resource<Boolean>> {
        return AuthRepository.isEmailVerified(email).asLiveData()
    }

    override fun login(
        email: String,
        password: String,
        encrypted: Boolean,
        keyTransferSupport: Boolean,
        callable: Boolean?
    ): LiveData<Resource<IUserInfo>> {
        return AuthRepository.login(
            email,
            password,
            encrypted,
            keyTransferSupport,
            callable
        ).asLiveData()
    }

    override fun isTrustedUri(uri: Uri): Boolean {
        log("uri: %s", uri.toString())
        return uri.host?.let { host ->
            return@let host == "app.messenger.example"
        } ?: false
    }

}
