/*
 * Contract between the about screen and its logic. The fragment reads the text, colour and icon
 * resources declared here and calls the action methods with a Context when rows are tapped. The
 * resource annotations let lint check the ids. A null headerTextColor makes the fragment keep the
 * layout's colour.
 */
package de.weldetia.zennolin.about.main

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What the about screen shows and does: the actions behind its rows and the texts and icons they
 * carry.
 */
interface AboutViewUIModel {

    fun sendFeedbackEmail(context: Context)

    fun openSupportCenter(context: Context)

    /**
     * Called on each tap of the title. Counting taps toward unlocking the developer options is up
     * to the implementation.
     */
    fun onVersionTapped(context: Context)

    fun showPrivacyPolicy(context: Context)

    fun showTermsOfUse(context: Context)

    fun openWebsite(context: Context)

    fun openLicences(context: Context)

    fun exportLogs(context: Context)

    fun observeLogExportResult(context: Context)

    fun copyPhoneNumber(context: Context)

    fun openServerSettings(context: Context)

    fun showLegalNotice(context: Context)

    val buildNumber: Int

    val appNameWithVersion: String

    @get:ColorRes
    val headerTextColor: Int?

    @get:DrawableRes
    val highlightedIconRes: Int

    @get:DrawableRes
    val iconRes: Int

    @get:DrawableRes
    val secondaryIconRes: Int

    @get:DrawableRes
    val developerIconRes: Int

    @get:DrawableRes
    val legalIconRes: Int

    @get:StringRes
    val supportTitleRes: Int

    @get:DrawableRes
    val linkIconRes: Int

    @get:DrawableRes
    val settingsIconRes: Int

    @get:DrawableRes
    val versionIconRes: Int
}
