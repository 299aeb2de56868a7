/*
 * Deactivates a device from a notification action. When the action extra equals the deactivate
 * string, the device id from the extras is sent through the account connection. A true result
 * dismisses the notification and shows a confirmation toast, and server errors show a localized
 * toast.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin.utils.SessionExpiryUtils;
import de.weldetia.zennolin_api.params.account.DeactivateDeviceData;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ActionDeactivateDeviceReceiver extends BroadcastReceiver {

	private static final String TAG = "Firebase__" + ActionDeactivateDeviceReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			LogUtils.debug(TAG, "Bundle was null, return.");
			return;
		}

		// The empty default keeps equals from being called on null when the action extra is
		// missing.
		String action = bundle.getString("action", "");
		// If device_id is absent, null is passed on to DeactivateDeviceData.
		String deviceId = bundle.getString("device_id");
		int notificationId = bundle.getInt("notification_id");
		int notificationType = bundle.getInt("notification_type");

		// Any other action value does nothing.
		if (action.equals("action_deactivate_device")) {
			LogUtils.debugFormat(TAG, "Deactivating device %s", deviceId);
			DeactivateDeviceData params = new DeactivateDeviceData(deviceId);
			ConnectionUtils.getConnection().getAccountConn().deactivateDevice(params, onDeactivateDevice -> {
                // The callback receives a boolean; false leaves the notification in place and
                // shows no toast.
                if (onDeactivateDevice) {
                    // dismiss the notification
                    LogUtils.debugFormat(TAG, "Canceling notification %d", notificationId);
                    PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, new DBPushNotification(notificationId, notificationType)));
                    GUIUtils.runOnUiThread(null, () -> Toast.makeText(context, R.string.device_deactivated, Toast.LENGTH_SHORT).show());
                }
                // This runs after any successful response, whether the result was true or false.
                SessionExpiryUtils.scheduleSessionExpiryWarning(context);

            }, error -> GUIUtils.runOnUiThread(null, () -> Toast.makeText(context, ServerErrorUtils.localizeError(error), Toast.LENGTH_SHORT).show()));
		}
	}
}
