/*
 * Stores in its own preference file whether the socket service observes connect and disconnect
 * events, and derives whether the service is active from the login information's external-push
 * flag.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

public class SocketServiceSettings extends BaseSettings {

    /**
     * Initialised after the BaseSettings constructor returns, so preferences is ready; false when
     * never stored.
     */
    private boolean observeConnectDisconnect = preferences.getBoolean("settings_socket_observe_connect_disconnect", false);

    SocketServiceSettings(Context context) {
        super(context, "settings_socket_service");
    }

    /** The socket service carries the pushes where the external push services are off. */
    public boolean isEnabled() {
        return !Settings.getInstance().getLoginInformation().isExternalPushServices();
    }

    public boolean isObserveConnectDisconnect() {
        return observeConnectDisconnect;
    }

    /**
     * Sets the flag to false whatever the argument.
     */
    public void disableObserveConnectDisconnect(boolean enabled) {
        setObserveConnectDisconnect(false);
    }

    /**
     * Persists the value first, then updates the cached copy.
     */
    public void setObserveConnectDisconnect(boolean observeConnectDisconnect) {
        this.putBoolean("settings_socket_observe_connect_disconnect", observeConnectDisconnect);
        this.observeConnectDisconnect = observeConnectDisconnect;
    }
}
