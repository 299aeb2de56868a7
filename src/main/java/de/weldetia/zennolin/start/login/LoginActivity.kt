/*
 * Runs the login screen: it checks typed credentials and asks AuthViewModel to log in or to fetch
 * the private key, and on success sends the user to the main screen. The login storer is
 * unregistered at creation, released on stop and destroy, and set up again on restart; its connect
 * and disconnect events show or hide a menu entry. Each resume first checks whether the advanced
 * API URL changed, then hands any pending deep link to DeepLinkHandler, and otherwise forwards a
 * logged-in user to main.
 */
package de.weldetia.zennolin.start.login

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.activity.viewModels

import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.deep_link.DeepLinkHandler
import de.weldetia.zennolin.extensions.showMessage
import de.weldetia.zennolin.about.main.AboutFragment
import de.weldetia.zennolin.fragments.dev.DevAreaLiteFragment
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.appSettings
import de.weldetia.zennolin.other.extensions.isLoggedIn
import de.weldetia.zennolin.other.extensions.settings
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.start.common.StartBaseActivity
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider
import de.weldetia.zennolin.start.login.login_storer.LoginStorerService
import de.weldetia.zennolin.start.login.login_storer.LoginStorerServiceActivity
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.jalvirio.zennolin.stashlog.logDebug
import de.zennolin.messenger.test.UIWaitingIdlingResource

class LoginActivity : StartBaseActivity(), LoginStorerServiceActivity {

    private var isBackEnabled = false
    override fun shouldFinishToMain(): Boolean = isBackEnabled

    private val authViewModel: AuthViewModel by viewModels()
    private var loginStorerMenuItem: MenuItem? = null
    /**
     * Read when the activity instance is built; onResume compares the current URL against it to
     * spot a change made while the screen was away.
     */
    private var cachedSettingsValue: String = appSettings().loginInformation.getAdvancedApiUrl()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Marked before super.onCreate so the UI counts as busy while it is built; only the end of
        // onResume clears it.
        UIWaitingIdlingResource.setWaiting(true)
        super.onCreate(savedInstanceState)

        unregisterLoginStorer()

        // Success goes to main and drops the socket, an error shows the key sync dialog, and any
        // other state, such as loading, is ignored.
        authViewModel.getPrivateKey().observe(this) { requestPrivateKey ->
            logDebug("Received PrivateKey $requestPrivateKey")

            if (requestPrivateKey.isSuccess()) {
                navigateAndDisconnect()
            } else if (requestPrivateKey.isError()) {
                LoginDialogProvider.showKeySyncError(this)
            }
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_login, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        super.onPrepareMenu(menu)

        // The reference is kept so that later storer events can toggle the entry without the menu
        // being prepared again.
        loginStorerMenuItem = menu.findItem(R.id.action_login_storer).also {
            it.isVisible = isLoginStorerAvailable
        }

        menu.findItem(R.id.action_dev_area).apply {
            isVisible = settings().devSettings.isDevDrawerEnabled
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Unknown ids return false so that other handlers may take them; every matched id returns
        // true.
        when (menuItem.itemId) {
            R.id.action_about -> {
                showFragment(AboutFragment(), true)
            }
            R.id.action_login_storer -> {
                handleLoginStorerAction(authViewModel)
            }
            R.id.action_dev_area -> {
                showFragment(DevAreaLiteFragment(), true)
            }

            else -> return false
        }

        return true

    }

    override fun loginWithCredentials(
        identifier: String,
        password: String
    ) {
        // The identifier is checked first, so if both fields are blank only the email message
        // shows; whitespace-only input such as "  " counts as blank.
        if (identifier.isBlank()) {
            showMessage(R.string.error_email_empty)
            return
        }
        if (password.isBlank()) {
            showMessage(R.string.error_account_password_empty)
            return
        }
        authViewModel.login(identifier, password).observe(this) {
            when {
                it.isLoading() -> Unit
                it.isError() -> it.showMessage(this)
                // The storer is released before leaving, so it is not left held once the user is
                // logged in.
                it.isSuccess() -> {
                    releaseLoginStorer()
                    NavigationUtils.navigateToMain(this)
                }
            }
        }
    }

    /**
     * Login storer is released on stop, reconnected on restart and released on destroy.
     */
    override fun onStop() {
        releaseLoginStorer()
        super.onStop()
    }

    override fun onRestart() {
        initLoginStorer()
        super.onRestart()
    }

    override fun onDestroy() {
        releaseLoginStorer()
        super.onDestroy()
    }

    override fun onLoginStorerConnected(event: LoginStorerService.ServiceConnectedSuccessfullyEvent) {
        // If the menu has not been prepared yet, the reference is null and the event changes
        // nothing.
        launchUi { loginStorerMenuItem?.isVisible = true }
    }

    override fun onLoginStorerDisconnected(event: LoginStorerService.ServiceDisconnectedEvent) {
        launchUi { loginStorerMenuItem?.isVisible = false }
    }

    override fun onResume() {
        super.onResume()
        val settingsValue = appSettings().loginInformation.getAdvancedApiUrl()

        // When the URL changed, the start page replaces the current fragment and the early return
        // skips deep-link handling and auto navigation for this resume.
        if (settingsValue != cachedSettingsValue) {
            cachedSettingsValue = settingsValue
            replaceFragmentFromBundle(LoginStartFragment.createBundle(), false, null)
            return
        }

        // A consumed deep link keeps the user on the link's target instead of being forwarded to
        // main.
        var isAppLinkConsumed = false
        App.getDeepLink()?.let {
            DeepLinkHandler.handleDeepLink(this, it)
            isAppLinkConsumed = true
        }
        if (!App.isNavigationBlocked() && isLoggedIn() && !isAppLinkConsumed) {
            navigateAndDisconnect()
        }

        UIWaitingIdlingResource.setWaiting(false)
    }

    private fun navigateAndDisconnect() {
        // Navigation is started first and the socket is dropped after it.
        NavigationUtils.navigateToMain(this)
        Socket.disconnect()
    }
}
