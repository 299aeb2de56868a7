/*
 * Builds the notification for a running call, whose text follows the call's status. initFromModel
 * reads the video flag, call id, chat display name and status from a
 * NotificationModelRunningVoipCall. It adds a hang-up action only when the call id is positive.
 * While isCallActive holds, the notification is ongoing and a tap broadcasts an open-call-UI
 * action; otherwise a tap opens the app's launch intent. shouldNotify returns true outright, so
 * neither the base class cast nor its caller checks apply here.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.push_notifications.actions.ActionHangUp;
import de.weldetia.zennolin.push_notifications.actions.ActionOpenCallUI;
import de.weldetia.zennolin.push_notifications.constants.NotificationDefaults;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelRunningVoipCall;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.voip.CallStatus;

public class NotificationBuilderVoipRunningCall extends NotificationBuilderVoip {

    private boolean isVideo;
    /**
     * A value of 0 or below means no hang-up action is built.
     */
    private long callId;
    private int openCallIntentId;
    /**
     * Used as the request code of the hang-up PendingIntent, not as the id the notification is
     * posted under.
     */
    private int notificationId;

    private NotificationCompat.Action hangUpAction;

    private CallStatus callStatus;

    public NotificationBuilderVoipRunningCall(@NonNull Context context, @NonNull BaseNotificationModel model) {
        super(context, model);
    }

    @Override
    String getTypeName() {
        return "VOIP_RUNNING_CALL";
    }

    @Override
    void initFromModel(@NonNull Context context, @NonNull BaseNotificationModel model) {
        NotificationModelRunningVoipCall callModel = (NotificationModelRunningVoipCall) model;
        // isVideo must be set before getStatusText runs, because IN_PROGRESS picks its text from
        // it.
        isVideo = callModel.getCall().isVideo();
        callId = callModel.getCall().getCallId();
        title = StringUtils.getDisplayName(callModel.getCall().getChat());
        callStatus = callModel.getCall().getStatus();
        text = context.getString(getStatusText(callStatus));

        // With key 100 the hang-up request code is 101 and the open-call-UI one is 102, so the two
        // broadcasts stay distinct.
        notificationId = callModel.getKey() + 1;
        openCallIntentId = callModel.getKey() + 2;

        // Without a positive call id, hangUpAction stays null and buildNotification leaves out the
        // button.
        if (callId > 0) {
            Intent hangUpIntent = new Intent(context, ActionHangUp.class);
            hangUpIntent.setAction("de.weldetia.zennolin.ACTION_VOIP_HANG_UP");
            hangUpIntent.putExtra("extras_call_id", callId);
            PendingIntent hangUpCallPendingIntent = PendingIntent.getBroadcast(context, notificationId, hangUpIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            hangUpAction = new NotificationCompat.Action(0, context.getString(R.string
                    .voip_notification_action_hang_up), hangUpCallPendingIntent);
        }

    }

    @Override
    boolean shouldNotify() {
        return true;
    }

    @Override
    protected boolean isAlwaysVisible() {
        return true;
    }

    /**
     * Maps a status to its text. ON_HOLD and DECLINED share the call ended text, and IN_PROGRESS
     * splits on isVideo. Statuses not listed, such as INITIALISING or WAITING, fall to the
     * initializing text. A null status would make the switch throw NullPointerException.
     */
    @StringRes
    public int getStatusText(@NonNull CallStatus callStatus) {
        int res;
        switch (callStatus) {
            case RINGING:
                res = R.string.voip_status_is_ringing;
                break;
            case CONNECTING:
                res = R.string.voip_status_connecting;
                break;
            case ON_HOLD:
            case DECLINED:
                res = R.string.voip_status_call_ended;
                break;
            case ERROR:
                res = R.string.voip_status_connection_error;
                break;
            case BUSY:
                res = R.string.voip_status_busy;
                break;
            case NOT_REACHABLE:
                res = R.string.voip_status_not_reachable;
                break;
            case IN_PROGRESS:
                res = isVideo ? R.string.voip_running_video_call : R.string.voip_running_voice_call;
                break;
            default:
                res = R.string.voip_status_initializing;
        }
        return res;
    }

    @Override
    boolean isOngoing() {
        return false;
    }

    @Override
    void buildNotification() {
        // Ongoing follows isCallActive, so the user can swipe the notification away only once the
        // call has left the active statuses.
        builder.setContentTitle(title)
                .setContentText(text)
                .setOngoing(isCallActive())
                .setCategory(NotificationCompat.CATEGORY_CALL);

        // The hang-up button is added only when initFromModel built one.
        if (hangUpAction != null) {
            builder.addAction(hangUpAction);
        }
    }

    @Override
    PendingIntent getContentIntent() {
        // While active, a tap reopens the call screen through a broadcast; afterwards it opens the
        // app's normal launch intent.
        if (isCallActive()) {
            Intent openCallUIInent = new Intent(context, ActionOpenCallUI.class);
            openCallUIInent.setAction("de.weldetia.zennolin.ACTION_VOIP_OPEN_CALL_UI");
            return PendingIntent.getBroadcast(context, openCallIntentId, openCallUIInent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return createLaunchIntent();
    }

    private boolean isCallActive() {
        // Five statuses count as active; for example ON_HOLD, DECLINED, BUSY or ERROR make the
        // notification dismissible and switch the tap target.
        return  callStatus == CallStatus.INITIALISING   ||
                callStatus == CallStatus.WAITING        ||
                callStatus == CallStatus.RINGING        ||
                callStatus == CallStatus.CONNECTING     ||
                callStatus == CallStatus.IN_PROGRESS;
    }

    @Override
    @RequiresApi
    String getChannelId() {
        // Posts on the silent notifications channel rather than the VoIP call channel of the base
        // class.
        return "notification_channel_silent_notifications";
    }

    @Override
    int getSmallIcon() {
        return isVideo ? R.drawable.ic_videocam_white_24px : R.drawable.ic_phone_24px;
    }

    @Override
    int getPriority() {
        // Low priority, matching the missed call builder rather than the incoming one.
        return NotificationCompat.PRIORITY_LOW;
    }

    @Override
    Uri getSound() {
        return NotificationDefaults.warningSoundUri;
    }
}
