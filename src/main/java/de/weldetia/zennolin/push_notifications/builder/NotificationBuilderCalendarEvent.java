/*
 * Builds the Android notification for a calendar-event invitation. setupContent fills the title
 * and text and, only for personal events with censorship off, prepares accept and decline
 * broadcast PendingIntents. applyStyleAndActions and buildBigTextStyle read those fields, so
 * setupContent has to run first or they see nulls. Tapping or dismissing routes to
 * ActionOpenNotificationsReceiver with type 9. The large icon is drawn from a vector resource and
 * cached in PushNotificationManager under the notification key.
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
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.push_notifications.actions.ActionAnswerCalendarEventReceiver;
import de.weldetia.zennolin.push_notifications.actions.ActionOpenNotificationsReceiver;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelCalendarEvent;
import de.weldetia.zennolin.settings.NotificationSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.BitmapUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.enums.EventType;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class NotificationBuilderCalendarEvent extends BaseNotificationBuilder {

    public static final String TAG = "NotificationBuilderCalendarEvent";

    /**
     * title and content are set by setupContent; acceptIntent and declineIntent stay null unless
     * the event is personal and censorship is off.
     */
    private String title;
    private SpannableStringBuilder content;
    private PendingIntent acceptIntent;
    private PendingIntent declineIntent;

    public NotificationBuilderCalendarEvent(@NonNull Context context, @NonNull BaseNotificationModel model) {
        super(context, model);
    }

    /**
     * The broadcast intents differ only in extras, which PendingIntent matching ignores, so the
     * request code is what keeps each one distinct. With flags 0 an existing match is returned
     * unchanged, including its old extras.
     */
    private PendingIntent createActionIntent(int requestNotiCode) {
        Intent openNotifications = new Intent(context, ActionOpenNotificationsReceiver.class);
        openNotifications.putExtra("notification_id", model.getKey());
        openNotifications.putExtra("notification_type", getNotificationType());
        return PendingIntent.getBroadcast(context, requestNotiCode, openNotifications, 0);
    }

    @Override
    String getChannelName() {
        return "CALENDAR EVENTS";
    }

    @Override
    boolean shouldShowChannel() {
        return true;
    }

    @Override
    boolean isEnabledInSettings() {
        // Returns the vibrate flag for calendar events as this hook's value; whether the
        // notification is shown at all is decided by isAllowed.
        return settings.isVibrateFor(NotificationSettings.NotificationSettingsType.CALENDAR_EVENTS);
    }

    @Override
    void setupContent(@NonNull Context context, @NonNull BaseNotificationModel model) {
        // Request codes are offset from the key so that one notification's intents don't collide.
        // For key 40, the content intent gets 41, accept gets 42 and decline gets 43.
        int acceptRequestCode = model.getKey() + 2;
        int declineRequestCode = model.getKey() + 3;

        // The cast requires a calendar-event model; any other BaseNotificationModel throws
        // ClassCastException here.
        NotificationModelCalendarEvent calendarEventModel = (NotificationModelCalendarEvent) model;

        this.title = context.getString(R.string.notification_title_event_invite);
        this.content = buildEventText(calendarEventModel);

        // With censorship on, both action intents stay null, so applyStyleAndActions adds no
        // buttons.
        if (!censorshipEnabled) {

            if (calendarEventModel.getEventType() == EventType.PERSONAL) {

                Intent acceptIntent = new Intent(context, ActionAnswerCalendarEventReceiver.class);

                acceptIntent.putExtra("notification_id", calendarEventModel.getKey());
                acceptIntent.putExtra("notification_type", getNotificationType());
                acceptIntent.putExtra("action", RespondStatus.ACCEPTED.getText());
                acceptIntent.putExtra("event_id", calendarEventModel.getEventId());
                // The user id is read once and put into both the accept and decline intents.
                long userId = Settings.getInstance(context).getUserInformation().getUserId();
                acceptIntent.putExtra("user_id", userId);
                this.acceptIntent = PendingIntent.getBroadcast(context, acceptRequestCode, acceptIntent, 0);

                Intent declineIntent = new Intent(context, ActionAnswerCalendarEventReceiver.class);

                declineIntent.putExtra("notification_id", calendarEventModel.getKey());
                declineIntent.putExtra("notification_type", getNotificationType());
                declineIntent.putExtra("action", RespondStatus.DECLINED.getText());
                declineIntent.putExtra("event_id", calendarEventModel.getEventId());
                declineIntent.putExtra("user_id", userId);
                this.declineIntent = PendingIntent.getBroadcast(context, declineRequestCode, declineIntent, 0);
            }
        }
    }

    /**
     * Picks a message by event type. The censored wording is used when censorship is on, or when
     * the channel or company lookup misses, so a missing name is never shown. Unknown types use
     * the fallback string. The variable date holds the inviter's display name.
     */
    private SpannableStringBuilder buildEventText(NotificationModelCalendarEvent calendarEventModel) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The model's "start time" holds the push's user_id (see NotificationModelCalendarEvent): the
        // text names the user who invited.
        String date = StringUtils.getUserName(UserDataManager.getInstance().getUser(calendarEventModel.getStartTime()));
        CharSequence eventText;
        switch (calendarEventModel.getEventType()) {
            case PERSONAL:
                if (censorshipEnabled) {
                    eventText = context.getString(R.string.notification_message_calendar_event_private_censored);
                } else {
                    // The format string is parsed as HTML after the inviter name and event title
                    // are substituted, so any markup in it becomes spans.
                    eventText = Html.fromHtml(context.getString(R.string.notification_message_calendar_event_private, date, calendarEventModel.getTitle()));
                }
                break;
            case CHANNEL:
                if (censorshipEnabled) {
                    eventText = context.getString(R.string.notification_message_calendar_event_channel_censored);
                } else {
                    // The model's end time is used as the channel id for this lookup.
                    Channel c = ChatDataManager.INSTANCE.getChannel(calendarEventModel.getEndTime());
                    if (c != null) {
                        eventText = Html.fromHtml(context.getString(R.string.notification_message_calendar_event_channel, date, calendarEventModel.getTitle(), StringUtils.getChatName(c)));
                    } else {
                        eventText = context.getString(R.string.notification_message_calendar_event_channel_censored);
                    }
                }
                break;
            case COMPANY:
                if (censorshipEnabled) {
                    eventText = context.getString(R.string.notification_message_calendar_event_company_censored);
                } else {
                    // As with channels, the end time serves as the company id.
                    Company company = CompanyDataManager.INSTANCE.getCompany(calendarEventModel.getEndTime());
                    if (company != null) {
                        eventText = Html.fromHtml(context.getString(R.string.notification_message_calendar_event_company, date, calendarEventModel.getTitle(), company.getName()));
                    } else {
                        eventText = context.getString(R.string.notification_message_calendar_event_company_censored);
                    }
                }
                break;
            default:
                eventText = context.getString(R.string.notification_message_calendar_event_fallback);
                break;
        }
        // eventText is either a plain String or a Spanned, and appending keeps any spans from
        // Html.fromHtml.
        sb.append(eventText);
        return sb;
    }

    @Override
    boolean shouldAddActions() {
        return true;
    }

    @Override
    boolean isLargeIconEnabled() {
        return true;
    }

    @Override
    boolean isAllowed() {
        return settings.isEnabledFor(NotificationSettings.NotificationSettingsType.CALENDAR_EVENTS);
    }

    @Override
    void buildBigTextStyle() {
        // Applies the same title, text and expanded style as applyStyleAndActions, but adds no
        // action buttons.
        builder.setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(content));
    }

    @Override
    void applyStyleAndActions() {
        builder.setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(content));
        // Both intents are non-null only for personal, uncensored events. Decline is added before
        // accept, so it is listed first.
        if (acceptIntent != null && declineIntent != null) {
            builder.addAction(new NotificationCompat.Action(0, context.getString(R.string.toDecline), declineIntent))
                    .addAction(new NotificationCompat.Action(0, context.getString(R.string.toAccept), acceptIntent));
        }
    }

    @Override
    PendingIntent getContentIntent() {
        // The tap intent uses key + 1, which sits beside the action codes key + 2 and key + 3.
        int requestNotiCode = model.getKey() + 1;
        return createActionIntent(requestNotiCode);
    }

    @Override
    void loadLargeIcon(final @NonNull OnImageReadyListener listener) {
        // create can return null, for example if the resource cannot be inflated. In that case the
        // listener still gets called, with null, so callers must handle a missing icon.
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.push_calendar_event_logo, null);
        if (vectorDrawable != null) {
            Bitmap bmp = BitmapUtils.drawableToBitmap(vectorDrawable);
            // The bitmap is stored under the notification key before the listener is told, so it
            // is already cached when the listener runs.
            PushNotificationManager.getInstance().putNotificationBitmap(model.getKey(), bmp);
            listener.onImageReady(bmp);
        } else {
            LogUtils.log(TAG, "Notification large icon is null.");
            listener.onImageReady(null);
        }
    }

    @Override
    @RequiresApi
    String getChannelId() {
        return "notification_channel_calendar_events";
    }

    @Override
    String getGroupKey() {
        return "notification_group_calendar_events";
    }

    @Override
    int getSmallIcon() {
        return R.drawable.ic_noti;
    }

    @Override
    int getPriority() {
        return 1;
    }

    @Override
    Uri getSoundUri() {
        // The sound comes from the user's calendar-events setting, so changing that setting
        // changes the sound of later notifications.
        return settings.getSoundUri(NotificationSettings.NotificationSettingsType.CALENDAR_EVENTS);
    }

    @Override
    @Nullable
    String getSubText() {
        // No sub text is shown under the title.
        return null;
    }

    @Override
    PendingIntent getDeleteIntent() {
        // The delete intent uses the fixed request code 700 with flags 0. The action carries the
        // key, so each calendar notification gets its own PendingIntent with its own extras.
        Intent deleteIntent = new Intent(context, ActionOpenNotificationsReceiver.class);
        deleteIntent.setAction(TAG + ".delete." + model.getKey());
        deleteIntent.putExtra("notification_id", model.getKey());
        deleteIntent.putExtra("notification_type", getNotificationType());
        return PendingIntent.getBroadcast(context, 700, deleteIntent, 0);
    }

    @Override
    int getNotificationIcon() {
        // The notification icon and the small icon are the same drawable.
        return getSmallIcon();
    }

    @Override
    int getCategory() {
        return 9;
    }

    @Override
    String getChannelTitle() {
        return context.getString(R.string.push_notification_channel_title_calendar_events);
    }

    @Override
    int getNotificationType() {
        // This value goes into the notification_type extra of every intent built here, that is the
        // tap, delete, accept and decline intents.
        return 9;
    }
}
