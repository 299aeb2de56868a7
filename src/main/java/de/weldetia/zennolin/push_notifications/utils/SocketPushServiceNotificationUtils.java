/*
 * Builds the socket push service notification from a string resource title and a message. The
 * title and message pass through SocketPushServiceNotification, NotificationModelSocketPushService
 * and NotificationBuilderSocketPushService. One method returns the built Notification with an
 * empty message; the other fills the message from a socket status and shows it.
 */
package de.weldetia.zennolin.push_notifications.utils;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderSocketPushService;
import de.weldetia.zennolin.push_notifications.model.NotificationModelSocketPushService;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.SocketPushServiceNotification;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.connection.socket.SocketStatus;

public class SocketPushServiceNotificationUtils {

    /**
     * Creates a new {@link Notification} for the socket push service.
     * @return a new {@link Notification} with an empty message.
     */
    public static Notification createSocketPushServiceNotification(@NonNull Context context){
        String pushTitle = context.getString(R.string.socket_push_service);
        // The message is left empty here; only showSocketPushServiceNotification fills it, from a
        // socket status.
        String pushMessage = "";
        SocketPushServiceNotification socketPushServiceNotification = new SocketPushServiceNotification(pushTitle, pushMessage);
        NotificationModelSocketPushService notificationModelSocketPushService = new NotificationModelSocketPushService(socketPushServiceNotification);
        // build hands the notification back to the caller instead of displaying it, unlike show in
        // the method below.
        return new NotificationBuilderSocketPushService(context, notificationModelSocketPushService).build();

    }

    /**
     * Show push service notification
     * @param context the context
     * @param socketStatus current status of the socket
     */
    public static void showSocketPushServiceNotification(@NonNull Context context, SocketStatus socketStatus){
        String pushTitle = context.getString(R.string.socket_push_service);
        // The status is turned into display text on each call, so the shown text always matches
        // the status passed in.
        String pushMessage = StringUtils.getSocketStatusText(context, socketStatus);
        SocketPushServiceNotification socketPushServiceNotification = new SocketPushServiceNotification(pushTitle, pushMessage);
        NotificationModelSocketPushService notificationModelSocketPushService = new NotificationModelSocketPushService(socketPushServiceNotification);
        // The same title, model and builder chain as above is used, but show displays the result
        // instead of returning it.
        new NotificationBuilderSocketPushService(context, notificationModelSocketPushService).show();
    }

}
