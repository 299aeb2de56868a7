/*
 * Holds the login main page's state as observable values for Android data binding: which login
 * buttons show, their texts, the typed password, its error and which login method is running. Raw
 * values live in the constructor parameters and are reached through delegating bindable
 * properties. Derived getters name the properties they depend on, so the binding re-reads them
 * when those change. create() builds the starting state from the offered methods, the auth
 * settings and feature flags. Setting progress and later calling clearProgress() switch the
 * loading display, and because progress holds one value, at most one button shows loading at a
 * time.
 */
package de.weldetia.zennolin.start.login.main_page.models

import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.toErrorVisibility
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.other.extensions.loadingTextRes
import de.weldetia.zennolin.other.extensions.authSettings
import de.weldetia.zennolin.other.extensions.settings
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.auth.LoginMethod

// The private constructor values back the bindable properties declared below.
data class LoginMainUIModel(
    internal var _password: String = "",
    internal var _passwordErrorText: String? = null,
    private var _loginPasswordButtonEnabled: Boolean = _password.isNotBlank(),
    private var _loginPasswordButtonVisible: Boolean = false,
    @StringRes private var _loginPasswordText: Int = R.string.login_with_password,
    private var _loginOAuthButtonVisible: Boolean = false,
    private var _loginEmailButtonVisible: Boolean = false,
    private var _loginDeviceButtonVisible: Boolean = false,
    internal var _resetPasswordButtonVisible: Boolean = true,
    internal var _progress: LoginMethod? = null
) : BaseObservable() {

    /**
     * Each property below reads and writes its underscore-prefixed constructor value through
     * delegatedBindable. Being a data class, equality and copy() cover only those constructor
     * values.
     */
    @get:Bindable
    var password: String by delegatedBindable(::_password)

    @get:Bindable
    var passwordErrorText: String? by delegatedBindable(::_passwordErrorText)

    @get:Bindable
    var loginPasswordButtonEnabled: Boolean by delegatedBindable(::_loginPasswordButtonEnabled)

    @get:Bindable
    var loginPasswordButtonVisible: Boolean by delegatedBindable(::_loginPasswordButtonVisible)

    @get:Bindable
    var loginPasswordText: Int by delegatedBindable(::_loginPasswordText)

    @get:Bindable
    var loginOAuthButtonVisible: Boolean by delegatedBindable(::_loginOAuthButtonVisible)

    @get:Bindable
    var loginEmailButtonVisible: Boolean by delegatedBindable(::_loginEmailButtonVisible)

    @get:Bindable
    var loginDeviceButtonVisible: Boolean by delegatedBindable(::_loginDeviceButtonVisible)

    @get:Bindable
    var resetPasswordButtonVisible: Boolean by delegatedBindable(::_resetPasswordButtonVisible)

    /**
     * Holds the login method currently running, or null when none is; every isXProgress getter and
     * button text below is derived from it.
     */
    @get:Bindable
    var progress: LoginMethod? by delegatedBindable(::_progress)

    @get:Bindable("progress")
    val isRegularProgress: Boolean get() = progress == LoginMethod.REGULAR

    @get:Bindable("progress")
    val isOAuthProgress: Boolean get() = progress == LoginMethod.OAUTH

    @get:Bindable("progress")
    val isEmailProgress: Boolean get() = progress == LoginMethod.EMAIL

    @get:Bindable("progress")
    val isDeviceProgress: Boolean get() = progress == LoginMethod.DEVICE

    /**
     * Derived from the error text alone: any non-null text, even an empty one, counts as an error.
     */
    @get:Bindable("passwordErrorText")
    val passwordErrorVisibility get() = (passwordErrorText != null).toErrorVisibility()

    @Bindable("passwordErrorText")
    fun getPasswordErrorColor(): Int =
        if (passwordErrorText != null) R.color.login_error_color else R.color.stash_colorPrimary

    /**
     * Password login is blocked while a REGULAR login runs. Otherwise it follows
     * loginPasswordButtonEnabled, which is set once at construction from whether _password is
     * non-blank; create() passes no password, so it starts false.
     */
    @Bindable("progress", "loginPasswordButtonEnabled")
    fun getIsPasswordLoginEnabled() = !isRegularProgress && loginPasswordButtonEnabled

    /**
     * While REGULAR progress runs, the label becomes the loading text; otherwise it is the label
     * chosen in create(), either log_in or login_with_password.
     */
    @Bindable("progress", "loginPasswordText")
    fun getDisplayedPasswordText() = if (isRegularProgress) loadingTextRes() else loginPasswordText

    /**
     * The OAuth, e-mail and device labels follow the same pattern: the loading text only while
     * their own method is in progress.
     */
    @Bindable("progress")
    fun getOauthButtonText() = if (isOAuthProgress) loadingTextRes() else R.string.login_with_oauth

    @Bindable("progress")
    fun getEmailButtonText() = if (isEmailProgress) loadingTextRes() else R.string.login_with_email

    @Bindable("progress")
    fun getDeviceButtonText() = if (isDeviceProgress) loadingTextRes() else R.string.login_with_device

    @get:Bindable("loginPasswordButtonVisible")
    val passwordButtonVisibility get() = loginPasswordButtonVisible.toVisibility()

    @get:Bindable("loginOAuthButtonVisible")
    val oauthButtonVisibility get() = loginOAuthButtonVisible.toVisibility()

    @get:Bindable("loginEmailButtonVisible")
    val emailButtonVisibility get() = loginEmailButtonVisible.toVisibility()

    @get:Bindable("loginDeviceButtonVisible")
    val deviceButtonVisibility get() = loginDeviceButtonVisible.toVisibility()

    @get:Bindable("resetPasswordButtonVisible")
    val resetPasswordButtonVisibility get() = resetPasswordButtonVisible.toVisibility()


    // The page's binding reads the password input as loginName and its buttons top-down as
    // quaternary (password), tertiary, secondary and primary (device, e-mail and OAuth login)
    // and quinary (password reset).
    var loginName: String
        get() = password
        set(value) {
            password = value
        }
    val errorText: String? get() = passwordErrorText

    /**
     * The slot getters only forward to the derived values above, so they change whenever those do.
     */
    val quaternaryButtonResource: Int get() = getDisplayedPasswordText()
    val quaternaryButtonText: Int get() = quaternaryButtonResource
    val quaternaryButtonVisibility: Int get() = passwordButtonVisibility
    val isQuaternaryButtonEnabled: Boolean get() = getIsPasswordLoginEnabled()
    val isQuaternaryButtonLoading: Boolean get() = isRegularProgress

    val primaryButtonResource: Int get() = getOauthButtonText()
    val primaryButtonText: Int get() = primaryButtonResource
    val primaryButtonVisibility: Int get() = oauthButtonVisibility
    val isPrimaryButtonLoading: Boolean get() = isOAuthProgress

    val secondaryButtonResource: Int get() = getEmailButtonText()
    val secondaryButtonText: Int get() = secondaryButtonResource
    val secondaryButtonVisibility: Int get() = emailButtonVisibility
    val isSecondaryButtonLoading: Boolean get() = isEmailProgress

    val tertiaryButtonResource: Int get() = getDeviceButtonText()
    val tertiaryButtonText: Int get() = tertiaryButtonResource
    val tertiaryButtonVisibility: Int get() = deviceButtonVisibility
    val isTertiaryButtonLoading: Boolean get() = isDeviceProgress

    /**
     * The reset slot always shows the same text, is enabled exactly when it is visible and never
     * shows loading.
     */
    val quinaryButtonResource: Int get() = R.string.login_password_reset_title
    val quinaryButtonText: Int get() = quinaryButtonResource
    val quinaryButtonVisibility: Int get() = resetPasswordButtonVisibility
    val isQuinaryButtonEnabled: Boolean get() = resetPasswordButtonVisible
    val isQuinaryButtonLoading: Boolean get() = false

    companion object {

        /**
         * A getter, so authSettings() is read again on every access, including several times
         * within one create() call.
         */
        private val allowedMethods
            get() = authSettings().authMethods

        fun create(loginMethods: Collection<LoginMethod>): LoginMainUIModel {
            // Password login shows when the server offers REGULAR or LDAP and that method is
            // allowed, where an empty allowed list allows everything.
            val isPasswordVisible =
                loginMethods.contains(LoginMethod.REGULAR) && (allowedMethods.contains(LoginMethod.REGULAR) || allowedMethods.isEmpty())
                        || loginMethods.contains(LoginMethod.LDAP) && (allowedMethods.contains(LoginMethod.LDAP) || allowedMethods.isEmpty())
            // LDAP decides the label even if REGULAR is also offered; for example, offering
            // {REGULAR, LDAP} gives log_in.
            val passwordTextId = if (loginMethods.contains(LoginMethod.LDAP)) R.string.log_in else R.string.login_with_password
            // OAuth uses the same rule as password: offered, and either allowed or the allowed
            // list is empty.
            val isOAuthVisible = loginMethods.contains(LoginMethod.OAUTH) && (allowedMethods.contains(LoginMethod.OAUTH) || allowedMethods.isEmpty())
            // E-mail and device need an explicit entry in the allowed list plus an enabled feature
            // flag. With offered {REGULAR, EMAIL} and an empty allowed list, password shows but
            // e-mail stays hidden.
            val isEmailVisible = loginMethods.contains(LoginMethod.EMAIL) && allowedMethods.contains(LoginMethod.EMAIL) && FeatureUtils.isEnabled("MEGOLM_LOGIN_EMAIL")
            val isDeviceVisible = loginMethods.contains(LoginMethod.DEVICE) && allowedMethods.contains(LoginMethod.DEVICE) && FeatureUtils.isEnabled("MEGOLM_LOGIN_DEVICE")
            return LoginMainUIModel(
                _loginPasswordButtonVisible = isPasswordVisible,
                _loginPasswordText = passwordTextId,
                _loginOAuthButtonVisible = isOAuthVisible,
                _loginEmailButtonVisible = isEmailVisible,
                _loginDeviceButtonVisible = isDeviceVisible
            )
        }
    }

    /**
     * Resetting progress to null turns every isXProgress false, so all labels revert and password
     * login again depends only on loginPasswordButtonEnabled.
     */
    fun clearProgress() {
        progress = null
    }
}
