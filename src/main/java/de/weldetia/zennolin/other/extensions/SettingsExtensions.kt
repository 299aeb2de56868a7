package de.weldetia.zennolin.other.extensions

import de.weldetia.zennolin.settings.CompanySettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.settings.UserInformation

/**
 * Reads from the app-wide Settings instance on every call, so nothing is cached here.
 */
fun getCompanySettings(): CompanySettings = Settings.getInstanceApp().companySettings

/**
 * Throws if user information is unavailable, since the result is a non-null Long.
 */
fun getCurrentUserId(): Long = getUserInformation().userId

fun getUserInformation(): UserInformation = Settings.getInstanceApp().userInformation
