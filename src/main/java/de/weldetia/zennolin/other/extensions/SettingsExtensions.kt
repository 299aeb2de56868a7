package de.weldetia.zennolin.other.extensions

import de.weldetia.zennolin.settings.CompanySettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.settings.UserInformation
import de.zennolin.messenger.settings.customSetting

/**
 * The company's settings in the app's settings store, read on every call, so nothing is cached here.
 */
fun getCompanySettings(): de.zennolin.messenger.settings.CompanySettings =
    de.zennolin.messenger.settings.Settings.getInstance().companySettings

/**
 * Throws if user information is unavailable, since the result is a non-null Long.
 */
fun getCurrentUserId(): Long = getUserInformation().userId

fun getUserInformation(): UserInformation = Settings.getInstance().userInformation

// The app's settings and their parts, read from the Settings instance on every call. Most come both as a function
// and as a property, since callers use both forms.

fun settings(): Settings = Settings.getInstance()

@get:JvmName("settingsValue")
val settings: Settings get() = Settings.getInstance()

fun getSettings(): Settings = Settings.getInstance()

fun currentSettings(): Settings = Settings.getInstance()

fun accountSettings(): de.weldetia.zennolin.settings.AccountSettings = settings.accountSettings

fun accountSettingsInstance(): de.weldetia.zennolin.settings.AccountSettings = settings.accountSettings

val appStatusSettings: de.weldetia.zennolin.settings.AppStatusSettings get() = settings.appStatusSettings

fun companySettings(): CompanySettings = settings.companySettings

@get:JvmName("companySettingsValue")
val companySettings: CompanySettings get() = settings.companySettings

fun userSettings() = settings.userSettings

fun notificationSettings(): de.weldetia.zennolin.settings.NotificationSettings = settings.notificationSettings

fun privacySettings(): de.weldetia.zennolin.settings.PrivacySettings = settings.privacySettings

fun themeSettings(): de.zennolin.messenger.settings.ThemeSettings =
    de.zennolin.messenger.settings.Settings.getInstance().themeSettings

fun themeSettingsInstance(): de.weldetia.zennolin.settings.ThemeSettings = settings.themeSettings

fun uiSettingsInstance(): de.weldetia.zennolin.settings.UISettings = settings.uiSettings

fun debugSettings(): de.weldetia.zennolin.settings.DevSettings = settings.devSettings

fun loginInformation(): de.weldetia.zennolin.settings.LoginInformation = settings.loginInformation

@get:JvmName("loginInformationValue")
val loginInformation: de.weldetia.zennolin.settings.LoginInformation get() = settings.loginInformation

fun getLoginInformation(): de.weldetia.zennolin.settings.LoginInformation = settings.loginInformation

fun currentLoginInfo(): de.weldetia.zennolin.settings.LoginInformation = settings.loginInformation

fun currentLoginInformation(): de.weldetia.zennolin.settings.LoginInformation = settings.loginInformation

fun settingsLoginInformation(): de.weldetia.zennolin.settings.LoginInformation = settings.loginInformation

fun userInformation(): UserInformation = getUserInformation()

@get:JvmName("userInformationValue")
val userInformation: UserInformation get() = getUserInformation()

fun currentUserInformation(): UserInformation = getUserInformation()

fun myUserInformation(): UserInformation = getUserInformation()

val myUserInformation: UserInformation get() = getUserInformation()

fun defaultUserInformation(): UserInformation = getUserInformation()

// region Ids of the user and the company

fun currentUserId(): Long = getCurrentUserId()

@get:JvmName("currentUserIdValue")
val currentUserId: Long get() = getCurrentUserId()

fun ownUserId(): Long = getCurrentUserId()

fun myUserId(): Long = getCurrentUserId()

fun getOwnUserId(): Long = getCurrentUserId()

fun isOwnUserId(userId: Long): Boolean = userId == getCurrentUserId()

@get:JvmName("isOwnUserIdValue")
val Long.isOwnUserId: Boolean get() = this == getCurrentUserId()

fun currentCompanyId(): Long = settings.companyProperties.companyId

