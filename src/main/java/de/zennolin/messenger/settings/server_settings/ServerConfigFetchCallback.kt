/*
 * Handles a server-config fetch result: loading results are skipped, a success copies the push
 * host and external-push flag into the login information, and an error is only logged through the
 * given scope.
 */
package de.zennolin.messenger.settings.server_settings

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.auth.ServerConfig
import de.weldetia.zennolin_api.model.connection.Error
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logWarnException
import de.jalvirio.zennolin.stashlog.logWarn
import de.zennolin.messenger.settings.LoginInformation
import kotlinx.coroutines.CoroutineScope
import java.net.MalformedURLException
import java.net.URL

internal class ServerConfigFetchCallback(
    private val scope: CoroutineScope,
    private val information: LoginInformation
) : (Resource<ServerConfig>) -> Unit {

    override fun invoke(res: Resource<ServerConfig>) = handleServerConfig(res)

    private fun handleServerConfig(res: Resource<ServerConfig>) {
        if (res.isLoading()) return

        if (res.isSuccess()) {
            val config: ServerConfig? = res.data
            scope.logDebug("Got server config with success.")
            // The push host is replaced from the server config only while advanced URL settings
            // are off.
            if (!information.isUsingAdvancedURLSettings) {
                // A null config and a missing push URL both become an empty string and end in the
                // warning below.
                val pushUrl: String = config?.pushUrl.orEmpty()
                if (pushUrl.isEmpty()) {
                    scope.logWarn("Server returned no Push Url - %s", pushUrl)
                } else {
                    try {
                        // Only the host part is stored, dropping scheme, port and path; text
                        // without a known protocol makes URL throw MalformedURLException, caught
                        // below.
                        val host = URL(pushUrl).host
                        information.setAdvancedPushUrl(host)
                        scope.logDebug("Saved Push Host - %s", URL(pushUrl).host)
                    } catch (e: MalformedURLException) {
                        scope.logWarnException("Invalid push url: %s", e, pushUrl)
                    }
                }
            }
            // Set on every success, even with advanced settings on; a null config turns external
            // push off.
            information.isUsingExternalPushService = config?.externalPushServices ?: false
        } else if (res.isError()) {
            val error: Error? = res.apiError
            val errorText = error?.getMessage() ?: "NULL Error"
            scope.logError("Cannot get the server config: %s", errorText)
        }
    }
}
