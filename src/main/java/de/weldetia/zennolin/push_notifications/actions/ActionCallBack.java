/*
 * Starts a return call from a call notification. After checking the intent, its call-back action
 * and its extras, it reads the parcelled Call and finds the local chat for the call's target. It
 * then dismisses the notification through the push event bus and starts the outgoing call service
 * for that chat, as a video call only when the original call type was VIDEO. If any piece is
 * missing, it logs and drops the broadcast without dismissing the notification.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.voip.util.VoIPServiceUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.model.voip.CallTarget;
import de.weldetia.zennolin_api.model.voip.CallType;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Locale;

public class ActionCallBack extends BroadcastReceiver {

    public static final String TAG = ActionCallBack.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            PushLogger.debug(TAG, "intent was null, return.");
            return;
        }

        String action = intent.getAction();
        if (action == null || !action.equals("de.weldetia.zennolin.ACTION_VOIP_CALL_BACK")) {
            PushLogger.debug(TAG, "Invalid intent action, return.");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            PushLogger.debug(TAG, "Bundle was null, return.");
            return;
        }

        int notificationId = bundle.getInt("notification_id");
        int notificationType = bundle.getInt("notification_type");
        Call call = bundle.getParcelable("extras_call");
        if (call == null) {
            PushLogger.writeLog(LogLevel.WARNING, TAG, "The call is null, return.");
            return;
        }

        long targetId = call.getTargetId();
        // Only a CHANNEL target maps to ChatType.CHANNEL; every other CallTarget value is treated
        // as a CONVERSATION.
        ChatType chatType = call.getTarget() == CallTarget.CHANNEL ? ChatType.CHANNEL : ChatType.CONVERSATION;
        BaseChat chat = ChatDataManager.INSTANCE.getChat(targetId, chatType);
        // If ChatDataManager has no chat for this id and type, no call is placed and the
        // notification stays.
        if (chat == null) {
            PushLogger.writeLog(LogLevel.WARNING, TAG, String.format(Locale.ENGLISH, "The chat for id %d and type %s is null, return.", targetId, chatType.getText()));
            return;
        }

        // The notification is cancelled only once the chat is known, and before the call service
        // starts.
        PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, new DBPushNotification(notificationId, notificationType)));
        VoIPServiceUtils.startOutgoingCallService(context, chat, call.getType() == CallType.VIDEO);
    }
}
