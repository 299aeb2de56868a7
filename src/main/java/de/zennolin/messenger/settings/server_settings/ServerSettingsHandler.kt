/*
 * Lets the server settings screen test the entered server addresses and proxy settings over HTTP
 * before storing them. A click on the save button picks the base check or the advanced
 * API-plus-push checks. Each check rebuilds the shared client through applyProxy, sets a status in
 * uiModel, shows a message and may invoke a callback. Once the required checks pass, applySettings
 * validates the proxy fields and either clears the login data first or stores the settings and
 * finishes the activity. pendingChecks ties the two asynchronous advanced checks to a single save.
 */
package de.zennolin.messenger.settings.server_settings

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.MainThread
import de.weldetia.zennolin.about.server_settings.ProxyType
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.customs.views.ServerURLCheckImageView
import de.weldetia.zennolin.extensions.showMessage
import de.weldetia.zennolin.globals.OkHttpClientManager
import de.weldetia.zennolin.utils.InputValidationUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CertificateUtils
import de.jalvirio.zennolin.stashlog.logException
import de.jalvirio.zennolin.stashlog.logFormatted
import de.zennolin.messenger.settings.Settings
import de.zennolin.thwapp.R
import okhttp3.Authenticator
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.atomic.AtomicInteger

/**
 * Reads and writes its input and check state through uiModel and reaches the activity, context and
 * view models through fragment.
 */
