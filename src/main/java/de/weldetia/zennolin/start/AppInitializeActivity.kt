/*
 * Start screen that waits for AppInitHelper to report that startup has finished. It then opens
 * MainActivity when the user settings say the user is logged in, otherwise LoginActivity, and
 * finishes itself. The listener is registered only between onResume and onPause.
 */
package de.weldetia.zennolin.start

import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.databinding.ActivityAppInitializeNewDesignBinding
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.start.login.LoginActivity
import de.zennolin.messenger.ui_helpers.AppInitHelper

/**
 * Shows the logo and a progress indicator until the app's startup has finished, then opens the
 * main screen when logged in, else the login.
 */
class AppInitializeActivity : BaseActivity() {

    private lateinit var binding: ActivityAppInitializeNewDesignBinding

    private val uiFinishedListener = object : AppInitHelper.OnFinishedListener {
        override fun onFinished() {
            // Avoids starting the next screen a second time once this activity is already
            // finishing.
            if (isFinishing) return
            val loggedIn = Settings.getInstance().getUserSettings().isLoggedIn()
            val target = if (loggedIn) MainActivity::class.java else LoginActivity::class.java
            startActivity(Intent(this@AppInitializeActivity, target))
            // Zero animations, so the switch from this screen shows no transition.
            overridePendingTransition(0, 0)
            finish()
        }
    }

    override fun onCreateHook(savedInstanceState: Bundle?) {
        binding = ActivityAppInitializeNewDesignBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()
        AppInitHelper.addUiListener(uiFinishedListener)
    }

    override fun onPause() {
        super.onPause()
        // Removed in onPause, so a finish report arriving while the activity is paused does not
        // trigger navigation.
        AppInitHelper.removeUiListener(uiFinishedListener)
    }
}
