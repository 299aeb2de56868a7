/*
 * Android entry point for Firebase Cloud Messaging callbacks. For each data message it logs the
 * delivery metadata, initialises Settings, and parses the payload with PushDataParser. It then
 * hands the resulting model, which can be null, to PushNotificationManager for dispatch. When
 * Firebase reports discarded messages, it dispatches one discarded-messages notification instead.
 * A new registration token is logged and then passed on to
 * PushRegistrationManager.enablePushServiceIfConfigured.
 */
package de.weldetia.zennolin.push_notifications.firebase;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelDiscardedFirebaseMessages;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.DiscardedModel;
import de.weldetia.zennolin.push_notifications.registration.PushRegistrationManager;
import de.weldetia.zennolin.settings.Settings;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ZennolinFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * An instance field built from the runtime class, so a subclass logs under its own simple
     * name.
     */
    private final String logTag = "Firebase__" + this.getClass().getSimpleName();

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();

        PushLogger.writeLog(LogLevel.INFO, logTag, "_____!_!_!_!_!_____ Firebase onDeletedMessages() _____!_!_!_!_!_____");

        // No message content exists for the discarded pushes, so the model wraps a DiscardedModel
        // built with no arguments, and a single notification covers all of them.
        PushNotificationManager.getInstance().showDiscardedFirebaseMessagesNotification(this, new NotificationModelDiscardedFirebaseMessages(new DiscardedModel()));
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Captured before logging and parsing, so the received time reflects arrival rather than
        // processing delay.
        long timeReceived = System.currentTimeMillis();

        Map<String, String> payload = remoteMessage.getData();


        String preMessage = "--- Push message received -->\n" +
                "From (push_id)[ %s ]\n" +
                "Priority      [ %d ]\n" +
                "Sent time     [ %s ] [ %s ]\n" +
                "Received time [ %s ] [ %s ]\n" +
                "TTL           [ %d ]\n" +
                "------";
        // The sent and received times each appear twice, as epoch milliseconds and as Date text.
        // The seven arguments match the seven placeholders in order, with the int priority and TTL
        // going to the two %d slots.
        String message = String.format(Locale.getDefault(), preMessage,
                remoteMessage.getFrom(),
                remoteMessage.getPriority(),
                remoteMessage.getSentTime(), new Date(remoteMessage.getSentTime()).toString(),
                timeReceived, new Date(timeReceived),
                remoteMessage.getTtl());

        // Written before Settings, parsing and dispatch run, so the metadata is recorded even if
        // those steps fail.
        PushLogger.debug(logTag, message);

        // Try to initialise the Settings when receiving a push message
        Settings.getInstance(this);

        // Analyse the payload dictionary and choose appropriate notification
        final BaseNotificationModel notificationModel = PushDataParser.parse(payload);

        // Use the notification model
        PushNotificationManager.getInstance().dispatchNotification(this, notificationModel);
    }

    @Override
    public void onNewToken(@NonNull final String token) {
        super.onNewToken(token);
        PushLogger.writeLog(LogLevel.INFO, logTag, "onNewToken " + token);
        // Runs after the token is logged; whether any registration happens is decided inside
        // enablePushServiceIfConfigured.
        PushRegistrationManager.enablePushServiceIfConfigured(this);
    }
}
