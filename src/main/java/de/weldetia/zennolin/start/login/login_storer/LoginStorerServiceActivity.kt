/*
 * Adds login storer support to an activity. Its default methods cast the implementing object to
 * BaseActivity, FragmentActivity, Context or Activity, so only such classes can implement it.
 * initLoginStorer starts LoginStorerService.init off the calling thread, and registerEventBus
 * subscribes the implementer for the connected and disconnected events it must handle.
 * handleLoginStorerAction loads stored credentials through the AuthViewModel, shows them in a
 * dialog with one header entry per server URL, and passes the chosen entry to
 * loginWithCredentials, which the implementer supplies.
 */
package de.weldetia.zennolin.start.login.login_storer

import android.app.Activity
import android.content.Context
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.FragmentActivity
import de.weldetia.zennolin.coroutines.launchDefault
import de.weldetia.zennolin.extensions.subscribeEventBus
import de.weldetia.zennolin.other.extensions.loginInformation
import de.weldetia.zennolin.other.extensions.observeResource
import de.weldetia.zennolin.other.extensions.userInformation
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginBaseData
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginHeaderData
import de.weldetia.zennolin.start.login.login_storer.ui.CredentialsServiceLoginDialog
import de.weldetia.zennolin_api.APIConfig
import java.util.Locale

interface LoginStorerServiceActivity {

    /**
     * True only when init has bound the service and the connection callback has arrived.
     */
    val isLoginStorerAvailable: Boolean
        get() = LoginStorerService.isInitialized && LoginStorerService.isConnected

    fun initLoginStorer() {
        // Run through launchDefault because init is annotated as worker-thread code.
        launchDefault {
            LoginStorerService.init(this@LoginStorerServiceActivity as BaseActivity)
        }
    }

    fun registerEventBus() {
        LoginStorerService.eventBus.subscribeEventBus(this)
    }

    @Subscribe
    fun onLoginStorerConnected(event: LoginStorerService.ServiceConnectedSuccessfullyEvent)

    @Subscribe
    fun onLoginStorerDisconnected(event: LoginStorerService.ServiceDisconnectedEvent)

    /**
     * Returns false at once; the dialog appears later, when the observed resource reports success.
     * Loading states reach the else branch and are ignored.
     */
    fun handleLoginStorerAction(authViewModel: AuthViewModel): Boolean {
        val activity = this as FragmentActivity
        authViewModel.getSignInCredentials(activity).observeResource(activity) { res ->
            when (res.status) {
                Resource.Status.SUCCESS -> {
                    // A success that carries no data is ignored.
                    val pair = res.data ?: return@observeResource
                    val loginData: MutableList<CredentialsServiceLoginBaseData> =
                        pair.second.toMutableList<CredentialsServiceLoginBaseData>()
                    // One header is appended per distinct apiUrl after the credential entries. For
                    // example, three entries on two servers give five items. A null URL gets an
                    // empty string and a title built from the current host.
                    loginData.addAll(
                        pair.second.map { data -> data.apiUrl }.toSet()
                            .map { url -> CredentialsServiceLoginHeaderData(getServerTitle(url), url ?: "") }
                    )

                    CredentialsServiceLoginDialog.newInstance(activity, pair.first, loginData) {
                        // A dismissal without a selection changes nothing.
                        it ?: return@newInstance
                        val loginInformation = loginInformation()
                        // A non-blank stored API URL switches login to the advanced URL settings.
                        // The push URL is likewise set only when it is non-blank.
                        if (!it.apiUrl.isNullOrBlank()) {
                            loginInformation.isAdvancedUrlSettingsUsed = true
                            loginInformation.advancedApiUrl = it.apiUrl!!
                        }
                        if (!it.pushUrl.isNullOrBlank()) {
                            loginInformation.advancedPushUrl = it.pushUrl!!
                        }
                        // For any selection the crypto key is overwritten, with an empty string
                        // when none is stored, before username and password are checked. An entry
                        // missing either of them still changes the URL and key settings but starts
                        // no login.
                        userInformation().cryptoKey = it.cryptoPassword ?: ""
                        val identifier = it.username ?: return@newInstance
                        val password = it.password ?: return@newInstance
                        loginWithCredentials(identifier, password)
                    }.show(activity.supportFragmentManager, CredentialsServiceLoginDialog::class.java.simpleName)
                }
                Resource.Status.ERROR -> res.showMessage(activity)
                else -> return@observeResource
            }
        }
        return false
    }

    /**
     * The cast requires the implementer to be a Context.
     */
    fun releaseLoginStorer() = LoginStorerService.release(this as Context)

    fun unregisterLoginStorer() {
        // Subscribes to the lifecycle bus, which drops the activity once it is destroyed, and
        // then starts init again, which does nothing while still initialized.
        LoginStorerService.eventBus.register(this)
        initLoginStorer()
    }

    fun loginWithCredentials(identifier: String, password: String)

    /**
     * For a null or blank URL, the host from APIConfig is used and the title starts with the
     * current_server string followed by a colon.
     */
    fun getServerTitle(apiUrl: String?): String {
        val activity = this as Activity
        val serverTitle = StringBuilder()
        var url = apiUrl
        if (url.isNullOrBlank()) {
            url = APIConfig.getHost()
            serverTitle.append(activity.getString(R.string.current_server))
            serverTitle.append(": ")
        }
        // Takes the second-to-last dot part, e.g. "api.example.com" gives "Example". With fewer
        // than two parts the whole host is used.
        val urlParts = url.split(".")
        // get only domain
        val firstPart = urlParts.getOrElse(urlParts.size - 2) { urlParts.first() }
        // capitalize first letter
        serverTitle.append(firstPart.replaceFirstChar { x -> if (x.isLowerCase()) x.titlecase(Locale.getDefault()) else x.toString() })
        // A host with exactly four parts also gets its capitalized second part appended. For
        // example, "a.b.c.d" gives "C B".
        if (urlParts.size == 4) {
            serverTitle.append(" ")
            val secondPart = urlParts[1]
            // capitalize first letter
            serverTitle.append(secondPart.replaceFirstChar { x -> if (x.isLowerCase()) x.titlecase(Locale.getDefault()) else x.toString() })
        }
        return serverTitle.toString()
    }

}
