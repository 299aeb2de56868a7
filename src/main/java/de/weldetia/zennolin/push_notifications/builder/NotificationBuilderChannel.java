/*
 * Builds the notification for new messages in channels by filling the hooks of
 * BaseNotificationBuilderChat. The enabled, vibrate and sound settings are all read with the
 * CHANNEL settings type. In censored mode, setupContent swaps the title and big text prepared by
 * the parent for a summary of unread totals, or sets override id -1 when there is nothing unread.
 * applyBuilderSettings then copies those fields into the builder. loadLargeIcon renders a fixed
 * channel logo and caches it in PushNotificationManager under the model key before passing it to
 * the listener.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.NotificationCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage;
import de.weldetia.zennolin.settings.NotificationSettings;
import de.weldetia.zennolin.utils.BitmapUtils;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.enums.ChatType;

import java.util.Locale;

public class NotificationBuilderChannel extends BaseNotificationBuilderChat {

    private static final String logTag = "Firebase__" + NotificationBuilderChannel.class.getSimpleName();

    public NotificationBuilderChannel(@NonNull Context context, @NonNull BaseNotificationModel model) {
        super(context, model);
    }

    @Override
    String getTypeLabel() {
        return "CHANNELS";
    }

    @Override
    boolean isGroupEnabled() {
        return true;
    }

    @Override
    boolean isEnabledInSettings() {
        // Reads the CHANNEL vibrate flag from the settings, not the enabled flag; the enabled flag
        // is read by isNotificationEnabled.
        return settings.isVibrateFor(NotificationSettings.NotificationSettingsType.CHANNEL);
    }

    @Override
    void setupContent(@NonNull Context context, @NonNull BaseNotificationModel model) {
        // The parent call runs first, so contentTitle and bigText keep the parent's values unless
        // the censored branch below replaces them.
        super.setupContent(context, model);
        NotificationModelNewMessage msgModel = (NotificationModelNewMessage) model;
        ChatType chatType = msgModel.getChatType();
        if (censorshipEnabled) {
            // censored mode only shows the totals of unread messages and channels
            ChatDataManager.TotalUnreadMessages totalUnreadMessages = ChatDataManager.INSTANCE.getTotalUnreadMessagesFromChats(chatType);

            // Either count being zero stops the summary. For example, 4 messages in 0 chats sets
            // override id -1 and returns before any text is replaced.
            if (totalUnreadMessages.getUnreadMessages() == 0 || totalUnreadMessages.getUnreadChats() == 0) {
                this.model.setOverrideId(-1);
                PushLogger.debug(logTag, String.format(Locale.getDefault(), "Got %d total messages from %d total chats, abort mission!", totalUnreadMessages.getUnreadMessages(), totalUnreadMessages.getUnreadChats()));
                return;
            }

            // The unread chat count is both the plural quantity and the format argument. For 3
            // chats, the plural form for 3 is chosen and 3 is inserted into it.
            String channelsDescription = context.getResources().getQuantityString(R.plurals.push_total_channels, totalUnreadMessages.getUnreadChats(), totalUnreadMessages.getUnreadChats());


            // The quantity parameter takes an int, so the message count is cast here, while the
            // format argument receives the value uncast.
            String messagesDescription = context.getResources().getQuantityString(R.plurals.push_total_messages, (int) totalUnreadMessages.getUnreadMessages(), totalUnreadMessages.getUnreadMessages());

            String unreadMessagesInfoString = context.getString(R.string.censored_push_message_template, messagesDescription, channelsDescription);
            bigText = new SpannableStringBuilder(unreadMessagesInfoString);
            contentTitle = context.getString(R.string.new_messages);
            // Override id 21 marks the censored channel summary; the conversation builder uses 22
            // and 23 for its own summaries.
            this.model.setOverrideId(21);
        }
    }

    @Override
    boolean isAutoGrouped() {
        return true;
    }

    @Override
    boolean isNotificationEnabled() {
        return settings.isEnabledFor(NotificationSettings.NotificationSettingsType.CHANNEL);
    }

    @Override
    void applyBuilderSettings() {
        // Auto-cancel is off, so tapping the notification does not remove it.
        builder
            .setSmallIcon(getSmallIconRes())
            .setContentTitle(contentTitle)
            .setContentText(bigText)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
            .setPriority(getPriority())
            .setAutoCancel(false)
            ;
    }

    @Override
    void loadLargeIcon(@NonNull OnImageReadyListener listener) {
        // If the drawable cannot be loaded, the listener is still called, with null, and nothing
        // is cached.
        Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.push_message_channel_logo);
        Bitmap imageBitmap = null;
        if (drawable == null) {
            PushLogger.debug(logTag, "Notification large icon is null.");
        } else {
            imageBitmap = BitmapUtils.drawableToBitmap(drawable);
            // The bitmap is cached under the model key before the listener receives it.
            PushNotificationManager.getInstance().putNotificationBitmap(model.getKey(), imageBitmap);
        }
        listener.onImageReady(imageBitmap);
    }

    @RequiresApi
    @Override
    String getChannelId() {
        return "notification_channel_channels";
    }

    @Override
    String getGroupKey() {
        return "notification_group_channels";
    }

    @Override
    int getSmallIconRes() {
        return R.drawable.ic_noti;
    }

    @Override
    int getPriority() {
        return NotificationCompat.PRIORITY_HIGH;
    }

    @Override
    Uri getSoundUri() {
        return settings.getSoundUri(NotificationSettings.NotificationSettingsType.CHANNEL);
    }

    @Override
    String getSubText() {
        // A sub text is given only when not censored and the chat type is CHANNEL; every other
        // case falls through to null.
        if (!censorshipEnabled) {
            NotificationModelNewMessage msgModel = (NotificationModelNewMessage) model;
            if (msgModel.getChatType() == ChatType.CHANNEL) {
                // This cast depends on the CHANNEL check above. A missing chat gives null.
                Channel channel = (Channel) msgModel.getChat();
                if(channel == null) {
                    return null;
                }
                // The sub text is the name of the channel's company, or null when that company is
                // not held by CompanyDataManager.
                Company company = CompanyDataManager.INSTANCE.getCompany(channel.getCompanyId());
                if (company != null) {
                    return company.getName();
                }
            }
        }
        return null;
    }

    @Override
    int getFallbackIcon() {
        return getSmallIconRes();
    }

    @Override
    int getSummaryType() {
        // Summary type and notification type are both 1 here; the other builders use 2, 3, 6 and
        // 0.
        return 1;
    }

    @Override
    String getTitle() {
        return context.getString(R.string.push_notification_channel_title_channel);
    }

    @Override
    int getNotificationType() {
        return 1;
    }
}
