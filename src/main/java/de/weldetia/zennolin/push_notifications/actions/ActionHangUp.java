/*
 * Handles the hang-up action of a VoIP call notification. If the intent carries the expected
 * action string, it asks the VOIPManager singleton to end the call whose id is in the extras;
 * otherwise it only logs.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.voip.manager.VOIPManager;

public class ActionHangUp extends BroadcastReceiver {
    public final static String LOG_TAG = "VoIP_" + ActionHangUp.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // This check must come before getAction is read below.
        if (intent == null) {
            PushLogger.debug(LOG_TAG, "intent was null, return.");
            return;
        }

        final String action = intent.getAction();

        if (action != null && action.equals("de.weldetia.zennolin.ACTION_VOIP_HANG_UP")) {
            // -1 is passed on to hangUpCall when no call id extra is present.
            final long callId = intent.getLongExtra("extras_call_id", -1);

            VOIPManager voipManager = VOIPManager.getInstance();
            voipManager.hangUpCall(callId);
        } else {
            PushLogger.debug(LOG_TAG, "Invalid intent action, return.");
        }
    }
}