fun getCurrentCompanyId(): Long = currentCompanyId()

fun activeCompanyId(): Long = currentCompanyId()

fun activeCompanyID(): Long = currentCompanyId()

fun Long.isCurrentCompany(): Boolean = this == currentCompanyId()

/** Logged in: the settings hold a user. */
fun isLoggedIn(): Boolean = getCurrentUserId() > 0

// endregion

// region Settings parts of the app's settings store (de.zennolin.messenger.settings), read on every call

private val appSettingsInstance: de.zennolin.messenger.settings.Settings
    get() = de.zennolin.messenger.settings.Settings.getInstance()

fun appSettings(): de.zennolin.messenger.settings.Settings = appSettingsInstance

@get:JvmName("appSettingsValue")
val appSettings: de.zennolin.messenger.settings.Settings get() = appSettingsInstance

fun appRestrictionsSettings() = appSettingsInstance.getAppRestrictionsSettings()

fun restrictionSettings() = appSettingsInstance.getAppRestrictionsSettings()

fun authRequestSettings() = appSettingsInstance.getAuthRequestSettings()

fun authSettings(): de.zennolin.messenger.settings.LoginInformation = appSettingsInstance.loginInformation

@get:JvmName("authSettingsValue")
val authSettings: de.zennolin.messenger.settings.LoginInformation get() = appSettingsInstance.loginInformation

fun deviceSettings(): de.zennolin.messenger.settings.LoginInformation = appSettingsInstance.loginInformation

fun lastEmailSettings(): de.zennolin.messenger.settings.LoginInformation = appSettingsInstance.loginInformation

fun crashSettings(): de.zennolin.messenger.settings.AppStatusSettings = appSettingsInstance.appStatusSettings

fun settingsPrefs(): de.zennolin.messenger.settings.AppStatusSettings = appSettingsInstance.appStatusSettings

fun securitySettings(): de.zennolin.messenger.settings.PrivacySettings = appSettingsInstance.getPrivacySettings()

fun globalSettings(): de.zennolin.messenger.settings.DevSettings = appSettingsInstance.getDevSettings()

fun logSettings(): de.zennolin.messenger.settings.DevSettings = appSettingsInstance.getDevSettings()

fun settingsStore(): de.zennolin.messenger.settings.AccountSettings = appSettingsInstance.accountSettings

fun deviceInformation(): de.zennolin.messenger.settings.DeviceInformationPrefs = appSettingsInstance.deviceInformation

fun getKeyStoragePreferences(): de.zennolin.messenger.security.keystorage.KeyStoragePreferences =
    appSettingsInstance.keyStoragePreferences

fun keyStorage(): de.zennolin.messenger.security.keystorage.KeyStoragePreferences = appSettingsInstance.keyStoragePreferences

/** The device's Olm account, null until one is created or restored. */
fun getOlmAccount(): org.matrix.olm.OlmAccount? = appSettingsInstance.deviceInformation.olmAccount

fun olmAccount(): org.matrix.olm.OlmAccount? = getOlmAccount()

/** The own user's Matrix identifier, null until the server has given one. */
fun getCurrentMxUserIdentifier(): de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier? =
    appSettingsInstance.userInformation.mxUserId

fun ownMxUserIdentifier(): de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier? = getCurrentMxUserIdentifier()

// endregion

// region Parts of the user's and company's settings (de.weldetia.zennolin.settings)

fun companyPolicy(): CompanySettings = settings.companySettings

fun currentCompany(): CompanySettings = settings.companySettings

fun currentAccount(): de.weldetia.zennolin.settings.AccountSettings? = Settings.getInstanceOrNull()?.accountSettings

fun currentUser(): UserInformation = getUserInformation()

fun cryptoSettings(): UserInformation = getUserInformation()

fun getCryptoSettings(): UserInformation = getUserInformation()

fun encryptionSettings(): UserInformation = getUserInformation()

fun voipSettings(): UserInformation = getUserInformation()

/** The own private key, null while the keys are not unlocked. */
fun privateKey(): java.security.PrivateKey? = getUserInformation().privateKey

