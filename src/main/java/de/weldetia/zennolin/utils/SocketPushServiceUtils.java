/*
 * Starts, stops and queries SocketPushService, and reads whether external push services are
 * switched off in the login settings. Starting requires that the service is not already running
 * and that the login information has a connection id. The methods at the end delegate to these,
 * using App.getAppContext() where no Context is passed.
 */
package de.weldetia.zennolin.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.socket.service.SocketPushService;
import de.weldetia.zennolin_api.connection.socket.SocketStatus;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class SocketPushServiceUtils {

    public static final String TAG = SocketPushServiceUtils.class.getSimpleName();

    public static boolean isSocketPushServiceRunning(@NonNull Context context) {
        return ServiceUtils.isServiceRunning(context, SocketPushService.class);
    }

    public static boolean isPushDisabled() {
        return !Settings.getInstance().getLoginInformation().isExternalPushServices();
    }

    /**
     * Starts the {@link SocketPushService} if it is not running yet and the user is logged in.
     */
    public static void startSocketPushService(Context context) {
        // ContextCompat.startForegroundService uses startForegroundService on newer Android
        // versions, and there the service must call startForeground promptly.
        if (!isSocketPushServiceRunning(context) && Settings.getInstance(context).getLoginInformation().hasConnectionId()) {
            ContextCompat.startForegroundService(context, new Intent(context, SocketPushService.class));
        }
    }

    public static void stopSocketPushService(Context context) {
        boolean successful = false;
        if (ServiceUtils.isServiceRunning(context, SocketPushService.class)) {
            // stopService reports whether a running service was stopped. When none was running,
            // successful stays false and is logged that way.
            successful = context.stopService(new Intent(context, SocketPushService.class));
        }
        LogUtils.logDebugFormatted(TAG, "Stopped socket service %b", successful);
    }

    public interface OnSocketStatusChangedListener {
        void onSocketStatusChanged(SocketStatus newStatus);
    }


    // region Under the names the screens call them by

    public static boolean isSocketPushServiceRunning() {
        return isSocketPushServiceRunning(App.getAppContext());
    }

    public static boolean isServiceRunning() {
        return isSocketPushServiceRunning(App.getAppContext());
    }

    /** The app's own socket push is used where the external push services are off. */
    public static boolean isSocketPushEnabled() {
        // Returns exactly isPushDisabled(): true when the external push services setting is off.
        return isPushDisabled();
    }

    public static boolean isPushServiceEnabled() {
        return isPushDisabled();
    }

    public static void startPushService(Context context) {
        startSocketPushService(context);
    }

    public static void stopService(Context context) {
        stopSocketPushService(context);
    }

    // endregion
}
