/*
 * Opens the chat info screen from a chat notification. It cancels the notification, builds a chat
 * info deep link from the chat type and id, and hands it to DeepLinkUtils. It then picks how to
 * show the link from the current activity: MainActivity handles it directly, another BaseActivity
 * moves to MainActivity, and otherwise a new task is started. While an unlock, start or login
 * screen is current, it stops after the link has been handed over.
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
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.utils.DeepLinkUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ActionOpenChatInfoReceiver
	extends BroadcastReceiver {
	private static final String LOG_TAG = ActionOpenChatInfoReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, Intent intent) {
		final Bundle bundle = intent.getExtras();
		if (bundle == null) {
			LogUtils.debug(LOG_TAG, "Bundle was null, return.");
			return;
		}

		final int notificationsId = bundle.getInt("notification_id");
		final int notificationType = bundle.getInt("notification_type");
		final long chatId = bundle.getLong("chat_id", -1);
		// The chat type is read as a string here, not as a serialized enum. A missing extra
		// becomes "".
		final String chatType = bundle.getString("chat_type", "");

		PushNotificationManager.getInstance().getEventBus()
			.post(new NotificationCancelEvent(context, new DBPushNotification(notificationsId, notificationType)));

		Intent activityIntent;
		// The created link is converted to a string and reparsed as an Android Uri before it is
		// handled.
		Uri createdUri = Uri.parse(DeepLinkUtils.createChatInfoLink(context, chatType, chatId).toString());

		// The link is handled before the activity checks, so it is passed on even when the
		// receiver returns early below.
		DeepLinkUtils.handleUri(context, createdUri);

		Activity activity = App.getCurrentActivity();

		// No navigation is started from here while one of these screens is the current activity.
		if (activity instanceof UnLockActivity || activity instanceof StartActivity || activity instanceof
			LoginActivity) {
			return;
		}
		// MainActivity processes the deep link itself. Any other BaseActivity starts MainActivity
		// instead. A null or unknown activity falls through to the intent branch.
		if (activity instanceof MainActivity) {
			((MainActivity) activity).handleDeepLink();
		} else if (activity instanceof BaseActivity) {
			((BaseActivity) activity).startActivityAnimated(MainActivity.class, true, true);
		} else {
			// With no started activity the app goes through StartActivity; otherwise MainActivity
			// is opened directly.
			if (!ActivityLifecycleHandler.isAnyActivityStarted()) {
				activityIntent = new Intent(context, StartActivity.class);
			} else {
				activityIntent = new Intent(context, MainActivity.class);
			}
			// A receiver's context is not an activity, and Android requires this flag to start an
			// activity from outside one.
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(activityIntent);
		}
	}
}
