/*
 * Runs the app's start screen: it holds the splash screen for about a second, waits for app
 * initialisation to report it has finished, then either offers a log export after an unhandled
 * crash or begins the startup sequence. The startup sequence applies default app restrictions on
 * an IO job, handles an incoming VIEW deep link and checks whether an update dialog is needed,
 * passing its outcome on to storage-warning handlers. Once the encryption check passes, startApp
 * sends the user to login, logout, initialisation or the main screen. Each navigation first joins
 * the restrictions job. The init listener is added through registerInitListener unless
 * initFinished is already set, and is removed in onPause.
 */
package de.weldetia.zennolin.start

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.controller.dialogs.EndToEndEncryptionSettingController
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.customs.Theme.DefaultTheme
import de.weldetia.zennolin.deep_link.DeepLinkHandler
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.flavor_classes.FlavorStartActivity
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.Connectivity
import de.weldetia.zennolin.other.extensions.authSettings
import de.weldetia.zennolin.other.extensions.crashSettings
import de.weldetia.zennolin.other.extensions.currentAccount
import de.weldetia.zennolin.other.extensions.encryptionSettings
import de.weldetia.zennolin.other.extensions.isLoggedIn
import de.weldetia.zennolin.other.extensions.observeOnce
import de.weldetia.zennolin.push_notifications.events.CancelAllNotificationsEvent
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.dialogs.AppUpdateDialogHandler
import de.weldetia.zennolin.start.dialogs.StorageWarningDialogHandler
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.utils.FeatureUtils
import de.jalvirio.zennolin.stashlog.logEvent
import de.jalvirio.zennolin.stashlog.logInfo
import de.jalvirio.zennolin.stashlog.logInfoWithTag
import de.zennolin.messenger.appconfig.AppRestrictions
import de.zennolin.messenger.log.export.LogExportUI
import de.zennolin.messenger.log.export.LogExportationDialog
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.ThemeSettings
import de.zennolin.messenger.test.UIWaitingIdlingResource
import de.zennolin.messenger.ui_helpers.AppInitHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StartActivity : FlavorStartActivity() {
    companion object {
        /**
         * Inside a BaseActivity the caller is finished after an animated start; any other Context
         * may have no activity task, so the intent starts a new task and clears the old one.
         */
        fun launch(context: Context) {
            if (context is BaseActivity) {
                context.startActivityAnimated(StartActivity::class.java, true, true)
                context.finish()
            } else {
                // The two flags are separate single bits, so adding them gives the same value as
                // or-ing them.
                context.startActivity(Intent(context, StartActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        }
    }


    private var binding: ViewDataBinding? = null
    private var crashDetected = false
    private var deepLinkHandled = false
    private var logExportDialog: LogExportationDialog? = null
    /**
     * Set by startupSequence; the navigate methods join it so restrictions are applied before
     * leaving, and while it is null the join is skipped.
     */
    private var initJob: Job? = null
    /**
     * Set once init reports completion, so registerInitListener stops adding the listener again.
     */
    private var initFinished = false
    private val themeSettings: ThemeSettings = Settings.getInstance(App.getContext()).themeSettings

    internal val authViewModel: AuthViewModel by viewModels()
    private val userViewModelLazy: UserViewModel by viewModels()

    // Keeps the splash screen visible until the delayed handler below clears it
    private var keepSplashOnScreen = true

    private var encryptionSettingController: EndToEndEncryptionSettingController? = null

    override fun setupSplashAndLayout(savedInstanceState: Bundle?) {
        installSplashScreen()
            .setKeepOnScreenCondition {
                keepSplashOnScreen
            }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_start_new_design)
        // Runs on the main looper after 1000 ms and turns the keep-on-screen condition false, so
        // the splash stays up for about a second whatever init is doing.
        Handler(Looper.getMainLooper()).postDelayed({ keepSplashOnScreen = false }, 1000)
        logInfo("inflate layout: content view set")
    }

    /**
     * Always false, so the base class is never told to skip init for this activity.
     */
    override fun shouldSkipInit(savedInstanceState: Bundle?): Boolean {
        return false
    }

    override fun registerInitListener() {
        if (initFinished) return
        AppInitHelper.addUiListener(initFinishedListener)
    }

    override fun getDefaultTheme(): DefaultTheme {
        return themeSettings.themeObject
    }

    override fun hideNavigation() {
        setNavigationVisible(false)
    }

    override fun getStatusBarColor(): Int = themeSettings.themeObject.getColorPrimaryDark()

    override fun onPause() {
        super.onPause()
        // After this removal, a completion during the pause is not received unless
        // registerInitListener adds the listener again.
        AppInitHelper.removeUiListener(initFinishedListener)
    }

    private val initFinishedListener = object : AppInitHelper.OnFinishedListener {
        override fun onFinished() {
            initFinished = true
            handleCrashCheck()
        }
    }

    fun handleCrashCheck() {
        // Needs both a stored crash flag and an unhandled report; for example, appCrashed true
        // with the report already handled gives false and skips the dialog.
        crashDetected = Settings.getInstance().appStatusSettings.appCrashed && !App.isCrashReportHandled()
        if (crashDetected) {
            logInfo("There was a crash, handle log export")
            showLogExportDialog()
        } else {
            logInfo("There was no crash, skipping log export")
            // Pending notifications are cancelled before startup only when there was no crash.
            PushNotificationManager.getInstance().getEventBus().post(CancelAllNotificationsEvent(this))
            startupSequence()
        }
    }

    private fun handleDeepLinkIntent(): Boolean {
        // Check incoming deep links.
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            if (Intent.ACTION_VIEW == intent.action) {
                // A VIEW intent without data counts as not handled.
                val uri = intent.data ?: return false
                DeepLinkHandler.handleUri(this, uri)
                return true
            }
        }
        return false
    }

    private fun resetEncryption() {
        EncryptRepository.reset()
    }

    internal fun checkEncryption() {
        // Encryption setup is checked only for a logged-in user; otherwise startApp runs at once.
        if (isLoggedIn() && encryptionSettings().isSetupRequired()) {
            logInfoWithTag(FlavorStartActivity.TAG, "crypto check")
            // The controller's listener calls startApp once the encryption requirements are met.
            encryptionSettingController = EndToEndEncryptionSettingController(this).setListener {
                startApp()
            }
            // the crypto screen's result reaches the check through the activity
            setEndToEndController(encryptionSettingController)
            encryptionSettingController?.checkEncryptionRequirements()
        } else {
            startApp()
        }
    }

    @UiThread
    private fun showLogExportDialog() {
        logExportDialog =
            LogExportationDialog(R.string.logs_export_title, object : LogExportUI.LogExportListener {
                override fun onCancelled() {
                    launchUi(PermissionToastCoroutine(this@StartActivity))
                }

                override fun onFinish() {
                    // Clearing the crash flag after export stops the next launch from offering the
                    // dialog again.
                    crashSettings().appCrashed = false
                    this@StartActivity.logEvent("Log exportation handled")
                    launchUi(LogExportCoroutine(this@StartActivity))
                }
            })
        logExportDialog!!.show(supportFragmentManager, "LogExportationDialog")
    }

    private suspend fun checkAppUpdateDialog() {
        // The handler's flag decides the outcome: true finishes the activity, false launches a
        // retry coroutine.
        val handler = StorageWarningDialogHandler {
            if(it) {
                logEvent("App storage full, killing App")
                finish()
            } else {
                launchUi(StorageWarningRetryCoroutine(this@StartActivity))
            }
        }

        val updateDialog = AppUpdateDialogHandler(StorageWarningCallback(handler, this))
        if (updateDialog.shouldShowUpdateDialog(this)) {
            logInfo("Show app update dialog")
            updateDialog.showUpdateDialog(this)
        } else {
            // With no dialog to show, the callback is called with false, so the same chain runs as
            // after a dismissed dialog; if it is null, nothing follows.
            updateDialog.onDialogFinished?.invoke(false)
        }
    }

    private fun startApp() {
        logInfo("start app")
        if (isLoggedIn()) {
            resetEncryption()
        }
        // The first-start value is read before it is cleared, so the auth check below can run only
        // on the start where App reported true.
        val shouldCheckAuth = App.isFirstStart()
        App.setFirstStart(false)

        launchUi {
            // A logged-out user gets settings initialised on IO and goes to login; nothing after
            // this runs.
            if (!isLoggedIn()) {
                launchIO(SettingsInitCoroutine())
                navigateToLogin()
                return@launchUi
            }

            // An expired session is logged out through the view model, and this method does no
            // navigation in that case.
            if (authSettings().isSessionExpired) {
                this@StartActivity.logEvent("Auth check failed")
                authViewModel.logoutBecauseAuthNotOk(this@StartActivity, null)
                return@launchUi
            }

            // The auth check needs a network connection; its result goes to AuthCheckCallback, and
            // navigation below goes ahead without waiting for it.
            if (shouldCheckAuth && Connectivity.isConnected(this@StartActivity)) {
                authViewModel.check(currentAccount() != null).observe(this@StartActivity, ObserverFunctionAdapter<Resource<Boolean>>(AuthCheckCallback(this@StartActivity)))
            }

            if(FeatureUtils.isFeatureEnabled("USER_VERIFICATION")) {
                userViewModelLazy.isVerificationEnabled().observeOnce(
                    this@StartActivity,
                    VerifiedUsersCallback(this@StartActivity)
                )
            }

            // An app that has not finished first-time initialisation is sent to
            // AppInitializeActivity instead of the main screen.
            if (Settings.getInstance().appStatusSettings.initialized) {
                navigateToMain()
            } else {
                navigateToInitialize()
            }
        }
    }

    private suspend fun navigateToInitialize() {
        // Waits for the restrictions job from startupSequence, if one was started.
        initJob?.join()
        UIWaitingIdlingResource.setWaiting(false)
        startActivityAnimated(AppInitializeActivity::class.java, true, true)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        // finishAffinity closes this activity and those below it in the task, so back does not
        // return to the start screen.
        finishAffinity()
    }

    private suspend fun navigateToLogin() {
        initJob?.join()
        UIWaitingIdlingResource.setWaiting(false)
        // The login bundle is started in a fresh task that replaces the current one.
        startWithBundleFlags(
            LoginStartFragment.createBundle(),
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        finishAffinity()
    }

    private suspend fun navigateToMain() {
        initJob?.join()
        UIWaitingIdlingResource.setWaiting(false)
        startActivityAnimated(MainActivity::class.java, true, true)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finishAffinity()
    }

    internal fun startupSequence() {
        // Kept in initJob so every navigate method can join it before leaving.
        initJob = launchIO {
            AppRestrictions.applyDefaultRestrictions(this@StartActivity)
            this@StartActivity.logEvent("App restrictions checks done")
        }
        // The deep link is handled at once on the calling thread, while the restrictions job may
        // still be running.
        deepLinkHandled = handleDeepLinkIntent()
        logInfo("Deeplink intent processed")
        // Tied to the activity's lifecycle, so the update check is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            checkAppUpdateDialog()
        }
    }
}
