/*
 * Starts VoIPService for incoming or outgoing calls and reports whether it runs, both through
 * ServiceUtils. Each start method passes the call direction, the video flag and its payload as
 * intent extras. Each one does nothing when the service is already running, so these methods never
 * start a second instance.
 */
package de.weldetia.zennolin.voip.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.utils.ServiceUtils;
import de.weldetia.zennolin.voip.service.VoIPService;
import de.weldetia.zennolin.voip.service.VoipConnection;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.voip.Call;

public class VoIPServiceUtils {

    public static final String logTag = "VoIP_" + VoIPServiceUtils.class.getSimpleName();

    /**
     * Uses the application context, so it can be called where no Context is at hand.
     */
    public static boolean isVoIPServiceRunning() {
        return isServiceRunning(App.getAppContext());
    }

    public static boolean isServiceRunning(@NonNull Context context) {
        return ServiceUtils.isServiceRunning(context, VoIPService.class);
    }

    /**
     * Only the incoming path hands over a notification and its id; when the service is already
     * running this returns silently and the request is dropped.
     */
    public static void startIncomingCallService(@NonNull Context context, @NonNull Call call, boolean video, @Nullable Notification notification, int notificationId) {
        if (ServiceUtils.isServiceRunning(context, VoIPService.class))
            return;

        Intent intent = new Intent(context, VoIPService.class);
        intent.putExtra("call_direction", VoipConnection.Direction.INCOMING);
        intent.putExtra("video", video);
        intent.putExtra("extras_call", call);
        intent.putExtra("extras_service_notification", notification);
        intent.putExtra("extras_service_notification_id", notificationId);

        // From API 26, a service started with startForegroundService must call startForeground
        // shortly afterwards or the system stops the app; older releases start it as a plain
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startOutgoingCallService(@NonNull Context context, @NonNull BaseChat chat, boolean video) {
        if (ServiceUtils.isServiceRunning(context, VoIPService.class))
            return;

        Intent intent = new Intent(context, VoIPService.class);
        intent.putExtra("call_direction", VoipConnection.Direction.OUTGOING);
        intent.putExtra("video", video);
        // Outgoing calls carry the chat under "chat" instead of a Call.
        intent.putExtra("chat", chat);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