class ServerSettingsHandler(
    val uiModel: ServerSettingsUIModel,
    val fragment: ServerSettingsFragment
) {

    enum class URLType {
        BASE,
        ADVANCED_API,
        ADVANCED_PUSH
    }

    /**
     * Replaced by applyProxy before every check, so each request uses the proxy currently entered
     * on top of the settings of APIConfig's client.
     */
    var client: OkHttpClient = APIConfig.getHttpClient().newBuilder().build()
    /**
     * Counts the advanced checks that still must pass. checkAllAndSave resets it to 2, each
     * passing check decrements it, and the check that brings it to 0 starts applySettings. A
     * failing check does not decrement it, so no save follows.
     */
    private val pendingChecks = AtomicInteger(2)

    val buttonClickListener = View.OnClickListener {
        if (uiModel.swAdvancedActivated) {
            checkAllAndSave()
        } else {
            checkBaseAndSave()
        }
    }

    /**
     * Only flags ports above InputValidationUtils.MAX_PORT. Empty or non-numeric text returns
     * early or is logged and leaves the previous port error unchanged.
     */
    val fourthInputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            try {
                if (s.length == 0) return

                val portNumber = Integer.parseInt(s.toString())
                uiModel.proxyPortError =
                    if (portNumber > InputValidationUtils.MAX_PORT) R.string.port_numer_invalid else null

            } catch (e: NumberFormatException) {
                logFormatted("Invalid port number %s", s, e)
            }
        }
    }

    /**
     * Passes the base URL as typed; checkApiUrl derives the API host from it with buildApiUrl.
     */
    val thirdUrlCheckClickListener = View.OnClickListener {
        checkApiUrl(uiModel.baseUrl, URLType.BASE)
    }

    val firstUrlCheckClickListener = View.OnClickListener {
        checkApiUrl(uiModel.advancedApiUrl, URLType.ADVANCED_API)
    }

    val secondUrlCheckClickListener = View.OnClickListener {
        checkPushUrl("https://" + uiModel.advancedPushUrl)
    }

    /**
     * If all checks passend, we can start saving the server settings.
     */
    private fun applySettings() {
        // Read once, so the validation and the later storage use the same proxy type.
        val proxyType = uiModel.proxyType

        // If the user wants to save the proxies settings, we validate them.
        if (proxyType == ProxyType.HTTP && !validateInputs()) return

        // Now we perform a check if we are already logged in
        val loginInformation = Settings.getInstance().loginInformation
        // With a connection id, the settings are stored only after the login data is cleared,
        // through ProxyTypeUpdateCallback. Otherwise they are stored at once and the screen
        // closes.
        if (loginInformation.hasConnectionId) {
            observeAuthData(proxyType)
        } else {
            saveProxySettings(proxyType)
            fragment.activity?.finish()
        }
    }

    /**
     * If the fragment has no context, the coroutine returns and nothing is cleared or stored. The
     * observer is bound to the fragment's view lifecycle.
     */
    private fun observeAuthData(proxyType: ProxyType) {
        launchUi {
            val authData = fragment.authViewModel.clearLoginData(false,
                fragment.context ?: return@launchUi
            )
            authData.observe(
                fragment.viewLifecycleOwner,
                FunctionObserver(ProxyTypeUpdateCallback(this@ServerSettingsHandler, proxyType))
            )
        }
    }

    /**
     * Writes the URL choice and proxy fields into loginInformation, rebuilds the HTTP clients and
     * then refetches the server config with the new settings.
     */
    internal fun saveProxySettings(proxyType: ProxyType) {
        val loginInformation = Settings.getInstance().loginInformation

        // Only one set of URLs is written; the other set keeps its earlier stored values.
        loginInformation.isUsingAdvancedURLSettings = uiModel.swAdvancedActivated
        if (uiModel.swAdvancedActivated) {
            loginInformation.setAdvancedApiUrl(uiModel.advancedApiUrl)
            loginInformation.setAdvancedPushUrl(uiModel.advancedPushUrl)
        } else {
            loginInformation.setServerUrl(uiModel.baseUrl)
        }
        // The trusted domains are applied against the advanced API URL read back from
        // loginInformation in both modes.
        CertificateUtils.applyTrustedDomainsToConfig(CertificateUtils.getTrustedDomains(), loginInformation.getAdvancedApiUrl())


        // Only AUTO turns auto-detect on; every other type turns it off.
        loginInformation.isProxyAutoDetectEnabled = ProxyType.AUTO == proxyType
        if (proxyType == ProxyType.HTTP) {
            loginInformation.proxyHost = uiModel.proxyHostnameText
            // parseInt throws NumberFormatException for non-numeric text; when reached from
            // applySettings, the port has already been through validateInputs.
            loginInformation.proxyPort = Integer.parseInt(uiModel.proxyPort)
            loginInformation.isProxyAuthenticationRequired = uiModel.authenticationChecked
            loginInformation.proxyUsername = uiModel.proxyUsernameString
            loginInformation.proxyPassword = uiModel.proxyPasswordString
        } else {
            // For non-HTTP types the host and credentials are blanked, while the stored proxyPort
            // is left as it was.
            loginInformation.proxyHost = ""
            loginInformation.proxyUsername = ""
            loginInformation.proxyPassword = ""
            loginInformation.isProxyAuthenticationRequired = false
        }

        // Runs after every proxy field is written, so the rebuilt clients see the new values.
        OkHttpClientManager.updateClients()
        launchUi {
            val config = fragment.authViewModel.getServerConfig()
            config.observe(
                fragment.viewLifecycleOwner,
                FunctionObserver(ServerConfigFetchCallback(this@launchUi, loginInformation))
            )
            // Shown as soon as the observer is registered, not after the config fetch finishes.
            showMessage(fragment, R.string.settings_saved)
        }
    }

    /**
     * Validators return 0 for no error and a string resource id otherwise; 0 is mapped to null to
     * clear the field's error. The port format is checked only when the port is not empty, so an
     * empty port shows the empty-field error. Credentials are checked only with authentication on;
     * otherwise their errors are cleared.
     */
    private fun validateInputs(): Boolean {
        val hostnameError = InputValidationUtils.validateNotEmpty(uiModel.proxyHostnameText)
        var portError = InputValidationUtils.validateNotEmpty(uiModel.proxyPort)
        if (portError == 0) portError = InputValidationUtils.validatePort(uiModel.proxyPort)

        var proxyUserError = 0
        var proxyPasswordError = 0
        if (uiModel.authenticationChecked) {
            proxyUserError = InputValidationUtils.validateNotEmpty(uiModel.proxyUsernameString)
            proxyPasswordError = InputValidationUtils.validateNotEmpty(uiModel.proxyPasswordString)
        }
        uiModel.proxyPortError = if (portError == 0) null else portError
        uiModel.proxyHostnameError = if (hostnameError == 0) null else hostnameError
        uiModel.proxyUsernameError = if (proxyUserError == 0) null else proxyUserError
        uiModel.proxyPasswordError = if (proxyPasswordError == 0) null else proxyPasswordError
        // Every field error is set before returning, so all problems show at once.
        return portError == 0
                && hostnameError == 0
                && proxyUserError == 0
                && proxyPasswordError == 0
    }


    /**
     * Checks the control server and push url if activated. If all required checks pass,
     * we try to save the settings.
     */
    private fun checkAllAndSave() {
        if (uiModel.proxyType == ProxyType.HTTP && !validateInputs()) return

        // Checks that already passed are not repeated; otherwise both are reset to IDLE and rerun,
        // even if one of them had passed.
        if (uiModel.advancedApiURLChecked.isOK() && uiModel.advancedPushURLChecked.isOK()) {
            applySettings()
        } else {
            uiModel.advancedApiURLChecked = ServerURLCheckImageView.Status.IDLE
            uiModel.advancedPushURLChecked = ServerURLCheckImageView.Status.IDLE
            // Both checks have to pass before the settings are saved
            pendingChecks.set(2)
            // Example: the API check passes and the count drops to 1, then the push check passes
            // and it drops to 0, so applySettings runs once.
            checkApiUrl("https://" + uiModel.advancedApiUrl, URLType.ADVANCED_API) {
                if (it && pendingChecks.decrementAndGet() == 0) {
                    this.applySettings()
                }
            }
            checkPushUrl("https://" + uiModel.advancedPushUrl) {
                if (it && pendingChecks.decrementAndGet() == 0) {
                    this.applySettings()
                }
            }
        }
    }

    /**
     * Only checks the entered base url. If the check passes, we try to save the settings
     */
    private fun checkBaseAndSave() {
        if (uiModel.proxyType == ProxyType.HTTP && !validateInputs()) return

        // A base URL that already passed skips the network check.
        if (uiModel.baseURLChecked.isOK()) applySettings()
        else {
            uiModel.baseURLChecked = ServerURLCheckImageView.Status.IDLE
            checkApiUrl(uiModel.baseUrl, URLType.BASE) {
                if (it) this.applySettings()
            }
        }
    }

    /**
     * Returns false only when authentication is on and the username or password is empty; the
     * client is then left unchanged. An unparseable port becomes 0, and the address is created
     * unresolved. Non-HTTP types reset the client to NO_PROXY and Authenticator.NONE, so a proxy
     * from an earlier check is not kept.
     */
    private fun applyProxy(): Boolean {
        var proxy: Proxy? = null
        // Setting proxy of the check client
        var proxyAuthenticator: Authenticator? = null
        if (uiModel.proxyType == ProxyType.HTTP) {

            // If the user activated authentication, we have to add authenticator with
            // credentials

            proxy = Proxy(
                Proxy.Type.HTTP, InetSocketAddress.createUnresolved(
                    uiModel.proxyHostnameText,
                    uiModel.proxyPort.toIntOrNull() ?: 0
                )
            )

            if (uiModel.authenticationChecked) {
                if (uiModel.proxyUsernameString.isEmpty() || uiModel.proxyPasswordString.isEmpty()) {
                    return false
                }
                proxyAuthenticator = Authenticator(this@ServerSettingsHandler::buildProxyAuth)
            }
        }
        client = client.newBuilder().proxy(proxy ?: Proxy.NO_PROXY)
            .proxyAuthenticator(proxyAuthenticator ?: Authenticator.NONE).build()
        return true
    }

    private fun updateUrlStatus(type: URLType, status: ServerURLCheckImageView.Status) {
        when (type) {
            URLType.BASE -> uiModel.baseURLChecked = status
            URLType.ADVANCED_API -> uiModel.advancedApiURLChecked = status
            URLType.ADVANCED_PUSH -> uiModel.advancedPushURLChecked = status
        }
    }

    /**
     * WAITING shows first. If applyProxy fails, the status returns to IDLE and the callback is not
     * invoked, so a save waiting on it does not go on. Response callbacks run on OkHttp's thread.
     * An exception while building the request sets ERROR without a message or callback.
     */
    private fun checkApiUrl(url: String, type: URLType, callback: Function1<Boolean, Unit>? = null) {
        updateUrlStatus(type, ServerURLCheckImageView.Status.WAITING)
        if (!applyProxy()) {
            updateUrlStatus(type, ServerURLCheckImageView.Status.IDLE)
            return
        }
        try {
            // only the base address gets its API host made; an advanced API host is checked as it is saved
            val target = if (type == URLType.BASE) buildApiUrl(url) else "https://" + url.substringAfter("://")
            val request = Request.Builder().url(target).build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    updateUrlStatus(type, ServerURLCheckImageView.Status.ERROR)
                    showCheckMessage(false, type)
                    callback?.invoke(false)
                }

                override fun onResponse(call: Call, response: Response) {
                    // Reads the status before close(), since the response is not used after
                    // closing. The callback gets the same result as the status, so a save that
                    // waits on this check goes on only when the check passed.
                    val ok = response.isSuccessful
                    response.close()
                    updateUrlStatus(
                        type,
                        if (ok) ServerURLCheckImageView.Status.CHECKED else ServerURLCheckImageView.Status.ERROR
                    )
                    showCheckMessage(ok, type)
                    callback?.invoke(ok)
                }
            })
        } catch (e: Exception) {
            updateUrlStatus(type, ServerURLCheckImageView.Status.ERROR)
        }
    }

    private fun checkPushUrl(url: String, callback: Function1<Boolean, Unit>? = null) {
        val type = URLType.ADVANCED_PUSH
        updateUrlStatus(type, ServerURLCheckImageView.Status.WAITING)

        val pushUrl = if (url.endsWith("/")) url else "${url}/"
        if (!applyProxy()) {
            updateUrlStatus(type, ServerURLCheckImageView.Status.IDLE)
            return
        }

        val request = Request.Builder()
            .url("${pushUrl}socket.io/")
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                updateUrlStatus(type, ServerURLCheckImageView.Status.ERROR)
                showCheckMessage(false, type)
                callback?.invoke(false)
            }

            override fun onResponse(call: Call, response: Response) {
                // Any status other than 400, including 200, marks ERROR without a message or
                // callback.
                if (response.code == 400) {
                    try {
                        // A missing body yields an empty string, which JSONObject rejects with
                        // JSONException; a missing "code" key throws the same exception, so both
                        // end as ERROR.
                        val responseStr = response.body?.string() ?: ""
                        val json = JSONObject(responseStr)
                        val ok = json.getInt("code") == 0
                        updateUrlStatus(
                            type, if (ok) {
                                ServerURLCheckImageView.Status.CHECKED
                            } else {
                                ServerURLCheckImageView.Status.ERROR
                            }
                        )
                        showCheckMessage(ok, type)
                        callback?.invoke(ok)
                    } catch (e: JSONException) {
                        logException("Socket check exception", e)
                        updateUrlStatus(type, ServerURLCheckImageView.Status.ERROR)
                        showCheckMessage(false, type)
                        callback?.invoke(false)
                    } catch (e: IOException) {
                        // An IOException while reading the body is only logged; the status stays
                        // WAITING and the callback is not invoked.
                        logException("Socket check exception", e)
                    }
                } else {
                    updateUrlStatus(type, ServerURLCheckImageView.Status.ERROR)
                }
                // Closed on every path, after the body has been read.
                response.close()
            }
        })
    }

    private fun buildApiUrl(url: String): String {
        val cleanUrl = if (url.contains("://")) url.split("://")[1] else url

        return if (url.contains("api")) {
            "https://${cleanUrl}"
        } else {
            "https://api.$cleanUrl"
        }
    }

    // Proxy authenticator
    private fun buildProxyAuth(route: Route?, response: Response): okhttp3.Request? {
        // Avoid endless authentication when the credentials are wrong. A 407 response
        // asks for the proxy credentials, any other one for the server credentials
        if (response.request.header("Proxy-Authorization") != null || response.request
                .header("Authorization") != null
        ) {
            // Returning null makes OkHttp stop retrying and hand the 401 or 407 response to the
            // caller.
            return null
        }
        // The same proxy credentials are sent either as Proxy-Authorization for a 407 or as
        // Authorization for any other challenge.
        val requestFromProxy = response.code == 407
        val credentials =
            Credentials.basic(uiModel.proxyUsernameString, uiModel.proxyPasswordString)
        return response.request.newBuilder().header(
            if (requestFromProxy) "Proxy-Authorization" else "Authorization",
            credentials
        ).build()
    }

    /**
     * Base and advanced API checks share the same strings. The message is posted through launchUi,
     * which is how the OkHttp callback thread reaches the UI.
     */
    @MainThread
    private fun showCheckMessage(pass: Boolean, type: URLType) {
        val messageId = if (pass) {
            when (type) {
                URLType.BASE -> R.string.api_checked_ok
                URLType.ADVANCED_API -> R.string.api_checked_ok
                URLType.ADVANCED_PUSH -> R.string.push_check_ok
            }
        } else {
            when (type) {
                URLType.BASE -> R.string.api_checked_error
                URLType.ADVANCED_API -> R.string.api_checked_error
                URLType.ADVANCED_PUSH -> R.string.push_check_error
            }
        }
        launchUi {
            showMessage(fragment, messageId)
        }
    }
}
