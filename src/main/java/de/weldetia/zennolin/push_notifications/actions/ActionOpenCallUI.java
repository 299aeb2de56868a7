/*
 * Handles the notification action that opens the in-call screen. For the expected action string it
 * asks the VOIPManager singleton to open the call activity; for any other action, or a null
 * intent, it only logs.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.voip.manager.VOIPManager;

public class ActionOpenCallUI extends BroadcastReceiver {

	public final static String LOG_TAG = ActionOpenCallUI.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// This check must come before getAction is read below.
		if (intent == null) {
			PushLogger.debug(LOG_TAG, "intent was null, return.");
			return;
		}

		final String action = intent.getAction();

		if (action != null && action.equals("de.weldetia.zennolin.ACTION_VOIP_OPEN_CALL_UI")) {

			VOIPManager voipManager = VOIPManager.getInstance();
			voipManager.openCallActivity(context, false);
		} else {
			PushLogger.debug(LOG_TAG, "Invalid intent action, return.");
		}
	}
}
