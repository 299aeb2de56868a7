/*
 * Holds the editable state of the server settings screen as an observable data-binding model,
 * seeding URLs, proxy settings and switches from the stored login information when it is
 * constructed. An edit to a URL resets its check status to IDLE, and an edit to the proxy host or
 * port resets all three; each then notifies the binding. Derived getters such as the group
 * visibilities name the properties they depend on, so they are recomputed when those change.
 * Generically named properties forward to the named ones, so writes made under those names reach
 * the same setters and side effects. Companion accessors read and write the backing fields
 * directly, outside the notification path.
 */
package de.zennolin.messenger.settings.server_settings

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.about.server_settings.ProxyType
import de.weldetia.zennolin.customs.views.ServerURLCheckImageView
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.other.extensions.defaultInt
import de.weldetia.zennolin.utils.StringUtils
import de.zennolin.messenger.appconfig.AppRestrictions
import de.zennolin.messenger.settings.LoginInformation
import de.zennolin.messenger.settings.Settings

/**
 * Model, das alle für die Server Einstellungen wichtigen Views der View-Activity als Variablen enthält.
 * Bündelt die entsprechenden get und set Methoden, sodass die Activities recht schlank bleiben.
 */
class ServerSettingsUIModel(
    private var _baseURLChecked: ServerURLCheckImageView.Status = ServerURLCheckImageView.Status.IDLE,
    private var _advancedApiURLChecked: ServerURLCheckImageView.Status = ServerURLCheckImageView.Status.IDLE,
    private var _advancedPushURLChecked: ServerURLCheckImageView.Status = ServerURLCheckImageView.Status.IDLE,
    private var _authenticationChecked: Boolean = Settings.getInstance().loginInformation.isProxyAuthenticationRequired,
    private var _proxyUsernameString: String = Settings.getInstance().loginInformation.proxyUsername ?: "",
    private var _proxyPasswordString: String = Settings.getInstance().loginInformation.proxyPassword ?: "",
    private var _proxyPortError: Int? = null,
    private var _proxyHostnameError: Int? = null,
    private var _proxyUsernameError: Int? = null,
    private var _proxyPasswordError: Int? = null,
    private var _swAdvancedActivated: Boolean = Settings.getInstance().loginInformation.isUsingAdvancedURLSettings,
    private var _proxyType: ProxyType = ProxyType.NONE
) : BaseObservable() {

    /**
     * Read once at construction; the URL and proxy fields below copy their start values from it,
     * and nothing in this class writes edits back into it.
     */
    val loginInformation: LoginInformation = Settings.getInstance().loginInformation

    /**
     * Each bindable delegate is tied to a constructor backing field, so this property and the
     * companion accessors share one stored value.
     */
    @get:Bindable
    var baseURLChecked: ServerURLCheckImageView.Status by bindable(::_baseURLChecked)

    @get:Bindable
    var advancedApiURLChecked: ServerURLCheckImageView.Status by bindable(::_advancedApiURLChecked)

    @get:Bindable
    var advancedPushURLChecked: ServerURLCheckImageView.Status by bindable(::_advancedPushURLChecked)

    @get:Bindable
    var authenticationChecked: Boolean by bindable(::_authenticationChecked)

    @get:Bindable
    var proxyUsernameString: String by bindable(::_proxyUsernameString)

    @get:Bindable
    var proxyPasswordString: String by bindable(::_proxyPasswordString)

    @get:Bindable
    var proxyPortError: Int? by bindable(::_proxyPortError)

    @get:Bindable
    var proxyHostnameError: Int? by bindable(::_proxyHostnameError)

    @get:Bindable
    var proxyUsernameError: Int? by bindable(::_proxyUsernameError)

    @get:Bindable
    var proxyPasswordError: Int? by bindable(::_proxyPasswordError)

    @get:Bindable
    var swAdvancedActivated: Boolean by bindable(::_swAdvancedActivated)

    @get:Bindable
    var proxyType: ProxyType by bindable(::_proxyType)

    init {
        // This runs after loginInformation is set, because that property is declared above this
        // block; moving the block above it would read an uninitialized field. The proxyType passed
        // to the constructor is always replaced here by the stored setting.
        proxyType = detectProxyType()
    }

    /**
     * Starts from the stored server URL run through getPrefixFreeUrl with the "api." prefix.
     */
    @Bindable
    var baseUrl: String = StringUtils.getPrefixFreeUrl(loginInformation.getServerUrl(), "api.")
        set(value) {
            field = value
            // A changed address makes any earlier check result stale, so the indicator goes back
            // to IDLE before the change is announced.
            baseURLChecked = ServerURLCheckImageView.Status.IDLE
            notifyPropertyChanged(73)
        }

    @Bindable
    var advancedApiUrl: String = loginInformation.getAdvancedApiUrl()
        set(value) {
            field = value
            advancedApiURLChecked = ServerURLCheckImageView.Status.IDLE
            notifyPropertyChanged(29)
        }

    @Bindable
    var advancedPushUrl: String = loginInformation.getAdvancedPushUrl()
        set(value) {
            field = value
            advancedPushURLChecked = ServerURLCheckImageView.Status.IDLE
            notifyPropertyChanged(32)
        }

    /**
     * Shows an empty field when the stored port still equals defaultInt(), so that value never
     * appears as text.
     */
    @Bindable
    var proxyPort: String = if (loginInformation.proxyPort != defaultInt())
        loginInformation.proxyPort.toString()
    else ""
        set(value) {
            // Writing the text form of defaultInt(), for example through fourthInputText, also
            // leaves an empty field, matching the rule used for the initial value.
            field = if (value == defaultInt().toString()) {
                ""
            } else {
                value
            }

            // A proxy change affects every URL check, so all three statuses go back to IDLE, not
            // just one.
            advancedApiURLChecked = ServerURLCheckImageView.Status.IDLE
            advancedPushURLChecked = ServerURLCheckImageView.Status.IDLE
            baseURLChecked = ServerURLCheckImageView.Status.IDLE
            notifyPropertyChanged(627)
        }

    @Bindable
    var proxyHostnameText: String = loginInformation.proxyHost
        set(value) {
            field = value
            // As with the port, all three check statuses are reset because the proxy host applies
            // to every URL.
            advancedApiURLChecked = ServerURLCheckImageView.Status.IDLE
            advancedPushURLChecked = ServerURLCheckImageView.Status.IDLE
            baseURLChecked = ServerURLCheckImageView.Status.IDLE
            notifyPropertyChanged(623)
        }

    private fun detectProxyType() : ProxyType {
        // Order settles ties: with auto-detect enabled the result is AUTO even if a proxy is also
        // configured, and NONE comes only when neither flag is set.
        return when {
            loginInformation.isProxyAutoDetectEnabled -> ProxyType.AUTO
            loginInformation.isProxyConfigured -> ProxyType.HTTP
            else -> ProxyType.NONE
        }
    }

    /**
     * The dependency on proxyType makes this recompute whenever proxyType notifies; it is visible
     * only for HTTP, so AUTO and NONE hide it.
     */
    @Bindable("proxyType")
    fun getSecondGroupVisibility(): Int = (proxyType == ProxyType.HTTP).toVisibility()

    @Bindable("proxyType")
    fun getAutoCompleteText(): CharSequence = proxyType.toString()

    /**
     * Counterpart of getAutoCompleteText: the name shown in the view is parsed back through
     * ProxyType.fromString.
     */
    fun setAutoCompleteText(typename: CharSequence) {
        // Goes through the proxyType setter, so the visibilities that depend on proxyType refresh
        // after a selection.
        proxyType = ProxyType.fromString(typename.toString())
    }

    @Bindable
    fun isFeatureEnabled() : Boolean {
        // Read from the feature settings on every call rather than from loginInformation, and it
        // declares no dependency on other properties here.
        return de.weldetia.zennolin.settings.Settings.getInstance().featureSettings.isFeatureFlagEnabled
    }

    @Bindable("swAdvancedActivated")
    fun getFirstGroupVisibility(): Int {
        return swAdvancedActivated.toVisibility()
    }

    @Bindable("proxyType", "authenticationChecked")
    fun getThirdGroupVisibility(): Int {
        // Both conditions must hold: AUTO with authentication checked still gives hidden, and so
        // does HTTP with authentication unchecked.
        return (proxyType == ProxyType.HTTP && authenticationChecked).toVisibility()
    }

    @Bindable
    fun getFirstTextViewVisibility(): Int {
        // Always visible and depends on no other property.
        return true.toVisibility()
    }

    @Bindable("swAdvancedActivated")
    fun isThirdUrlCheckEnabled(): Boolean {
        // Enabled only while the advanced switch is off, the inverse of the condition in
        // getFirstGroupVisibility.
        return !swAdvancedActivated
    }

    /** Proxy host and port come from the app restrictions; notifyDefaultChanged tells the binding. */
    @Bindable
    fun isInputDisabled(): Boolean = AppRestrictions.isAppRestrictionsEnabled() && AppRestrictions.settings.isProxyEnabled

    fun notifyDefaultChanged() {
        // Announces a single property id; other bindables are not refreshed by this call.
        notifyPropertyChanged(51)
    }

    // The names the server settings binding reads and writes
    var isCheckBoxChecked: Boolean get() = authenticationChecked; set(value) { authenticationChecked = value }
    var isSwitchChecked: Boolean get() = swAdvancedActivated; set(value) { swAdvancedActivated = value }
    /**
     * Writes go through the named setters, so writing an input text resets its check status and
     * notifies just as writing the named property would.
     */
    var firstInputText: String get() = advancedApiUrl; set(value) { advancedApiUrl = value }
    var secondInputText: String get() = proxyHostnameText; set(value) { proxyHostnameText = value }
    var thirdInputText: String get() = proxyPasswordString; set(value) { proxyPasswordString = value }
    var fourthInputText: String get() = proxyPort; set(value) { proxyPort = value }
    var fifthInputText: String get() = proxyUsernameString; set(value) { proxyUsernameString = value }
    var sixthInputText: String get() = advancedPushUrl; set(value) { advancedPushUrl = value }
    var seventhInputText: String get() = baseUrl; set(value) { baseUrl = value }
    val firstUrlCheckStatus: ServerURLCheckImageView.Status get() = advancedApiURLChecked
    val secondUrlCheckStatus: ServerURLCheckImageView.Status get() = advancedPushURLChecked
    val thirdUrlCheckStatus: ServerURLCheckImageView.Status get() = baseURLChecked
    /**
     * Read-only views of the error fields; the errors themselves are set through the named
     * properties or the companion writers.
     */
    val secondLayoutError: Int? get() = proxyHostnameError
    val fourthLayoutError: Int? get() = proxyPasswordError
    val fifthLayoutError: Int? get() = proxyPortError
    val sixthLayoutError: Int? get() = proxyUsernameError

    /**
     * Plain access to the backing fields, for the property references of this package. A null
     * written to a non-null field stores the field's empty default.
     */
    companion object {
        /**
         * These touch the backing fields without passing through the bindable delegates or
         * notifyPropertyChanged, so this code tells no observer about a value written here.
         */
        @JvmStatic fun readSwAdvancedActivated(model: ServerSettingsUIModel): Boolean = model._swAdvancedActivated
        @JvmStatic fun writeSwAdvancedActivated(model: ServerSettingsUIModel, value: Boolean) { model._swAdvancedActivated = value }
        @JvmStatic fun readProxyPassword(model: ServerSettingsUIModel): String = model._proxyPasswordString
        @JvmStatic fun writeProxyPassword(model: ServerSettingsUIModel, value: String?) { model._proxyPasswordString = value ?: "" }
        @JvmStatic fun readProxyUsername(model: ServerSettingsUIModel): String = model._proxyUsernameString
        @JvmStatic fun writeProxyUsername(model: ServerSettingsUIModel, value: String?) { model._proxyUsernameString = value ?: "" }
        @JvmStatic fun readProxyPortError(model: ServerSettingsUIModel): Int? = model._proxyPortError
        @JvmStatic fun writeProxyPortError(model: ServerSettingsUIModel, value: Int?) { model._proxyPortError = value }
        @JvmStatic fun readProxyUsernameError(model: ServerSettingsUIModel): Int? = model._proxyUsernameError
        @JvmStatic fun writeProxyUsernameError(model: ServerSettingsUIModel, value: Int?) { model._proxyUsernameError = value }
        @JvmStatic fun readProxyType(model: ServerSettingsUIModel): ProxyType = model._proxyType
        /**
         * A null proxy type becomes NONE, the same value the constructor default gives.
         */
        @JvmStatic fun writeProxyType(model: ServerSettingsUIModel, value: ProxyType?) { model._proxyType = value ?: ProxyType.NONE }
    }
}
