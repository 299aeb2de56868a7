/*
 * Opens the notifications list from a notification. When no activity is started, it hands a select
 * deep link for the notifications target to DeepLinkUtils and routes by the current activity, as
 * the chat receivers do. When an activity is already started, it skips navigation. The shown
 * notification is cancelled at the end unless the routing returned early.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.start.login.LoginActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.start.StartActivity;
import de.weldetia.zennolin.activities.UnLockActivity;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.model.deep_links.Target;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.utils.DeepLinkUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ActionOpenNotificationsReceiver
	extends BroadcastReceiver {
	private static final String LOG_TAG = "Firebase__" + ActionOpenNotificationsReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, Intent intent) {
		final Bundle bundle = intent.getExtras();
		if (bundle == null) {
			LogUtils.debug(LOG_TAG, "Bundle was null, return.");
			return;
		}

		final int notificationsId = bundle.getInt("notification_id");
		final int notificationType = bundle.getInt("notification_type");

		Intent activityIntent;

		// Navigation runs only when no activity of the app is started. Otherwise the receiver goes
		// straight to posting the cancel event.
		if (!ActivityLifecycleHandler.isAnyActivityStarted()) {

			// A select link carries no id and points at the notifications list.
			Uri createdUri = Uri.parse(DeepLinkUtils.createSelectLink(context, Target.NOTIFICATIONS).toString());

			DeepLinkUtils.handleUri(context, createdUri);

			Activity activity = App.getCurrentActivity();
			// Returning here also skips the cancel event below, so the notification stays shown
			// while an unlock, start or login screen is current.
			if (activity instanceof UnLockActivity || activity instanceof StartActivity || activity instanceof
				LoginActivity) {
				return;
			}
			// MainActivity processes the deep link itself. Any other BaseActivity starts
			// MainActivity instead. A null or unknown activity falls through to the intent branch.
			if (activity instanceof MainActivity) {
				((MainActivity) activity).handleDeepLink();
			} else if (activity instanceof BaseActivity) {
				((BaseActivity) activity).startActivityAnimated(MainActivity.class, true, true);
			} else {
				// With no started activity the app goes through StartActivity; otherwise
				// MainActivity is opened directly.
				if (!ActivityLifecycleHandler.isAnyActivityStarted()) {
					activityIntent = new Intent(context, StartActivity.class);
				} else {
					activityIntent = new Intent(context, MainActivity.class);
				}
				// A receiver's context is not an activity, and Android requires this flag to start
				// an activity from outside one.
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(activityIntent);
			}
		}

		// Posted last, after any navigation. It is reached whenever the early return above is not
		// taken.
		PushNotificationManager.getInstance().getEventBus()
			.post(new NotificationCancelEvent(context, new DBPushNotification(notificationsId, notificationType)));

	}
}
