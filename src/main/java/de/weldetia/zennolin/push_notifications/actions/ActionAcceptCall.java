/*
 * Handles the accept action of an incoming call notification. It checks that the intent exists and
 * carries the accept-call action, then asks the shared VOIP manager to open the call activity.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.voip.manager.VOIPManager;

public class ActionAcceptCall extends BroadcastReceiver {

    public static final String TAG = ActionAcceptCall.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            PushLogger.debug(TAG, "intent was null, return.");
            return;
        }

        String action = intent.getAction();
        // The null check comes first so that equals is never called on a null action.
        if (action == null || !action.equals("de.weldetia.zennolin.ACTION_ACCEPT_VOIP_CALL")) {
            PushLogger.debug(TAG, "Invalid intent action, return.");
            return;
        }

        VOIPManager.getInstance().openCallActivity(context, true);
    }
}
