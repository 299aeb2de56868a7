/*
 * Builds the notification for a newly created poll. populateContent fills a fixed title and a
 * message: when censorship is off, the message is the creator's display name and the poll name run
 * through Html.fromHtml; when it is on, it is a censored text. The content intent and the delete
 * intent are broadcasts to ActionOpenNotificationsReceiver that share one request code. The large
 * icon is a vector drawable turned into a bitmap, cached in PushNotificationManager under the
 * notification key and handed to a callback. The sub text is the company name, looked up by poll
 * id only while censorship is off.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.push_notifications.actions.ActionOpenNotificationsReceiver;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelPoll;
import de.weldetia.zennolin.settings.NotificationSettings;
import de.weldetia.zennolin.utils.BitmapUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.company.Company;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Objects;

/**
 * Builder für Umfragen-Benachrichtigungen
 */
public class NotificationBuilderPoll extends BaseNotificationBuilder {

    public static final String LOG_TAG = "NotificationBuilderPoll";
    private String title;
    /**
     * The message is kept as a SpannableStringBuilder so the formatting spans from Html.fromHtml
     * reach the notification text.
     */
    private SpannableStringBuilder message;

    public NotificationBuilderPoll(@NonNull Context context, @NonNull BaseNotificationModel notificationModel) {
        super(context, notificationModel);
    }

    @Override
    PendingIntent getContentIntent() {
        Intent intent = new Intent(context, ActionOpenNotificationsReceiver.class);
        intent.putExtra("notification_id", model.getKey());
        intent.putExtra("notification_type", getNotificationType());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // The content and delete intents share a request code derived from the notification key and
        // the same extras, so each poll notification resolves to its own PendingIntent.
        return PendingIntent.getBroadcast(context, Objects.hashCode(model.getKey()), intent, flags);
    }

    @Override
    PendingIntent getDeleteIntent() {
        // Same receiver, extras, request code and flag as getContentIntent. With
        // FLAG_UPDATE_CURRENT, whichever of the two is created later rewrites the extras of the
        // one shared PendingIntent.
        Intent intent = new Intent(context, ActionOpenNotificationsReceiver.class);
        intent.putExtra("notification_id", model.getKey());
        intent.putExtra("notification_type", getNotificationType());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(context, Objects.hashCode(model.getKey()), intent, flags);
    }

    @Override
    void applyNotificationContent() {
        // Reads title and message set by populateContent; the same calls run again in onPreBuild.
        builder.setContentTitle(title)
               .setContentText(message)
               .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
    }

    @Override
    @RequiresApi
    String getChannelId() {
        return "notification_channel_polls";
    }

    @Override
    String getChannelTitle() {
        return context.getString(R.string.push_notification_channel_title_polls);
    }

    @Override
    String getGroupKey() {
        return "notification_group_polls";
    }

    @Override
    String getTypeLabel() {
        return "POLLS";
    }

    @Override
    int getSmallIcon() {
        return R.drawable.ic_noti;
    }

    @Override
    int getPriority() {
        return NotificationCompat.PRIORITY_HIGH;
    }

    @Override
    int getNicotineNotificationIcon() {
        return getSmallIcon();
    }

    @Override
    int getNotificationCategory() {
        return 10;
    }

    @Override
    int getNotificationType() {
        return 10;
    }

    @Override
    boolean shouldAutoCancel() {
        return true;
    }

    @Override
    boolean isChannelEnabled() {
        return settings.isEnabledFor(NotificationSettings.NotificationSettingsType.POLLS);
    }

    @Override
    boolean isSettingEnabled() {
        return settings.isVibrateFor(NotificationSettings.NotificationSettingsType.POLLS);
    }

    @Override
    Uri getSoundUri() {
        return settings.getSoundUri(NotificationSettings.NotificationSettingsType.POLLS);
    }

    @Nullable
    @Override
    String getSubText() {
        // The company is looked up by poll id. Null is returned when censorship is on or when no
        // company is found, so no sub text is shown.
        if (!censorshipEnabled) {
            NotificationModelPoll pollModel = (NotificationModelPoll) model;
            Company company = CompanyDataManager.INSTANCE.getCompany(pollModel.getPollId());
            if (company != null) {
                return company.getName();
            }
        }
        return null;
    }

    @Override
    void loadLargeIcon(@NonNull OnImageReadyListener callback) {
        // The callback is called exactly once on both paths. When the drawable cannot be created
        // it gets null after an error is logged; otherwise the bitmap is first stored under the
        // notification key and then passed on.
        VectorDrawableCompat largeIconVector = VectorDrawableCompat.create(context.getResources(),
                R.drawable.push_polls_logo, null);
        if (largeIconVector == null) {
            LogUtils.error(LOG_TAG, "Notification large icon is null.");
            callback.onImageReady(null);
        } else {
            Bitmap largeIcon = BitmapUtils.drawableToBitmap(largeIconVector);
            PushNotificationManager.getInstance().putNotificationBitmap(model.getKey(), largeIcon);
            callback.onImageReady(largeIcon);
        }
    }

    @Override
    void onPreBuild() {
        // Sets the same title, text and big-text style as applyNotificationContent, so the content
        // is already on the builder during the pre-build step.
        builder.setContentTitle(title)
               .setContentText(message)
               .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
    }

    @Override
    boolean isOngoingNotification() {
        // Polls are reported as ongoing, unlike the other builders here, while auto-cancel is
        // still on.
        return true;
    }

    @Override
    boolean hasLargeIcon() {
        return true;
    }

    @Override
    void populateContent(@NonNull Context context, @NonNull BaseNotificationModel notificationModel) {
        NotificationModelPoll model = (NotificationModelPoll) notificationModel;

        title = context.getString(R.string.notification_title_poll_created);
        message = new SpannableStringBuilder();

        // Censorship decides whether the creator and poll name appear at all. The censored text is
        // appended as a plain string, without HTML parsing.
        if (!censorshipEnabled) {
            String creator = StringUtils.toDisplayName(model.getCreator());
            // The creator goes through StringUtils.toDisplayName before it is put into the
            // resource template. fromHtml then turns any markup in the formatted string into
            // spans.
            message.append(Html.fromHtml(context.getString(
                    R.string.notification_message_poll_created,
                    creator, model.getPollName())));
        } else {
            message.append(context.getString(R.string.notification_message_poll_created_censored));
        }
    }

}
