package de.weldetia.zennolin.start.common.view_model

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginData
import de.weldetia.zennolin.start.login.login_storer.model.SignInApp
import de.weldetia.zennolin_api.model.auth.AuthRequestingDevice
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.Notice
import de.weldetia.zennolin_api.model.auth.ServerConfig
import de.weldetia.zennolin_api.model.auth.TrustedDomain
import de.weldetia.zennolin_api.model.auth.Update
import de.weldetia.zennolin_api.model.auth.VerifiedAction
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.security.PrivateKey

/**
 * Contract for the authentication view model. Most calls return a LiveData of Resource, so callers
 * observe the result instead of blocking; only isTrustedUri answers synchronously and getUpdates
 * is a suspend call returning a Flow.
 */
interface AuthViewModelInterface {

    /**
     * Starts the E-Mail verification for the given user.
     *
     * @param fragment the fragment the verification is started from.
     * @param email the users E-Mail Address which is sent to the server.
     */
    fun startEmailVerification(
        fragment: BaseFragment,
        email: String
    ): LiveData<Resource<*>>

    /**
     * Starts the login process for the current user.
     *
     * @param email              The E-Mail Address of the user logging in.
     * @param password           The password associated with the users account, used to identify the user.
     * @param encrypted          Should the user login with encryption?
     * @param keyTransferSupport Whether the key transfer is supported.
     * @return a [LiveData] containing an [IUserInfo] object returned by the server. It contains information about the user.
     */
    fun login(
        email: String,
        password: String,
        encrypted: Boolean = true,
        keyTransferSupport: Boolean = false,
        callable: Boolean? = true
    ): LiveData<Resource<IUserInfo>>

    /**
     * Attempt to verify the matching key using biometric authentication
     *
     * @param fingerprintScanned The content that was scanned by the crypto object.
     * @return a [LiveData] which returns true when the matching key has been successfully verified and the user
     * login was completed, false otherwise.
     */
    fun loginWithFingerprint(fingerprintScanned: String): LiveData<Resource<Boolean>>

    /**
     * Starts the login process for the current user.
     *
     * @param authSecret      The authSecret associated with the users account, used to identify the user.
     * @param isQRCodeLogin   Is the login by QR-Code?
     */
    fun loginWithAuthSecret(
        authSecret: String,
        isQRCodeLogin: Boolean
    ): LiveData<Resource<Boolean>>


    /**
     * Runs a check with the same encrypted, callable and domain parameters that getOAuthURL takes.
     * The domain default is an empty string, not null, so implementations must handle both values.
     */
    fun check(
        keyTransferSupport: Boolean,
        encrypted: Boolean = true,
        callable: Boolean? = true,
        domain: String? = ""
    ): LiveData<Resource<Boolean>>

    /**
     * Logs the user out of the app.
     * @param resetAll If set to true, all data will be reset as well.
     * @param context to open start activity
     * @return livedata that is set to true if logout was successful.
     */
    fun clearLoginData(
        resetAll: Boolean = false,
        context: Context = App.context
    ): LiveData<Resource<Boolean>>

    /**
     * Logs the user out because the authentication is not ok.
     *
     * @param activity the current activity that must be finished.
     * @param message  the text that is displayed after the logout.
     */
    fun logoutBecauseAuthNotOk(activity: FragmentActivity, message: String? = null)

    /**
     * Overloaded Method to be called without an activity.
     *
     * @see .logoutBecauseAuthNotOk
     */
    fun logoutBecauseAuthNotOk(message: String? = null)

    /**
     * Uses the given Resource Link to log in the user.
     *
     * @param uri a Zennolin AuthResource Link
     * @param email the E-Mail Address of the user.
     */
    fun loginWithUri(uri: Uri, email: String): LiveData<Resource<IUserInfo>>

    /**
     * Imports the key-pair using the given files directory.
     */
    fun importKeyPair(filesDir: File): LiveData<Resource<Any>>

    /**
     * Get the Loginurl ( for a redirect to oauth login or sso login )
     *
     * @param email E-Mail Address of the user.
     * @param encrypted
     * @param keyTransferSupport
     * @return a [LiveData] object which returns the login URL.
     */
    fun getOAuthURL(
        email: String,
        encrypted: Boolean = true,
        keyTransferSupport: Boolean = false,
        callable: Boolean? = true,
        domain: String? = ""
    ): LiveData<Resource<String>>

    /**
     * @return all trusted domains
     */
    fun getTrustedDomains(): LiveData<Resource<List<TrustedDomain>>>

    /**
     * Declines a pending auth request identified by its authSecret; the counterpart of
     * approveAuthRequest.
     */
    fun rejectAuthRequest(authSecret: String): LiveData<Resource<Boolean>>

    /**
     * Clears stored authentication data; returns nothing to observe, so callers get no completion
     * signal.
     */
    fun clearAuthData(context: Context)

    /**
     * Looks up the login methods offered for this email. The result is a Set, so each method
     * appears at most once.
     */
    fun getAuthMethods(
        email: String,
        domain: String? = ""
    ): LiveData<Resource<Set<LoginMethod>>>

    fun getNotices(): LiveData<Resource<List<Notice>>>

    fun getPasswordPolicy(token: String, email: String): LiveData<Resource<PasswordPolicy>>

    /**
     * deviceID defaults to null, so the call is valid without naming a device.
     */
    fun cancelAuthRequest(deviceID: String? = null): LiveData<Resource<Boolean>>

    /**
     * sendDeviceInfo defaults to false, so device information is sent only when the caller asks
     * for it.
     */
    fun deviceByAuthSecret(
        authSecret: String,
        sendDeviceInfo: Boolean = false
    ): LiveData<Resource<AuthRequestingDevice>>

    fun approveAuthRequest(authSecret: String): LiveData<Resource<Boolean>>

    fun isEncryptionSetUp(): LiveData<Resource<Boolean>>

    fun getLoginMethods(): LiveData<Resource<Set<LoginMethod>>>

    fun getAuthSecret(): LiveData<Resource<String?>>

    fun getServerConfig(): LiveData<Resource<ServerConfig>>

    /**
     * Emits a plain Pair instead of a Resource, so observers get no loading or error state for
     * this value.
     */
    fun getVerifiedActionState(): LiveData<Pair<VerifiedAction, Boolean>>

    fun isTrustedUri(uri: Uri): Boolean

    fun getSignInCredentials(context: Context): LiveData<Resource<Pair<SignInApp, List<CredentialsServiceLoginData>>>>

    fun getPrivateKey(): LiveData<Resource<PrivateKey>>

    fun requestDeviceAuthEmail(email: String): LiveData<Resource<String>>

    fun isEmailKnownToServer(email: String): LiveData<Resource<Boolean>>

    fun removeDevice(deviceID: String): LiveData<Resource<Boolean>>

    fun requestEmailLogin(email: String): LiveData<Resource<Boolean>>

    fun isEmailVerified(email: String): LiveData<Resource<Boolean>>

    /**
     * Takes the same authSecret and isQRCodeLogin as loginWithAuthSecret, plus the device public
     * key and encrypted communication key needed to finish the QR login.
     */
    fun completeQrLogin(
        authSecret: String,
        devicePublicKey: String,
        encCommunicationKey: String,
        isQRCodeLogin: Boolean
    ): LiveData<Resource<Boolean>>

    /**
     * A suspend function returning a Flow, unlike the LiveData-based calls above; the Update
     * inside each Resource may be null.
     */
    suspend fun getUpdates(): Flow<Resource<Update>>
}
