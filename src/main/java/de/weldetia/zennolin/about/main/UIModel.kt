/*
 * UIModel carries out the actions behind the entries of an about screen and supplies its texts,
 * colors and icons. Each action gets a Context. Actions that need the hosting activity read it
 * from the fragment, and they log and return when it is null. Developer mode unlocks after a
 * countdown of version taps that is held in this instance. Local log export sets a flag before
 * observing the view model's result. The getters are computed on each access, so they follow the
 * fragment's current context.
 */
package de.weldetia.zennolin.about.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.ColorRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.settings.ui.about.activity.LicencesActivity
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.extensions.accentIconRes
import de.weldetia.zennolin.extensions.primaryIconRes
import de.weldetia.zennolin.extensions.showFormattedToast
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.extensions.startActionIntent
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.fragments.WebViewFragment
import de.weldetia.zennolin.other.extensions.appBuildNumber
import de.weldetia.zennolin.other.extensions.globalSettings
import de.weldetia.zennolin.other.extensions.logSettings
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ResourceUtils
import de.weldetia.zennolin.utils.SystemPermissionUtils
import de.weldetia.zennolin.utils.SystemUtils
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.file_handling.file_provider.RawResourceFileProvider
import de.zennolin.messenger.log.export.LogExportUI
import de.zennolin.messenger.log.export.LogExportationBottomSheetDialog
import de.zennolin.messenger.settings.server_settings.ServerSettingsFragment
import de.zennolin.messenger.utils.MediaUtils

/**
 * UI-Model der About-Ansicht, führt die Aktionen der einzelnen Einträge aus.
 */
class UIModel(private val aboutFragment: AboutFragment) : AboutViewUIModel {

    /**
     * Counts down from 8, one step per version tap. The count lives only in this instance, so a
     * new UIModel starts again from 8.
     */
    private var developerTapCount: Int = 8
    /**
     * Only exportLogs sets this, and only when log sharing is off. It is passed to
     * exportLogsToLocal, so calling observeLogExportResult before that passes false.
     */
    private var exportRequested = false

