/*
 * Callback for a proxy-type update result that saves proxy settings for its type through the
 * handler.
 */
package de.zennolin.messenger.settings.server_settings

import de.weldetia.zennolin.about.server_settings.ProxyType
import de.weldetia.zennolin.repository.Resource

internal class ProxyTypeUpdateCallback(
    private val handler: ServerSettingsHandler,
    private val type: ProxyType
) : (Resource<Boolean>) -> Unit {

    override fun invoke(res: Resource<Boolean>) = handleProxyTypeResult(res)

    private fun handleProxyTypeResult(res: Resource<Boolean>) {
        // Any result that is not a success saves nothing.
        if (res.isSuccess()) handler.saveProxySettings(type)
    }
}