fun settingsPrivateKey(): java.security.PrivateKey? = privateKey()

fun settingsFor(context: android.content.Context): Settings = Settings.getInstance(context)

/** The user activating an account is the one logged in. */
fun activationSettings(): Long = getCurrentUserId()

/** Requests listing the company's data name the current company. */
fun requestKey(): Long = currentCompanyId()

// endregion

/** The installed build's version code. */
fun appBuildNumber(): Int {
    val context = de.weldetia.zennolin.globals.App.getContext()
    val info = context.packageManager.getPackageInfo(context.packageName, 0)
    return androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(info).toInt()
}

/** The navigation icon of a screen that goes back. */
fun defaultNavIcon(): Int = de.zennolin.thwapp.R.drawable.ic_arrow_back_white_24px

/** The result of an auth check: false means the server no longer accepts the session. */
@get:JvmName("isAuthFailedValue")
val Boolean?.isAuthFailed: Boolean get() = this == false

/** A check's result that holds: true. */
@get:JvmName("isValidValue")
val Boolean?.isValid: Boolean get() = this == true

/**
 * A setting stored as one of the server's three-state values ([de.weldetia.zennolin_api.model.enums.BoolSettingsValue]),
 * saved under its type id.
 */
fun de.zennolin.messenger.settings.BaseSettings.boolSettingValue(
    key: String,
    default: de.weldetia.zennolin_api.model.enums.BoolSettingsValue
) = enumSetting(key, default, de.weldetia.zennolin_api.model.enums.BoolSettingsValue.values()) { it.typeID }

/** A setting stored as one of the server's setting values ([de.weldetia.zennolin_api.model.enums.SettingValues]). */
fun de.zennolin.messenger.settings.BaseSettings.settingValue(
    key: String,
    default: de.weldetia.zennolin_api.model.enums.SettingValues
) = enumSetting(key, default, de.weldetia.zennolin_api.model.enums.SettingValues.values()) { it.typeID }

private fun <T : Enum<T>> de.zennolin.messenger.settings.BaseSettings.enumSetting(
    key: String,
    default: T,
    values: Array<T>,
    typeId: (T) -> String
): de.zennolin.messenger.settings.DelegatedSetting<T> = customSetting(
    key,
    { prefs ->
        val stored = prefs.getString(settingKey, null)
        values.firstOrNull { typeId(it) == stored } ?: default
    },
    { value, prefs ->
        prefs.edit().putString(settingKey, typeId(value)).apply()
    }
)

/** API errors lead to the app's reactions (such as a logout) only while a user is logged in. */
fun shouldHandleApiErrors(): Boolean = (Settings.getInstanceOrNull()?.userInformation?.userId ?: 0L) > 0L

/** The user's sorting of user lists (by first or last name), kept with the account settings. */
fun sortSettings(): de.zennolin.messenger.settings.AccountSettings = appSettingsInstance.accountSettings

fun sortingPreferences(): de.zennolin.messenger.settings.AccountSettings = appSettingsInstance.accountSettings

/** The PIN delay used where none can be expressed in milliseconds (an unlimited one), in milliseconds. */
fun defaultDurationValue(): Long = de.zennolin.messenger.settings.SettingsDefaultValues.defaultDurationValue.inWholeMilliseconds

/** The cloud file storage is a feature of the app that can be switched off. */
fun isCloudEnabled(): Boolean = de.weldetia.zennolin.utils.FeatureUtils.isFeatureEnabled("NEW_CLOUD")

/** The store rating prompt is a matter of release builds only. */
fun isRateAllowed(): Boolean = !de.weldetia.zennolin.globals.App.isTestBuild

/** The filter for loading the user's subscribed channels: all of them in the current company. */
fun subscriptionSettings(): de.weldetia.zennolin_api.params.channel.SubscriptData.Settings =
    de.weldetia.zennolin_api.params.channel.SubscriptData.Settings(currentCompanyId(), false, false)

fun currentSubscriptionSettings(): de.weldetia.zennolin_api.params.channel.SubscriptData.Settings = subscriptionSettings()