    //region BonusAttributes
    /**
     * Öffnet den Standard-Mail Client mit der Feedback-Mail Adresse als EMpfänger
     *
     * @param context Context mit der benötigten Ressourcen
     */
    override fun sendFeedbackEmail(context: Context) {
        val currentActivity = aboutFragment.activity
        // The chooser has to be started from an attached activity. A detached fragment only logs
        // an error and nothing opens.
        if (currentActivity == null) {
            logError("Activity was null, mail action canceled.")
            return
        }

        val email = Intent(Intent.ACTION_SEND)
        email.type = "text/plain"
        // EXTRA_EMAIL takes an array of recipients. Subject and text are empty strings, so only
        // the recipient is prefilled.
        email
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.info_about_email)))
            .putExtra(Intent.EXTRA_SUBJECT, "")
            .putExtra(Intent.EXTRA_TEXT, "")
        // createChooser shows the app picker every time, even if the user has set a default mail
        // app.
        currentActivity.startActivity(Intent.createChooser(email, "Send request"))
    }

    /**
     * Öffnet den Standard-Browser mit der Supportseite als URL
     *
     * @param context Context mit der benötigten Ressourcen
     */
    override fun openSupportCenter(context: Context) {
        val currentActivity = aboutFragment.activity
        if (currentActivity == null) {
            logError("Activity was null, support center action canceled.")
            return
        }

        val uri = Uri.parse(context.getString(R.string.support_center_link))
        currentActivity.startActionIntent(Intent.ACTION_VIEW, uri)
    }

    /**
     * Mehrfaches Tippen schaltet die Developer-Optionen in der App frei
     *
     * @param context Context mit der benötigten Ressourcen
     */
    override fun onVersionTapped(context: Context) {
        if (globalSettings().isDeveloperModeEnabled()) {
            logInfo("You are already a developer.")
        } else {
            // Worked example: starting at 8, the fifth tap brings the count to 3 and shows the
            // warning toast. The eighth tap reaches 0 and enables developer mode.
            developerTapCount--

            if (developerTapCount == 3) {
                showToast(context, "Do you really want to open this barrel?")
            }

            // The check uses <= rather than ==, so any tap at or below zero enters this branch as
            // long as developer mode still reads as disabled.
            if (developerTapCount <= 0) {
                globalSettings().setDevModeActivated(true)
                showToast(context, "You are now a developer")
            }
        }
    }

    override fun showPrivacyPolicy(context: Context) {
        // The PDF comes from a raw resource packaged in the app and is opened with the localized
        // title.
        val provider = RawResourceFileProvider(R.raw.privacy_policy)
        MediaUtils.openPdf(provider, context, context.getString(R.string.privacy_policy))
    }

    override fun showTermsOfUse(context: Context) {
        val provider = RawResourceFileProvider(R.raw.terms_of_use)
        MediaUtils.openPdf(provider, context, context.getString(R.string.terms_of_use))
    }

    /**
     * Öffnet den Standard-Browser mit der Website als URL
     *
     * @param context Context mit der benötigten Ressourcen
     */
    override fun openWebsite(context: Context) {
        val currentActivity = aboutFragment.activity
        if (currentActivity == null) {
            logWarning("Activity was null, canceled web action")
            return
        }

        val uri = Uri.parse(context.getString(R.string.info_about_website))
        currentActivity.startActionIntent(Intent.ACTION_VIEW, uri)
    }

    /**
     * Öffnet die Übersicht der Lizenzen
     *
     * @param context Context mit der benötigten Ressourcen
     */
    override fun openLicences(context: Context) {
        // Starts the activity straight from the passed context, with no check on the fragment's
        // activity.
        context.startActivity(Intent(context, LicencesActivity::class.java))
    }

    /**
     * Exportiert die Logs je nach Einstellung direkt lokal oder zeigt den Export-Dialog an.
     *
     * @param context Context mit der benötigten Ressourcen
     */
    override fun exportLogs(context: Context) {
        // With sharing disabled, the flag is set before observing, so the view model is told to
        // export locally and no dialog is shown.
        if (!logSettings().isLogSharingEnabled()) {
            exportRequested = true
            observeLogExportResult(context)
            return
        }

        //Prüft, ob Zugriff auf den Speicher besteht und fordert den User auf, dies zu erledigen.
        val logExportationBottomSheetDialog = LogExportationBottomSheetDialog.newInstance()
        // Cancelling the dialog requests storage write permission inside a UI coroutine. Finishing
        // does nothing.
        logExportationBottomSheetDialog.listener = object : LogExportUI.LogExportListener {
            override fun onCancelled() {
                launchUi {
                    SystemPermissionUtils.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, null)
                }
            }
            override fun onFinish() {}
        }
        logExportationBottomSheetDialog.show(aboutFragment.parentFragmentManager, "LogExportationBottomSheetDialog")
    }

    override fun observeLogExportResult(context: Context) {
        // Observing with viewLifecycleOwner needs a view, so without one the call returns
        // silently.
        if (!aboutFragment.isViewAvailable()) return

        aboutFragment.getViewModel().exportLogsToLocal(exportRequested).observe(aboutFragment.viewLifecycleOwner) {
            // The result's data names the export type, which is turned into a string for the
            // toast. Without data, an empty string is used.
            val fileName: String = it.data?.let { type -> context.getString(type.typeNameRes) }
                ?: ""
            // Any state other than error or success shows no toast.
            when {
                it.isError() -> showFormattedToast(context, R.string.export_log_local_error, fileName)
                it.isSuccess() -> showFormattedToast(context, R.string.export_log_local_success, fileName)
            }
        }
    }

    override fun copyPhoneNumber(context: Context) {
        // Copies the phone number string resource to the clipboard. The third argument passes a
        // further string resource along to ComponentUtils.
        ComponentUtils.copyToClipboard(
            context,
            context.getString(R.string.info_about_phone),
            R.string.tel_to_clipbard
        )
    }

    override fun openServerSettings(context: Context) {
        // The smart cast lets openFragment be called. If the fragment is not a BaseFragment, the
        // tap does nothing.
        if (aboutFragment is BaseFragment)
            aboutFragment.openFragment(ServerSettingsFragment.createInstance(), true)
    }

    override fun showLegalNotice(context: Context) {
        // The legal notice HTML is parsed from a raw resource and shown in a WebViewFragment under
        // the localized title.
        aboutFragment.showFragment(
            WebViewFragment.newInstance(
                context.getString(R.string.legal_notice),
                ResourceUtils.getParsedHTMLFromRawResource(context, R.raw.legal_notice)
            ),
            true
        )
    }

    //endregion

    //region AttributeGetters
    override val buildNumber: Int
        get() = appBuildNumber()

    override val appNameWithVersion: String
        get() {
            val context = aboutFragment.context

            // Without an attached context, only the app name is returned, with no version.
            if (context == null) return aboutFragment.getString(R.string.app_name)
            // Joins the app name and the version name with a single space.
            return context.getString(R.string.app_name) + " " + SystemUtils.getVersionName(context)
        }

    /**
     * Resolves the theme attribute to a color resource id, or null when the fragment has no
     * context.
     */
    @get:ColorRes
    override val headerTextColor: Int?
        get() = aboutFragment.context?.let { ResourceUtils.getResourceIdFromAttr(it, R.attr.textColorHeader) }

    /**
     * Only this icon passes true. The link and version icons use accentIconRes(false), and the
     * remaining icons use primaryIconRes(false).
     */
    override val highlightedIconRes: Int
        get() = primaryIconRes(true)

    override val iconRes: Int
        get() = primaryIconRes(false)

    override val secondaryIconRes: Int
        get() = primaryIconRes(false)

    override val developerIconRes: Int
        get() = primaryIconRes(false)

    override val legalIconRes: Int
        get() = primaryIconRes(false)

    override val supportTitleRes: Int
        get() = R.string.support

    override val linkIconRes: Int
        get() = accentIconRes(false)

    override val settingsIconRes: Int
        get() = primaryIconRes(false)

    override val versionIconRes: Int
        get() = accentIconRes(false)



    //endregion
}
