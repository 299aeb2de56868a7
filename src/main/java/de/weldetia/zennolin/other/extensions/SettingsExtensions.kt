package de.weldetia.zennolin.other.extensions

import de.weldetia.zennolin.settings.CompanySettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.settings.UserInformation

/**
 * Reads from the app-wide Settings instance on every call, so nothing is cached here.
 */
fun getCompanySettings(): CompanySettings = Settings.getInstance().companySettings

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

fun themeSettings(): de.weldetia.zennolin.settings.ThemeSettings = settings.themeSettings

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
