/*
 * Handles the broadcast sent by a membership request notification's action. It reads the
 * notification id and type, the action key, and the chat and user ids from the intent extras, then
 * accepts or declines the request on the server. Accepting loads the channel's encryption key,
 * generates a key pair for the requesting user and confirms membership with that key. Declining
 * sends the request straight away. On success, both paths post a NotificationCancelEvent for the
 * original notification, refresh notifications if an activity is started, and schedule the session
 * expiry warning.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dataholder.NotificationDataManager;
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.other.UserKeyPairGenerator;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin.utils.SessionExpiryUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.UserKeyPair;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.params.channel.ConfirmMembershipData;
import de.weldetia.zennolin_api.params.channel.MembershipRequestData;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ActionRespondMembershipRequestReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = "Firebase__" + ActionRespondMembershipRequestReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            PushLogger.writeLog(LogLevel.ERROR, LOG_TAG, "intent was null, return.");
            return;
        }

        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            PushLogger.writeLog(LogLevel.ERROR, LOG_TAG, "Bundle was null, return.");
            return;
        }

        // Bundle getters return 0 for a missing int or long and null for a missing string, so
        // absent extras pass through as zero ids rather than failing here.
        final int notificationId = bundle.getInt("notification_id");
        final int notificationType = bundle.getInt("notification_type");
        final String action = bundle.getString("action");

        final long channelId = bundle.getLong("chat_id");
        final long userId = bundle.getLong("user_id");

        // Only ACCEPTED takes the accept branch; every other status goes to the decline branch.
        RespondStatus status = RespondStatus.findByKey(action);

        if (status == RespondStatus.ACCEPTED) {
            // The generator takes an array of user ids; here it holds just the requesting user.
            final long[] userIds = new long[1];
            userIds[0] = userId;

            BaseChat chat = ChatDataManager.INSTANCE.getChannel(channelId, true);

            // The channel's key is passed to the generator, so without a chat or key the accept
            // stops with a toast; no server call is made and the notification is not cancelled.
            if (chat == null || chat.getEncryptionKey() == null) {
                GUIUtils.runOnUiThreadOrMain(() -> Toast.makeText(context, context.getString(R.string.error_missing_chat_key), Toast.LENGTH_SHORT).show());
                return;
            }

            new UserKeyPairGenerator(userIds, chat.getEncryptionKey(), new UserKeyPairGenerator.IUserKeyGetListener() {
                @Override
                public void onError(de.weldetia.zennolin_api.model.connection.Error error) {
                    ComponentUtils.handleApiError(error);
                }

                @Override
                public void onKeysLoaded(UserKeyPair[] userKeyPairs) {
                    // Each returned key pair sends its own confirm request for the same channel
                    // and user, and each success posts the cancel event and reschedules the expiry
                    // warning.
                    for (UserKeyPair keyPair : userKeyPairs) {
                        ConfirmMembershipData confirmMembershipData = new ConfirmMembershipData(channelId, userId, keyPair.getKey());

                        ConnectionUtils.getConnection().getChannelConn().confirmMembershipRequest(confirmMembershipData, success -> {
                            DBPushNotification notification = new DBPushNotification(notificationId, notificationType);
                            // The cancel event carries the original notification id and type, so
                            // listeners can identify which shown notification to remove.
                            PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, notification));

                            // The notification list is only refreshed while some activity is
                            // started.
                            if (ActivityLifecycleHandler.isAnyActivityStarted()) {
                                NotificationDataManager.INSTANCE.updateNotifications(DataHolder.CallSource.UI);
                            }

                            SessionExpiryUtils.scheduleSessionExpiryWarning(context);
                        }, error -> {
                            ComponentUtils.handleApiError(error);
                            // An accept failure is passed to handleApiError and also shown as a
                            // localized toast on the UI thread.
                            GUIUtils.runOnUiThread(null, () -> Toast.makeText(context, ServerErrorUtils.localizeError(error), Toast.LENGTH_SHORT).show());
                        });
                    }
                }
            });
        } else {
            final MembershipRequestData membershipRequestData = new MembershipRequestData(channelId, userId);
            ConnectionUtils.getConnection().getChannelConn().declineMembershipRequest(membershipRequestData, success -> {
                DBPushNotification notification = new DBPushNotification(notificationId, notificationType);
                PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, notification));

                if (ActivityLifecycleHandler.isAnyActivityStarted()) {
                    NotificationDataManager.INSTANCE.updateNotifications(DataHolder.CallSource.UI);
                }

                SessionExpiryUtils.scheduleSessionExpiryWarning(context);
            }, error -> GUIUtils.runOnUiThread(null, () -> {
                String errorMessage = ServerErrorUtils.localizeError(error);
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }));
        }
    }
}
