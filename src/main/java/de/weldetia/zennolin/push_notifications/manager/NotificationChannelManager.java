/*
 * Builds the app's notification channel groups and channels on Android O and later, registers them
 * with the system NotificationManager, and deletes any earlier registered channel that isn't in
 * the current set. createChannels drives this: it creates four groups and builds each channel
 * through createChannel with its own ID, importance, badge, group, sound and vibration. It then
 * hands the chosen list to the system and to cleanUpChannels. The three message channels take
 * sound and vibration from the user's notification settings, while the rest use fixed sounds. The
 * remaining static helpers query a channel's vibration or enabled state or the app-wide
 * notification switch, or open the system notification settings for this app.
 */
package de.weldetia.zennolin.push_notifications.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.push_notifications.constants.NotificationChannelDefinitions;
import de.weldetia.zennolin.push_notifications.constants.NotificationDefaults;
import de.weldetia.zennolin.settings.NotificationSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.SocketPushServiceUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationChannelManager {

    /**
     * Builds a channel but doesn't register it; the caller passes it to NotificationManager. Sound
     * uses the platform default audio attributes, and a null groupId leaves the channel outside
     * any group. The description may be null, as it is for the silent and media playback channels.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static NotificationChannel createChannel(@NonNull String channelId,
                                                     @NonNull String channelName,
                                                     @Nullable String channelDescription,
                                                     int importance,
                                                     boolean showBadge,
                                                     @Nullable String groupId,
                                                     @Nullable Uri sound,
                                                     boolean vibrate) {
        final NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(channelDescription);
        channel.setShowBadge(showBadge);
        channel.enableVibration(vibrate);
        channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        if (groupId != null) {
            channel.setGroup(groupId);
        }

        // Importance is logged as its raw int constant, not by name.
        LogUtils.logFormat(logTag, "Created NotificationChannel: [ %s ][ %s ][ %d ]", channelId, channelName, importance);

        return channel;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static NotificationChannel createVoipChannel(@NonNull Context context) {
        String channelName = context.getString(R.string.push_notification_channel_title_voip_calls);
        String channelDescription = context.getString(R.string.push_notification_channel_description_voip_calls);

        // Built with maximum importance and vibration off. The sound set by createChannel is
        // replaced right below, because createChannel can only pass the default audio attributes.
        NotificationChannel voipChannel = createChannel("notification_channel_id_voip_calls", channelName, channelDescription, NotificationManager.IMPORTANCE_MAX, true, null, NotificationDefaults.alarmSoundUri, false);

        // Replace the default audio attributes with ringtone attributes
        AudioAttributes voipAudioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build();
        // Calling setSound again overwrites both the URI and the attributes set by createChannel,
        // so the channel plays with ringtone usage.
        voipChannel.setSound(NotificationDefaults.alarmSoundUri, voipAudioAttributes);

        return voipChannel;
    }

    /**
     * Shared by every logging call in this class. Static fields are initialized before any static
     * method runs, so declaring it after the methods above doesn't matter.
     */
    private static final String logTag = "Firebase__" + NotificationChannelManager.class.getSimpleName();

    /**
     * Deletes every registered channel whose ID isn't in keepChannelList, comparing by ID string.
     * The registry is read once at the start, and channel groups are never deleted here.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void cleanUpChannels(NotificationManager notificationManager, List<NotificationChannel> keepChannelList) {
        List<NotificationChannel> channels = notificationManager.getNotificationChannels();

        List<String> allChannelsList = new ArrayList<>(channels.size());
        List<String> keepChannelIdList = new ArrayList<>(keepChannelList.size());
        for (NotificationChannel channel : channels) {
            allChannelsList.add(channel.getId());
        }

        for (NotificationChannel notificationChannel : keepChannelList) {
            keepChannelIdList.add(notificationChannel.getId());
        }

        LogUtils.logMessage(logTag, "Channels to keep:");
        for (String s : keepChannelIdList) {
            LogUtils.logFormat(logTag, "channel [ %s ]", s);
        }

        LogUtils.logMessage(logTag, "All channels:");
        for (String s : allChannelsList) {
            LogUtils.logFormat(logTag, "channel [ %s ]", s);
        }

        // Leaves only the IDs not to keep. For example, registered [a, b, c] with keep [b] leaves
        // [a, c] and removed is true. removed is false only when no registered ID was in the keep
        // list.
        boolean removed = allChannelsList.removeAll(keepChannelIdList);
        LogUtils.logFormat(logTag, "allChannelsList.removeAll ? [ %b ]", removed);

        LogUtils.logMessage(logTag, "Channels to delete:");
        for (String s : allChannelsList) {
            LogUtils.logFormat(logTag, "channel [ %s ]", s);
        }

        LogUtils.logMessage(logTag, "Cleaning up notification channels...");
        // With nothing registered the delete list is already empty, so this check only skips an
        // empty loop.
        if (channels.size() > 0) {
            for (String noChannel : allChannelsList) {
                notificationManager.deleteNotificationChannel(noChannel);
                LogUtils.logFormat(logTag, "Deleted NotificationChannel [ %s ]", noChannel);
            }
        }
        LogUtils.logMessage(logTag, "Cleanup done.");
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannels(@NonNull Context context) {
        // Returns without creating anything when the system service is unavailable.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // Read once. Only the three message channels take their sound and vibration from these
        // settings.
        NotificationSettings s = Settings.getInstance(context).getNotificationSettings();

        //region CHANNEL GROUPS
        String channelGroupMessages = context.getString(R.string.push_channel_group_messages);
        // Groups are created first because the channels below refer to these group IDs, and the
        // platform rejects a channel whose group isn't registered yet.
        NotificationChannelGroup groupMessages = new NotificationChannelGroup("channel_group_messages", channelGroupMessages);
        notificationManager.createNotificationChannelGroup(groupMessages);

        String channelGroupFileTransfer = context.getString(R.string.push_channel_group_file_transfers);
        NotificationChannelGroup groupFileTransfer = new NotificationChannelGroup("channel_group_file_transfer", channelGroupFileTransfer);
        notificationManager.createNotificationChannelGroup(groupFileTransfer);

        String channelGroupNotifications = context.getString(R.string.push_channel_group_notifications);
        NotificationChannelGroup groupNotifications = new NotificationChannelGroup("channel_group_notifications", channelGroupNotifications);
        notificationManager.createNotificationChannelGroup(groupNotifications);

        String channelGroupSocketService = context.getString(R.string.socket_push_service);
        NotificationChannelGroup groupSocketService = new NotificationChannelGroup("channel_group_socket_push_service", channelGroupSocketService);
        notificationManager.createNotificationChannelGroup(groupSocketService);
        // endregion

        List<NotificationChannel> channels = new ArrayList<>();

        // region MESSAGE CHANNELS
        NotificationChannel messageChannel = createChannel("notification_channel_channels",
                context.getString(R.string.push_notification_channel_title_channel),
                context.getString(R.string.push_notification_channel_description_channel),
                NotificationManager.IMPORTANCE_HIGH, true, "channel_group_messages",
                s.getSoundUri(NotificationSettings.NotificationSettingsType.CHANNEL), s.isVibrateFor(NotificationSettings.NotificationSettingsType.CHANNEL));

        NotificationChannel messageConversation = createChannel("notification_channel_conversations",
                context.getString(R.string.push_notification_channel_title_conversation),
                context.getString(R.string.push_notification_channel_description_conversation),
                NotificationManager.IMPORTANCE_HIGH, true, "channel_group_messages",
                s.getSoundUri(NotificationSettings.NotificationSettingsType.CONVERSATION), s.isVibrateFor(NotificationSettings.NotificationSettingsType.CONVERSATION));

        // Conversation and group conversation channels follow the channel pattern above, each
        // reading its own settings type for sound and vibration.
        NotificationChannel messageGroupConservation = createChannel("notification_channel_group_conversations",
                context.getString(R.string.push_notification_channel_title_group_conversation),
                context.getString(R.string.push_notification_channel_description_group_conversation),
                NotificationManager.IMPORTANCE_HIGH, true, "channel_group_messages",
                s.getSoundUri(NotificationSettings.NotificationSettingsType.GROUP_CONVERSATION), s.isVibrateFor(NotificationSettings.NotificationSettingsType.GROUP_CONVERSATION));
        // endregion

        // region FILE TRANSFERS
        NotificationChannel transferUpload = createChannel("notification_channel_uploads",
                context.getString(R.string.push_notification_channel_title_upload),
                context.getString(R.string.push_notification_channel_description_upload),
                NotificationManager.IMPORTANCE_LOW, false, "channel_group_file_transfer",
                NotificationDefaults.reminderSoundUri, false);

        // Both transfer channels use low importance, no badge and no vibration, so progress
        // notifications appear without sound or heads-up display.
        NotificationChannel transferDownload = createChannel("notification_channel_downloads",
                context.getString(R.string.push_notification_channel_title_download),
                context.getString(R.string.push_notification_channel_description_download),
                NotificationManager.IMPORTANCE_LOW, false, "channel_group_file_transfer",
                NotificationDefaults.ringtoneSoundUri, false);
        // endregion

        // region REGULAR NOTIFICATIONS
        NotificationChannel invites = createChannel("notification_channel_channel_invitations",
                context.getString(R.string.push_notification_channel_title_invites),
                context.getString(R.string.push_notification_channel_description_invites),
                NotificationManager.IMPORTANCE_HIGH, true, "channel_group_notifications",
                NotificationDefaults.voipRingtoneUri, true);

        // The regular notification channels share high importance and vibration but each gets its
        // own fixed sound.
        NotificationChannel newDevice = createChannel("notification_channel_new_devices",
                context.getString(R.string.push_notification_channel_title_new_device),
                context.getString(R.string.push_notification_channel_description_new_device),
                NotificationManager.IMPORTANCE_HIGH, true, "channel_group_notifications",
                NotificationDefaults.pollSoundUri, true);

        NotificationChannel newCalendarEvents = createChannel("notification_channel_calendar_events",
                context.getString(R.string.push_notification_channel_title_calendar_events),
                context.getString(R.string.push_notification_channel_description_calendar_events),
                NotificationManager.IMPORTANCE_HIGH, true, "channel_group_notifications",
                NotificationDefaults.inviteSoundUri, true);

        NotificationChannel newPolls = createChannel("notification_channel_polls",
                context.getString(R.string.push_notification_channel_title_polls),
                context.getString(R.string.push_notification_channel_description_polls),
                NotificationManager.IMPORTANCE_HIGH, true, "channel_group_notifications",
                NotificationDefaults.deletedMessageSoundUri, true);

        NotificationChannel newMembershipRequest = createChannel("notification_channel_membership_request",
                context.getString(R.string.push_notification_channel_title_membership_request),
                context.getString(R.string.push_notification_channel_description_membership_request),
                NotificationManager.IMPORTANCE_HIGH, true, "channel_group_notifications",
                NotificationDefaults.newDeviceSoundUri, true);

        // Unlike the other channels in this group, membership expiry shows no badge.
        NotificationChannel newMembershipExpire = createChannel("notification_channel_membership_expiry",
                context.getString(R.string.push_notification_channel_title_membership_expiry),
                context.getString(R.string.push_notification_channel_description_membership_expiry),
                NotificationManager.IMPORTANCE_HIGH, false, "channel_group_notifications",
                NotificationDefaults.membershipSoundUri, true);

        // This channel passes a null group, so it sits outside all four groups.
        NotificationChannel other = createChannel("notification_channel_other",
                context.getString(R.string.push_notification_channel_title_other),
                context.getString(R.string.push_notification_channel_description_other),
                NotificationManager.IMPORTANCE_HIGH, false, null,
                NotificationDefaults.defaultAlertSoundUri, true);
        // endregion

        // region SOCKET PUSH SERVICE
        NotificationChannel socketPushService = createChannel("notification_channel_socket_service",
                context.getString(R.string.push_notification_channel_title_socket_push_service),
                context.getString(R.string.push_notification_channel_description_socket_push_service),
                NotificationManager.IMPORTANCE_LOW, false, "channel_group_socket_push_service",
                NotificationDefaults.fallbackSoundUri, false);
        // endregion

        NotificationChannel voipChannel = createVoipChannel(context);


        // region OTHER
        NotificationChannel silentChannel = createChannel("notification_channel_silent_notifications",
                context.getString(R.string.push_notification_channel_title_silent_notifications),
                null,
                NotificationManager.IMPORTANCE_LOW, false, null,
                NotificationDefaults.callSoundUri, false);

        // The media playback channel has no description, like the silent channel.
        NotificationChannel mediaPlaybackChannel = createChannel("notification_channel_id_media_playback",
                context.getString(R.string.push_notification_channel_title_media_playback),
                null,
                NotificationManager.IMPORTANCE_LOW, false, null,
                NotificationDefaults.successSoundUri, false);
        // endregion

        channels.add(messageChannel);
        // Every channel added unconditionally here survives cleanup. The two below are built
        // anyway but kept only under their conditions.
        channels.add(messageConversation);
        channels.add(messageGroupConservation);
        channels.add(transferUpload);
        channels.add(transferDownload);
        channels.add(invites);
        channels.add(newDevice);
        channels.add(newCalendarEvents);
        channels.add(newPolls);
        channels.add(newMembershipRequest);
        channels.add(newMembershipExpire);
        channels.add(other);
        channels.add(silentChannel);
        channels.add(mediaPlaybackChannel);

        // The socket push service channel is kept only when isPushDisabled reports true. Otherwise
        // it is left out, and cleanUpChannels deletes it if an earlier run registered it.
        if (SocketPushServiceUtils.isPushDisabled()) {
            channels.add(socketPushService);
        }

        // The same applies to the VOIP channel, which depends on the "VOIP" feature flag.
        if (FeatureUtils.isFeatureEnabled("VOIP")) {
            channels.add(voipChannel);
        }

        // Registers the whole list in one call. IDs that already exist are updated rather than
        // duplicated.
        notificationManager.createNotificationChannels(channels);

        // Cleanup must receive the same list that was registered, since every registered channel
        // missing from it is deleted.
        cleanUpChannels(notificationManager, channels);
    }

    /**
     * Reads vibration from the registered system channel, which reflects any change the user made.
     * Returns false when the service is missing and on API levels below O, where channels don't
     * exist.
     */
    public static boolean shouldVibrate2(@NonNull Context context, @NonNull String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            LogUtils.logError(logTag, "Notification manager is null.");
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getNotificationChannel returns null for an unknown ID, which reports false.
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            return channel != null && channel.shouldVibrate();
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean isChannelEnabled(@NonNull Context context, @NonNull String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Logs and reports disabled when the system service is unavailable, the same way
        // shouldVibrate2 does.
        if (notificationManager == null) {
            LogUtils.logError(logTag, "Notification manager is null.");
            return false;
        }

        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        // A channel counts as enabled unless the user set its importance to none. An unknown ID
        // reports false.
        return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * Covers only the app-wide switch. Through the compat library it works on every API level, but
     * it says nothing about single channels, which isChannelEnabled checks.
     */
    public static boolean areNotificationsEnabled(@NonNull Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void openNotificationSettings(@NonNull Context context) {
        // The literal action and extra key are the values of
        // Settings.ACTION_APP_NOTIFICATION_SETTINGS and Settings.EXTRA_APP_PACKAGE. The package
        // name selects this app's settings page.
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        context.startActivity(intent);
    }
}
