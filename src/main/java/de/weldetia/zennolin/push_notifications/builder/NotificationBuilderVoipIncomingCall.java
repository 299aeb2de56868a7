/*
 * Builds the full-screen incoming call notification with decline and accept buttons. initFromModel
 * takes the title from the caller's full name and the text from the call type. It also creates
 * three PendingIntents whose request codes are offset from the model key. buildNotification then
 * places those values on the builder, so initFromModel must run first or the actions and
 * full-screen intent are still null. setInsistent adds FLAG_INSISTENT, so the alarm sound repeats
 * until the notification is cancelled or the shade is opened.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.push_notifications.actions.ActionAcceptCall;
import de.weldetia.zennolin.push_notifications.actions.ActionDeclineCall;
import de.weldetia.zennolin.push_notifications.constants.NotificationDefaults;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelPushVoipCall;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.voip.ui.activity.CallActivity;
import de.weldetia.zennolin_api.model.voip.CallType;

public class NotificationBuilderVoipIncomingCall extends NotificationBuilderVoip {

    /**
     * Set from the call type in initFromModel; it chooses both the content text and the small
     * icon.
     */
    private boolean isVideo;

    private NotificationCompat.Action declineAction;
    private NotificationCompat.Action acceptAction;
    private PendingIntent openCallIntent;

    public NotificationBuilderVoipIncomingCall(@NonNull Context context, @NonNull BaseNotificationModel model) {
        super(context, model);
    }

    @Override
    String getTypeName() {
        return "VOIP_INCOMING_CALL";
    }

    @Override
    void applyExtras() {
        super.applyExtras();
    }

    @Override
    void buildNotification() {
        // setOngoing(true) keeps the ringing notification from being swiped away. The full-screen
        // intent, with highPriority true, lets the system launch CallActivity directly when the
        // device is locked. Actions appear in order: decline, then accept.
        builder.setContentTitle(title)
         .setContentText(text)
         .addAction(declineAction)
         .addAction(acceptAction)
         .setOngoing(true)
         .setCategory(NotificationCompat.CATEGORY_CALL)
         .setFullScreenIntent(openCallIntent, true);
    }

    @Override
    void initFromModel(@NonNull Context context, @NonNull BaseNotificationModel model) {
        NotificationModelPushVoipCall callModel = (NotificationModelPushVoipCall) model;

        isVideo = callModel.getCall().getCall().getType() == CallType.VIDEO;
        title = StringUtils.getFullName(callModel.getCall().getCall().getCaller());
        text = context.getString(isVideo ? R.string.voip_incoming_video_call :
                R.string.voip_incoming_voice_call);

        // Offsets 1, 2 and 3 keep the three PendingIntents from overwriting each other; with key
        // 100 the codes are 101, 102 and 103. FLAG_UPDATE_CURRENT replaces the extras of a
        // matching PendingIntent, so a reused key carries the newest call id.
        int requestCodeAccept = callModel.getKey() + 1;
        int requestCodeDecline = callModel.getKey() + 2;
        int requestCodeOpenView = callModel.getKey() + 3;

        Intent acceptIntent = new Intent(context, ActionAcceptCall.class);
        acceptIntent.setAction("de.weldetia.zennolin.ACTION_ACCEPT_VOIP_CALL");
        acceptIntent.putExtra("extras_call_id", callModel.getCall().getCall().getId());

        PendingIntent acceptPendingIntent = PendingIntent.getBroadcast(context, requestCodeAccept, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Spannable spannableAccept = new SpannableString(context.getString(R.string.toAccept));
        // The span covers the whole label, from index 0 to its length, in the state_ok color; the
        // decline label gets state_danger the same way.
        spannableAccept.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.state_ok)),
                0, spannableAccept.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Icon 0 gives the action no icon, so the colored label alone identifies the button.
        acceptAction = new NotificationCompat.Action(0, spannableAccept, acceptPendingIntent);

        Intent declineIntent = new Intent(context, ActionDeclineCall.class);
        declineIntent.setAction("de.weldetia.zennolin.ACTION_DECLINE_VOIP_CALL");
        declineIntent.putExtra("extras_call_id", callModel.getCall().getCall().getId());

        PendingIntent declinePendingIntent = PendingIntent.getBroadcast(context, requestCodeDecline, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Spannable spannableDecline = new SpannableString(context.getString(R.string.toDecline));
        spannableDecline.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.state_danger)),
                0, spannableDecline.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        declineAction = new NotificationCompat.Action(0, spannableDecline, declinePendingIntent);

        Intent openIntent = new Intent(context, CallActivity.class);
        // NEW_TASK is required when starting an activity from outside one, CLEAR_TASK starts
        // CallActivity in a fresh task, and NO_USER_ACTION suppresses the user-leave hint for the
        // activity being left.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        openCallIntent = PendingIntent.getActivity(context, requestCodeOpenView, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    boolean isOngoing() {
        return false;
    }

    @Override
    public void setInsistent(Notification notification) {
        // The flag is ORed in, so flags already set on the notification are kept.
        notification.flags |= Notification.FLAG_INSISTENT;
    }

    @Override
    PendingIntent getContentIntent() {
        // With no content intent, tapping the body does nothing; only the actions and the
        // full-screen intent lead anywhere.
        return null;
    }

    @Override
    int getSmallIcon() {
        return isVideo ? R.drawable.ic_videocam_white_24px : R.drawable.ic_phone_24px;
    }

    @Override
    int getPriority() {
        // Maximum priority, unlike the low priority of the missed and running call builders.
        return NotificationCompat.PRIORITY_MAX;
    }

    @Override
    Uri getSound() {
        return NotificationDefaults.alarmSoundUri;
    }
}
