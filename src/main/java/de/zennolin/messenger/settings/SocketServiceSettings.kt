package de.zennolin.messenger.settings

import android.content.Context

/**
 * Settings of the socket service: whether connects and disconnects are observed.
 */
class SocketServiceSettings @JvmOverloads constructor(
    context: Context,
    preferencesProvider: PreferencesProvider = defaultPreferencesProvider
) : BaseSettings(context, "settings_socket_service", preferencesProvider) {

    var observeConnectDisconnect by booleanSetting("settings_socket_observe_connect_disconnect", false)

    override fun resetSettings(fullReset: Boolean) {
        observeConnectDisconnect = false
    }
}
