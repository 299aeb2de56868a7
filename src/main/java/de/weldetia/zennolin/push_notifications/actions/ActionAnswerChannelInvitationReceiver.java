/*
 * Carries out the accept or decline buttons of a channel invitation notification. The answer id
 * from the extras is wrapped in an InviteDecisionData and sent through the channel connection. On
 * success, both paths cancel the notification via the push event bus, reschedule the session
 * expiry warning and show a confirmation toast. Accept also refreshes the channel list when the
 * app is in the foreground. Server errors become a localized toast.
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
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin.utils.SessionExpiryUtils;
import de.weldetia.zennolin_api.params.notification.InviteDecisionData;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ActionAnswerChannelInvitationReceiver extends BroadcastReceiver {

	private static final String TAG = "Firebase__" + ActionAnswerChannelInvitationReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			PushLogger.writeLog(LogLevel.ERROR, TAG, "Bundle was null, return.");
			return;
		}

		// The action extra chooses the path: the accept string, the decline string, or null to
		// just dismiss.
		String action = bundle.getString("action");
		int notificationId = bundle.getInt("notification_id");
		int notificationType = bundle.getInt("notification_type");
		// The invitation is identified by notification_answer_id; if that extra is absent, getLong
		// yields 0.
		long answerId = bundle.getLong("notification_answer_id");

		InviteDecisionData inviteData = new InviteDecisionData(answerId);

		// With no action extra, the notification is dismissed without contacting the server.
		if(action == null) {
			PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, new DBPushNotification(notificationId, notificationType)));
			return;
		}

		// Only these two action strings are handled; any other value returns without a request and
		// without dismissing the notification.
		if (action.equals("action_accept_invitation")) {
			ConnectionUtils.getConnection().getChannelConn().acceptChannelInvite(inviteData, onAccepted -> {
                PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, new DBPushNotification(notificationId, notificationType)));
                if (ActivityLifecycleHandler.isAppInForeground()) {
                    // Accepting refreshes the channel list along with the notifications; the
                    // decline path refreshes only notifications.
                    ChatDataManager.INSTANCE.updateChannels(false);
                    NotificationDataManager.INSTANCE.updateNotifications(DataHolder.CallSource.UI);
                }
                // The session expiry warning is rescheduled after each successful server call, as
                // in the other notification action receivers here.
                SessionExpiryUtils.scheduleSessionExpiryWarning(context);
                GUIUtils.runOnUiThread(null, () -> Toast.makeText(context, R.string.invitation_accepted, Toast.LENGTH_SHORT).show());
            }, error -> GUIUtils.runOnUiThread(null, () -> Toast.makeText(context, ServerErrorUtils.localizeError(error), Toast.LENGTH_SHORT).show()));

		} else if (action.equals("action_decline_invitation")) {
			ConnectionUtils.getConnection().getChannelConn().declineChannelInvite(inviteData, onDeclined -> {
                PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, new DBPushNotification(notificationId, notificationType)));
                if (ActivityLifecycleHandler.isAppInForeground()) NotificationDataManager.INSTANCE.updateNotifications(DataHolder.CallSource.UI);
                SessionExpiryUtils.scheduleSessionExpiryWarning(context);
                GUIUtils.runOnUiThread(null, () -> Toast.makeText(context, R.string.invitation_declined, Toast.LENGTH_SHORT).show());
            }, error-> GUIUtils.runOnUiThread(null, () -> Toast.makeText(context, ServerErrorUtils.localizeError(error), Toast.LENGTH_SHORT).show()));
		}
	}
}
