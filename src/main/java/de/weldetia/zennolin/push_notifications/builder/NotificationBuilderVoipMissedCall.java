/*
 * Builds the missed call notification. It has the caller's full name as title, a missed voice or
 * video call text, and one call-back button. initFromModel prepares these fields and the broadcast
 * PendingIntent behind the button. buildNotification then copies them into the builder, so the two
 * must run in that order. Tapping the body opens the app through createLaunchIntent.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.push_notifications.actions.ActionCallBack;
import de.weldetia.zennolin.push_notifications.constants.NotificationDefaults;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelPushVoipCall;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.voip.CallType;

public class NotificationBuilderVoipMissedCall extends NotificationBuilderVoip {


    private NotificationCompat.Action callBackAction;
    private String callerName;
    private String messageText;

    public NotificationBuilderVoipMissedCall(@NonNull Context context, @NonNull BaseNotificationModel model) {
        super(context, model);
    }

    @Override
    String getTypeName() {
        return "VOIP_MISSED_CALL";
    }

    @Override
    void buildNotification() {
        builder.setContentTitle(callerName)
         .setContentText(messageText)
         .addAction(callBackAction);

    }

    @Override
    void initFromModel(@NonNull Context context, @NonNull BaseNotificationModel model) {
        NotificationModelPushVoipCall callModel = (NotificationModelPushVoipCall) model;

        // The call type decides only which missed call text is shown; the small icon is the same
        // for voice and video.
        boolean isVideo = callModel.getCall().getCall().getType() == CallType.VIDEO;
        callerName = StringUtils.getFullName(callModel.getCall().getCall().getCaller());
        messageText = context.getString(isVideo ? R.string.voip_incoming_video_call_missed : R.string.voip_incoming_voice_call_missed);

        // Only one request code is needed; with key 100 it is 101, so it does not collide with the
        // key itself.
        int requestCodeCallBack = callModel.getKey() + 1;

        Intent callBackIntent = new Intent(context, ActionCallBack.class);
        callBackIntent.setAction("de.weldetia.zennolin.ACTION_VOIP_CALL_BACK");
        // The notification id and type travel with the broadcast so its receiver can address this
        // notification; the whole call object is also put as an extra for the call back.
        callBackIntent.putExtra("notification_id", model.getKey());
        callBackIntent.putExtra("notification_type", getNotificationType());
        callBackIntent.putExtra("extras_call", callModel.getCall().getCall());

        PendingIntent callBackPendingIntent = PendingIntent.getBroadcast(context, requestCodeCallBack, callBackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Icon 0 gives the action a text-only button.
        callBackAction = new NotificationCompat.Action(0, context.getString(R.string.voip_notification_action_call_back), callBackPendingIntent);
    }

    @Override
    boolean isOngoing() {
        return false;
    }

    @Override
    void clearState() {

    }

    @Override
    PendingIntent getContentIntent() {
        return createLaunchIntent();
    }

    @Override
    int getSmallIcon() {
        return R.drawable.ic_call_missed_24px;
    }

    @Override
    int getPriority() {
        // Low priority together with the error sound keeps a missed call from interrupting like an
        // incoming one.
        return NotificationCompat.PRIORITY_LOW;
    }

    @Override
    Uri getSound() {
        return NotificationDefaults.errorSoundUri;
    }
}
