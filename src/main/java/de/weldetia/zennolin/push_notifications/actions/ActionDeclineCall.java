/*
 * Handles the decline action of an incoming call notification. It checks the intent and its
 * decline-call action, then passes the call id to the VOIP manager's declineCall.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.voip.manager.VOIPManager;

public class ActionDeclineCall extends BroadcastReceiver {

    public static final String TAG = ActionDeclineCall.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            PushLogger.debug(TAG, "intent was null, return.");
            return;
        }

        String action = intent.getAction();
        if (action == null || !action.equals("de.weldetia.zennolin.ACTION_DECLINE_VOIP_CALL")) {
            PushLogger.debug(TAG, "Invalid intent action, return.");
            return;
        }

        // When the extra is missing, the id is -1, and declineCall receives that value unchanged.
        long callId = intent.getLongExtra("extras_call_id", -1);
        VOIPManager.getInstance().declineCall(callId);
    }
}
