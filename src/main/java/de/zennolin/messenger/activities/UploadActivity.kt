/*
 * Share-target screen that uses the stored theme, shows no options menu and titles its toolbar as
 * share on each resume. Once app initialization finishes, the incoming intent goes to
 * IntentActionSendHandler. A pending launched-from-share flag on App is then cleared and
 * remembered here. onStop puts that flag back and finishes the screen when handleShareResult asked
 * for it.
 */
package de.zennolin.messenger.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import de.weldetia.zennolin.controller.IntentActionSendHandler
import de.weldetia.zennolin.controller.ShareResultHandler
import de.weldetia.zennolin.customs.Theme.DefaultTheme
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.ThemeSettings
import de.zennolin.messenger.ui_helpers.AppInitHelper
import de.zennolin.thwapp.R

class UploadActivity : TopBarActivity() {

    private val themeSettings: ThemeSettings = Settings.getThemeSettings(App.context)
    private var wasLaunchedFromShare: Boolean = false
    /**
     * Never changed, so this screen never redirects to MainActivity when no fragment started.
     */
    private var shouldFinishToMain: Boolean = false
    private var finishOnStop: Boolean = false

    override fun getDefaultTheme(): DefaultTheme {
        return themeSettings.themeObject
    }

    override fun shouldFinishToMain(): Boolean {
        return shouldFinishToMain
    }

    fun allowOptionsMenu(savedInstanceState: Bundle?): Boolean {
        return false
    }

    override val isSlidableDisabled: Boolean
        get() = false

    /**
     * With result data it navigates to the shared target before closing; a null result only
     * closes.
     */
    fun handleShareResult(resultData: Intent?) {
        resultData?.let {
            with(ShareResultHandler) { navigateToSharedTarget(it) }
        }

        finishOnStop = true
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        slidable = false
        super.onCreate(savedInstanceState)

        // The share intent is handled only after AppInitHelper reports initialization finished.
        AppInitHelper.addUiListener(object : AppInitHelper.OnFinishedListener {
            override fun onFinished() {
                IntentActionSendHandler(this@UploadActivity, intent)

                val app = App
                if (app.isLaunchedFromShare()) {
                    wasLaunchedFromShare = true
                    // The flag is cleared while this screen holds the share and set again on App
                    // in onStop.
                    app.setLaunchedFromShare(false)
                    ActivityLifecycleHandler.onAppLaunched(this@UploadActivity)
                }
            }
        })
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, replacing any title the action bar received meanwhile.
        toolbar.setTitle(R.string.share)
    }

    override fun onStop() {
        super.onStop()
        if (wasLaunchedFromShare)
            App.setLaunchedFromShare(true)
        if (finishOnStop)
            finish()
        finishOnStop = false
    }
}
