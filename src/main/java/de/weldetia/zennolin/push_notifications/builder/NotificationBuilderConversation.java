/*
 * Builds the notification for new messages in one-to-one or group conversations. The constructor
 * reads whether the chat is a group chat from the model, and almost every hook branches on that
 * flag: the label, settings type, channel id, group key, sound, title, and the summary and
 * notification types (2 or 3). In censored mode, setupContent replaces the text with unread totals
 * as the channel builder does, with override id 22 or 23. loadLargeIcon resolves the chat partner
 * from the member ids and uses their image only when not censored, not a group chat, and the user
 * is known; every other case uses a logo drawable.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.NotificationCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage;
import de.weldetia.zennolin.settings.NotificationSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.BitmapUtils;
import de.weldetia.zennolin_api.interfaces.ChatImageModel;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Locale;

public class NotificationBuilderConversation extends BaseNotificationBuilderChat {

    private static final String logTag = "Firebase__" + NotificationBuilderConversation.class.getSimpleName();

    public NotificationBuilderConversation(@NonNull Context context, @NonNull BaseNotificationModel model) {
        super(context, model);
        NotificationModelNewMessage modelNewMessage = (NotificationModelNewMessage) model;
        ChatImageModel chatModel = modelNewMessage.getChat();
        // With no chat in the model, isGroupChat is left as it was, and the one-to-one variants of
        // every hook apply.
        if (chatModel != null) {
            this.isGroupChat = chatModel.isGroup();
        }
    }

    @Override
    String getTypeLabel() {
        return isGroupChat ? "GROUP CONVERSATIONS" : "CONVERSATIONS";
    }

    @Override
    boolean isGroupEnabled() {
        // On versions below Android P, grouping is always on; from P onward, only group chats are
        // grouped.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P || isGroupChat;
    }

    @Override
    boolean isEnabledInSettings() {
        // Reads the vibrate flag for the matching conversation type, group or one-to-one.
        if (isGroupChat) {
            return settings.isVibrateFor(NotificationSettings.NotificationSettingsType.GROUP_CONVERSATION);
        }
        return settings.isVibrateFor(NotificationSettings.NotificationSettingsType.CONVERSATION);
    }

    @Override
    void setupContent(@NonNull Context context, @NonNull BaseNotificationModel model) {
        super.setupContent(context, model);
        NotificationModelNewMessage msgModel = (NotificationModelNewMessage) model;
        ChatType chatType = msgModel.getChatType();
        if (censorshipEnabled) {
            // censored mode only shows the totals of unread messages and conversations
            ChatDataManager.TotalUnreadMessages totalUnreadMessages = ChatDataManager.INSTANCE.getTotalUnreadMessagesFromChats(chatType);

            // Same abort rule as the channel builder (override id -1, text left as set by the
            // parent), but logged as a warning.
            if (totalUnreadMessages.getUnreadMessages() == 0 || totalUnreadMessages.getUnreadChats() == 0) {
                this.model.setOverrideId(-1);
                PushLogger.writeLog(LogLevel.WARNING, logTag, String.format(Locale.getDefault(), "Got %d total messages from %d total chats, abort mission!", totalUnreadMessages.getUnreadMessages(), totalUnreadMessages.getUnreadChats()));
                return;
            }

            // The plural for the chat count is taken from the group resource or the one-to-one
            // resource, according to isGroupChat.
            String conversationsDescription = context.getResources().getQuantityString(
                isGroupChat ? R.plurals.push_total_group_conversations : R.plurals.push_total_conversations,
                totalUnreadMessages.getUnreadChats(),
                totalUnreadMessages.getUnreadChats());
            String messagesDescription = context.getResources().getQuantityString(R.plurals.push_total_messages, (int) totalUnreadMessages.getUnreadMessages(), totalUnreadMessages.getUnreadMessages());

            String unreadMessagesInfoString = context.getString(R.string.censored_push_message_template, messagesDescription, conversationsDescription);
            bigText = new SpannableStringBuilder(unreadMessagesInfoString);
            contentTitle = context.getString(R.string.new_messages);
            // Override id 23 is used for group conversations and 22 for one-to-one conversations.
            this.model.setOverrideId(isGroupChat ? 23 : 22);
        }
    }

    @Override
    boolean isAutoGrouped() {
        return true;
    }

    @Override
    boolean isNotificationEnabled() {
        if (isGroupChat) {
            return settings.isEnabledFor(NotificationSettings.NotificationSettingsType.GROUP_CONVERSATION);
        } else {
            return settings.isEnabledFor(NotificationSettings.NotificationSettingsType.CONVERSATION);
        }
    }

    @Override
    void applyBuilderSettings() {
        // Sets only title, text and style; unlike the channel builder, this method sets no small
        // icon, priority or auto-cancel.
        builder
            .setContentTitle(contentTitle)
            .setContentText(bigText)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));
    }

    @Override
    void loadLargeIcon(@NonNull OnImageReadyListener listener) {
        NotificationModelNewMessage modelNewMessage = (NotificationModelNewMessage) model;
        User user = null;
        BaseChat chat = modelNewMessage.getChat();
        // The partner is looked up only for a non-group chat with a member list.
        if (chat != null && !chat.isGroup() && chat.getMemberIds() != null) {
            // the remaining member of a one-to-one chat is the chat partner
            chat.getMemberIds().remove(Settings.getInstance().getUserInformation().getUserId());
            // The first id left after removing the current user is taken; the list must still hold
            // at least one id here, or get(0) throws.
            long userID = chat.getMemberIds().get(0);
            user = UserDataManager.getInstance().getUser(userID);
        }

        // The logo path is taken in censored mode, for group chats, or when the partner could not
        // be resolved; only the remaining case loads the partner's own image.
        if (censorshipEnabled || isGroupChat || user == null) {
            Drawable drawable;
            if (isGroupChat) {
                drawable = AppCompatResources.getDrawable(context, R.drawable.push_message_group_chat_logo);
                if (drawable == null) {
                    LogUtils.log(logTag, "Notification large icon is null.");
                    // A missing drawable ends the call with a null image and nothing cached.
                    listener.onImageReady(null);
                    return;
                }
            } else {
                drawable = AppCompatResources.getDrawable(context, R.drawable.push_message_chat_logo);
                if (drawable == null) {
                    LogUtils.log(logTag, "Notification large icon is null.");
                    listener.onImageReady(null);
                    return;
                }
            }


            Bitmap imageBitmap;
            imageBitmap = BitmapUtils.drawableToBitmap(drawable);
            // The logo bitmap is cached under the model key before it is handed to the listener.
            PushNotificationManager.getInstance().putNotificationBitmap(model.getKey(), imageBitmap);
            listener.onImageReady(imageBitmap);
        } else {
            loadUserImage(user, listener);
        }
    }

    @RequiresApi
    @Override
    String getChannelId() {
        // The channel and group ids differ for group and one-to-one conversations, so the two are
        // posted and grouped apart.
        return isGroupChat ? "notification_channel_group_conversations" : "notification_channel_conversations";
    }

    @Override
    String getGroupKey() {
        return isGroupChat ? "notification_group_group_conversations" : "notification_group_conversations";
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
        if (isGroupChat) {
            return settings.getSoundUri(NotificationSettings.NotificationSettingsType.GROUP_CONVERSATION);
        } else {
            return settings.getSoundUri(NotificationSettings.NotificationSettingsType.CONVERSATION);
        }
    }

    @Nullable
    @Override
    String getSubText() {
        // Conversations never show a sub text.
        return null;
    }

    @Override
    int getFallbackIcon() {
        return getSmallIconRes();
    }

    @Override
    int getSummaryType() {
        // Summary type and notification type are both 3 for group conversations and 2 for
        // one-to-one conversations.
        return isGroupChat ? 3 : 2;
    }

    @Override
    String getTitle() {
        return isGroupChat ?
            context.getString(R.string.push_notification_channel_title_group_conversation) :
            context.getString(R.string.push_notification_channel_title_conversation);
    }

    @Override
    int getNotificationType() {
        return isGroupChat ? 3 : 2;
    }
}
