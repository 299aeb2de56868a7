package de.weldetia.zennolin.start.logout

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.start.common.repos.ResetRepository
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.params.auth.LogOutData

/**
 * Logs out: shows a progress indicator while all local data of the session is wiped (everything
 * with "key_full_reset"); the wipe ends by opening the start screen.
 */
class LogoutResetActivity : AppCompatActivity() {

    companion object {
        const val KEY_FULL_RESET = "key_full_reset"
        const val KEY_TITLE = "key_title"

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, forceLogout: Boolean = false) {
            ResetRepository.startLogoutResetActivity(activity, forceLogout)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(KEY_TITLE)?.let { title = it }
        setContentView(FrameLayout(this).apply {
            addView(ProgressBar(this@LogoutResetActivity), FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        })
        // A recreated screen does not start a second wipe. A session still held is ended on the server first (the
        // wipe revokes the push registration), the local data goes after its answer, whatever it is.
        if (savedInstanceState == null) {
            val fullReset = intent.getBooleanExtra(KEY_FULL_RESET, false)
            if (Settings.getInstance().loginInformation.isLoggedIn) {
                ConnectionUtils.getConnection().cancelAllTasks()
                ConnectionUtils.getConnection().authConn.logout(LogOutData(),
                    { ResetRepository.wipeAppData(fullReset, applicationContext) },
                    { ResetRepository.wipeAppData(fullReset, applicationContext) })
            } else {
                ResetRepository.wipeAppData(fullReset, applicationContext)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The wipe cannot be left half done.
    }
}
