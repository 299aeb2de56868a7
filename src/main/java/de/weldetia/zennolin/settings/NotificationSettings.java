/*
 * Holds the app's notification preferences: push state, an in-app switch, and for each
 * notification type an on/off flag, a vibration flag, a sound index and the sound URI resolved
 * from that index. The constructor reads every value into a field, uses a per-type default URI
 * where no sound index is stored, and then takes over values still kept in an older preference
 * file. Public setters write a value under the same key the constructor reads and then update the
 * field. Getters answer from those fields, apart from a few settings that are read from storage on
 * each call. NotificationSettingsType picks which per-type field a call reads or writes.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.SettingNotification;
import de.weldetia.zennolin.push_notifications.constants.NotificationDefaults;
import de.weldetia.zennolin.utils.SystemUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class NotificationSettings extends BaseSettings {

    /**
     * Each constant carries the text used to find it again in findByKey. UNKNOWN has no field of
     * its own in the outer class, so the per-type switches below send it to their default branch
     * or match no case at all.
     */
    public enum NotificationSettingsType {
        CONVERSATION("conversation"),
        GROUP_CONVERSATION("group_conversation"),
        CHANNEL("channel"),
        CHANNEL_INVITATION("channel_invitation"),
        NEW_DEVICE("new_device"),
        CALENDAR_EVENTS("calendar_events"),
        POLLS("polls"),
        MEMBERSHIP_REQUEST("membership_request"),
        UNKNOWN("unknown");

        /**
         * Filled once from values(), keyed by getText(). If two constants had the same text, only
         * the later one would stay in the map.
         */
        private static final Map<String, NotificationSettingsType> map = new HashMap<>();

        static {
            // Runs after all constants exist, so values() already returns every type, UNKNOWN
            // included.
            for (NotificationSettingsType t : NotificationSettingsType.values()) {
                map.put(t.getText(), t);
            }
        }

        private static final String TAG = NotificationSettingsType.class.getSimpleName();
        private String text;

        NotificationSettingsType(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        /**
         * Turns a text key back into its constant. A key that is not in the map gives UNKNOWN and
         * logs a warning; this includes null, because a HashMap lookup with null just returns
         * null. For example, "polls" gives POLLS, while "poll" gives UNKNOWN.
         */
        public static NotificationSettingsType findByKey(String type) {
            NotificationSettingsType result = map.get(type);
            if (result == null) {
                result = UNKNOWN;
                // Falling back instead of throwing means a caller always gets a usable constant,
                // and the log shows which key was unknown.
                LogUtils.warn(TAG, "No enum-type was found for type: %s", type);
            }
            return result;
        }

        @StringRes
        public static int getTitleRes(NotificationSettingsType t) {
            switch (t) {
                case CHANNEL:
                    return R.string.channels;
                case GROUP_CONVERSATION:
                    return R.string.group_conversations;
                case CONVERSATION:
                    return R.string.conversations;
                case CHANNEL_INVITATION:
                    return R.string.channel_invitations;
                case NEW_DEVICE:
                    return R.string.new_devices;
                case CALENDAR_EVENTS:
                    return R.string.calendar;
                case POLLS:
                    return R.string.polls;
                case MEMBERSHIP_REQUEST:
                    return R.string.membership_requests;
            }
            return -1;
        }
    }

    /**
     * Cached copies of the push keys. Each one changes only through its setter, which writes the
     * key first.
     */
    private boolean pushEnabled;
    private boolean pushRegistered;
    private boolean pushCensored;
    private boolean wasPushInfoShown;

    /**
     * 0 when never stored. setPushVersion changes it; resetNotificationSettings does not.
     */
    private int pushVersion;


    /**
     * Every per-type flag below defaults to true when its key is absent, so a fresh install has
     * every type enabled and vibrating.
     */
    private boolean inAppEnabled;
    private boolean conversationsEnabled;
    private boolean groupConversationsEnabled;
    private boolean channelsEnabled;
    private boolean channelInvitationsEnabled;
    private boolean newDevicesEnabled;
    private boolean calendarEventsEnabled;
    private boolean pollsEnabled;
    private boolean membershipRequestsEnabled;
    private boolean vibrateConversations;
    private boolean vibrateGroupConversations;
    private boolean vibrateChannels;
    private boolean vibrateInvitations;
    private boolean vibrateNewDevices;
    private boolean vibrateCalendarEvents;
    private boolean vibratePolls;
    private boolean vibrateMembershipRequests;
    /**
     * Sound index per type. -1 means no sound chosen; the constructor then uses the type's default
     * URI instead of calling the resolver.
     */
    private int conversationSound;
    private int groupConversationSound;
    private int channelSound;
    private int invitationSound;
    private int newDeviceSound;
    private int calendarEventSound;
    private int pollSound;
    private int membershipRequestSound;

    /**
     * Resolved sound URIs. An index of -1 gives the NotificationDefaults value for the type at
     * construction; any other index sets the URI only when the resolver callback runs.
     */
    private Uri conversationSoundUri;
    private Uri groupConversationSoundUri;
    private Uri channelSoundUri;
    private Uri invitationSoundUri;
    private Uri newDeviceSoundUri;
    private Uri calendarEventSoundUri;
    private Uri pollSoundUri;
    private Uri membershipRequestSoundUri;

    /**
     * Reads every field, then the sound URIs, then migrates old values. The migration comes last
     * because it goes through the public setters, which overwrite both the stored value and the
     * field just read.
     */
    public NotificationSettings(Context context) {
        // The base class is given this preference file name; the preferences field read below
        // comes from it.
        super(context, "settings_notification");
        // Push is on by default, but registered, censored and info-shown stay false until a setter
        // changes them.
        pushEnabled = preferences.getBoolean("setting_notification_push_enabled", true);
        pushRegistered = preferences.getBoolean("setting_notification_push_registered", false);
        pushCensored = preferences.getBoolean("setting_notification_push_censored", false);
        wasPushInfoShown = preferences.getBoolean("setting_notification_was_push_info_shown", false);
        pushVersion = preferences.getInt("setting_notification_push_version", 0);

        inAppEnabled = preferences.getBoolean("setting_notifications_enabled_in_app", true);
        conversationsEnabled = preferences.getBoolean("setting_notifications_enabled_conversations", true);
        groupConversationsEnabled = preferences.getBoolean("setting_notifications_enabled_group_conversations", true);
        channelsEnabled = preferences.getBoolean("setting_notifications_enabled_channels", true);
        channelInvitationsEnabled = preferences.getBoolean("setting_notifications_enabled_channel_invitations", true);
        newDevicesEnabled = preferences.getBoolean("setting_notifications_enabled_new_devices", true);
        calendarEventsEnabled = preferences.getBoolean("setting_notifications_enabled_calendar_events", true);
        pollsEnabled = preferences.getBoolean("setting_notifications_enabled_polls", true);
        membershipRequestsEnabled = preferences.getBoolean("setting_notifications_enabled_membership_requests", true);
        // The membership key here ends in the singular "membership_request", and setVibrateFor
        // writes the same key. Both must stay alike, or stored values would no longer be read.
        vibrateConversations = preferences.getBoolean("setting_notification_vibration_enabled_conversations", true);
        vibrateGroupConversations = preferences.getBoolean("setting_notification_vibration_enabled_group_conversations", true);
        vibrateChannels = preferences.getBoolean("setting_notification_vibration_enabled_channels", true);
        vibrateInvitations = preferences.getBoolean("setting_notification_vibration_enabled_invitations", true);
        vibrateNewDevices = preferences.getBoolean("setting_notification_vibration_enabled_new_devices", true);
        vibrateCalendarEvents = preferences.getBoolean("setting_notification_vibration_enabled_calendar_events", true);
        vibratePolls = preferences.getBoolean("setting_notification_vibration_enabled_polls", true);
        vibrateMembershipRequests = preferences.getBoolean("setting_notification_vibration_enabled_membership_request", true);

        // -1 is the default for every sound key, so a sound never chosen and one reset to -1 read
        // back the same.
        conversationSound = preferences.getInt("setting_notification_sound_conversations", -1);
        groupConversationSound = preferences.getInt("setting_notification_sound_group_conversations", -1);
        channelSound = preferences.getInt("setting_notification_sound_channels", -1);
        invitationSound = preferences.getInt("setting_notification_sound_invitations", -1);
        newDeviceSound = preferences.getInt("setting_notification_sound_new_devices", -1);
        calendarEventSound = preferences.getInt("setting_notification_sound_calendar_events", -1);
        pollSound = preferences.getInt("setting_notification_sound_polls", -1);
        membershipRequestSound = preferences.getInt("setting_notification_sound_membership_requests", -1);

        // Conversations and group conversations share the chat default, and channels use the
        // message default. A stored index other than -1 is handed to SystemUtils, whose callback
        // stores the URI through the matching private setter.
        if (conversationSound == -1) {
            conversationSoundUri = NotificationDefaults.chatSoundUri;
        } else {
            SystemUtils.getNotificationSoundUri(context, conversationSound, this::setConversationSoundUri);
        }

        if (groupConversationSound == -1) {
            groupConversationSoundUri = NotificationDefaults.chatSoundUri;
        } else {
            SystemUtils.getNotificationSoundUri(context, groupConversationSound, this::setGroupConversationSoundUri);
        }

        if (channelSound == -1) {
            channelSoundUri = NotificationDefaults.messageSoundUri;
        } else {
            SystemUtils.getNotificationSoundUri(context, channelSound, this::setChannelSoundUri);
        }

        // Invitations, new devices, polls and membership requests each have a dedicated default
        // URI in NotificationDefaults.
        if (invitationSound == -1)
            invitationSoundUri = NotificationDefaults.inviteSoundUri;
        else {
            SystemUtils.getNotificationSoundUri(context, invitationSound, this::setInvitationSoundUri);
        }

        if (newDeviceSound == -1)
            newDeviceSoundUri = NotificationDefaults.newDeviceSoundUri;
        else {
            SystemUtils.getNotificationSoundUri(context, newDeviceSound, this::setNewDeviceSoundUri);
        }

        // Calendar events fall back to the general notification sound rather than one of their
        // own.
        if (calendarEventSound == -1)
            calendarEventSoundUri = NotificationDefaults.notificationSoundUri;
        else {
            SystemUtils.getNotificationSoundUri(context, calendarEventSound, this::setCalendarEventSoundUri);
        }

        if (pollSound == -1)
            pollSoundUri = NotificationDefaults.pollSoundUri;
        else {
            SystemUtils.getNotificationSoundUri(context, pollSound, this::setPollSoundUri);
        }

        if (membershipRequestSound == -1)
            membershipRequestSoundUri = NotificationDefaults.membershipSoundUri;
        else {
            SystemUtils.getNotificationSoundUri(context, membershipRequestSound, this::setMembershipRequestSoundUri);
        }

        // Called only after every field and URI is set, so a migrated value replaces the one just
        // read and is not overwritten by a later read.
        migrateLegacySettings(context);
    }

    /**
     * Callback targets for the resolver in the constructor. They set only the URI, because the
     * index was already read from storage.
     */
    private void setCalendarEventSoundUri(Uri u) {
        calendarEventSoundUri = u;
    }

    private void setPollSoundUri(Uri u) {
        pollSoundUri = u;
    }

    private void setMembershipRequestSoundUri(Uri u) {
        membershipRequestSoundUri = u;
    }

    /**
     * Callback targets for setSound. Index and URI are assigned together inside the callback, so
     * getSound keeps returning the old index until the resolver has called back, although setSound
     * already wrote the new index to storage.
     */
    private void setChannelSound(int val, Uri uri) {
        channelSoundUri = uri;
        channelSound = val;
    }

    private void setInvitationSound(int val, Uri uri) {
        invitationSoundUri = uri;
        invitationSound = val;
    }

    private void setNewDeviceSound(int val, Uri uri) {
        newDeviceSoundUri = uri;
        newDeviceSound = val;
    }

    private void setCalendarEventSound(int val, Uri uri) {
        calendarEventSoundUri = uri;
        calendarEventSound = val;
    }

    private void setPollSound(int val, Uri uri) {
        pollSoundUri = uri;
        pollSound = val;
    }

    private void setMembershipRequestSound(int val, Uri uri) {
        membershipRequestSoundUri = uri;
        membershipRequestSound = val;
    }

    private void setConversationSound(int val, Uri uri) {
        conversationSoundUri = uri;
        conversationSound = val;
    }

    private void setGroupConversationSound(int val, Uri uri) {
        groupConversationSoundUri = uri;
        groupConversationSound = val;
    }

    // Takes over values from the old preference file and removes them there
    private void migrateLegacySettings(@NonNull final Context context) {
        // The old file is opened under its own name, separate from the file given to the base
        // class; only the keys checked below are read and removed.
        final SharedPreferences legacyPreferences = context.getSharedPreferences("SettingsNotification",
                Context.MODE_PRIVATE);

        // One editor gathers every removal, and the changes are applied together at the end.
        final SharedPreferences.Editor editor = legacyPreferences.edit();
        // Values are read through SettingNotification, while contains() on the raw old preferences
        // decides which values exist. A key that was never stored is not migrated, and the new
        // default stays.
        final SettingNotification legacySettings = new SettingNotification(context);


        // Each block copies one value through a public setter, which also writes it to the new
        // file, then removes the old key, so a later construction finds nothing left to migrate.
        // Only the in-app switch and the conversation, group conversation and channel settings are
        // checked here.
        if (legacyPreferences.contains("setting_noti_in_app")) {
            setInAppEnabled(legacySettings.isInAppNotificationEnabled());
            editor.remove("setting_noti_in_app");
        }

        if (legacyPreferences.contains("setting_noti_chats")) {
            setEnabledFor(legacySettings.isChatsNotificationEnabled(), NotificationSettingsType.CONVERSATION);
            editor.remove("setting_noti_chats");
        }

        if (legacyPreferences.contains("setting_noti_groupchats")) {
            setEnabledFor(legacySettings.isGroupChatsNotificationEnabled(), NotificationSettingsType.GROUP_CONVERSATION);
            editor.remove("setting_noti_groupchats");
        }

        if (legacyPreferences.contains("setting_noti_channels")) {
            setEnabledFor(legacySettings.isChannelsNotificationEnabled(), NotificationSettingsType.CHANNEL);
            editor.remove("setting_noti_channels");
        }

        // Sounds go through setSound, so the old index is stored and resolved to a URI the same
        // way as when a sound is chosen normally.
        if (legacyPreferences.contains("setting_sound_chats")) {
            setSound(context, legacySettings.getChatsSound(), NotificationSettingsType.CONVERSATION);
            editor.remove("setting_sound_chats");
        }

        if (legacyPreferences.contains("setting_sound_groupchats")) {
            setSound(context, legacySettings.getGroupChatsSound(), NotificationSettingsType.GROUP_CONVERSATION);
            editor.remove("setting_sound_groupchats");
        }

        if (legacyPreferences.contains("setting_sound_channels")) {
            setSound(context, legacySettings.getChannelsSound(), NotificationSettingsType.CHANNEL);
            editor.remove("setting_sound_channels");
        }

        if (legacyPreferences.contains("setting_vibrate_chats")) {
            setVibrateFor(legacySettings.isChatsVibrateEnabled(), NotificationSettingsType.CONVERSATION);
            editor.remove("setting_vibrate_chats");
        }

        if (legacyPreferences.contains("setting_vibrate_groupchats")) {
            setVibrateFor(legacySettings.isGroupChatsVibrateEnabled(), NotificationSettingsType.GROUP_CONVERSATION);
            editor.remove("setting_vibrate_groupchats");
        }

        if (legacyPreferences.contains("setting_vibrate_channels")) {
            setVibrateFor(legacySettings.isChannelsVibrateEnabled(), NotificationSettingsType.CHANNEL);
            editor.remove("setting_vibrate_channels");
        }
        // Without this call the removals would never reach the old file, and the same values would
        // be migrated again on every construction.
        editor.apply();
    }

    /**
     * Callback targets used by the constructor for the types whose URI setters are not defined
     * above.
     */
    private void setConversationSoundUri(Uri uri) {
        conversationSoundUri = uri;
    }

    private void setGroupConversationSoundUri(Uri uri) {
        groupConversationSoundUri = uri;
    }

    private void setChannelSoundUri(Uri uri) {
        channelSoundUri = uri;
    }

    private void setInvitationSoundUri(Uri uri) {
        invitationSoundUri = uri;
    }

    private void setNewDeviceSoundUri(Uri uri) {
        newDeviceSoundUri = uri;
    }

    /**
     * Restores the constructor defaults through the setters, so storage and fields both change:
     * push on, uncensored and unregistered, every type enabled and vibrating, every sound index
     * -1. pushVersion is left as it is. The info-shown flag is cleared only when reset is true;
     * with false it keeps its value.
     */
    public void resetNotificationSettings(boolean reset) {
        setPushEnabled(true);
        setPushCensored(false);
        setPushRegistered(false);
        setInAppEnabled(true);
        setEnabledFor(true, NotificationSettingsType.CONVERSATION);
        setEnabledFor(true, NotificationSettingsType.GROUP_CONVERSATION);
        setEnabledFor(true, NotificationSettingsType.CHANNEL);
        setEnabledFor(true, NotificationSettingsType.CHANNEL_INVITATION);
        setEnabledFor(true, NotificationSettingsType.NEW_DEVICE);
        setEnabledFor(true, NotificationSettingsType.CALENDAR_EVENTS);
        setEnabledFor(true, NotificationSettingsType.POLLS);
        setEnabledFor(true, NotificationSettingsType.MEMBERSHIP_REQUEST);
        setVibrateFor(true, NotificationSettingsType.CONVERSATION);
        setVibrateFor(true, NotificationSettingsType.GROUP_CONVERSATION);
        setVibrateFor(true, NotificationSettingsType.CHANNEL);
        setVibrateFor(true, NotificationSettingsType.CHANNEL_INVITATION);
        setVibrateFor(true, NotificationSettingsType.NEW_DEVICE);
        setVibrateFor(true, NotificationSettingsType.CALENDAR_EVENTS);
        setVibrateFor(true, NotificationSettingsType.POLLS);
        setVibrateFor(true, NotificationSettingsType.MEMBERSHIP_REQUEST);
        // Each sound goes through setSound with -1, so storage holds -1 and the next construction
        // picks the per-type default URI. Until then the URI field holds whatever the resolver
        // returns for -1.
        setSound(App.getAppContext(), -1, NotificationSettingsType.CONVERSATION);
        setSound(App.getAppContext(), -1, NotificationSettingsType.GROUP_CONVERSATION);
        setSound(App.getAppContext(), -1, NotificationSettingsType.CHANNEL);
        setSound(App.getAppContext(), -1, NotificationSettingsType.CHANNEL_INVITATION);
        setSound(App.getAppContext(), -1, NotificationSettingsType.NEW_DEVICE);
        setSound(App.getAppContext(), -1, NotificationSettingsType.CALENDAR_EVENTS);
        setSound(App.getAppContext(), -1, NotificationSettingsType.POLLS);
        setSound(App.getAppContext(), -1, NotificationSettingsType.MEMBERSHIP_REQUEST);
        if (reset)
            setWasPushInfoShown(false);
    }

    /**
     * Whether the system let the app show notifications when last seen (system switch or, from
     * Android 13 on, the granted permission).
     */
    public boolean isNotificationsEnabledSetting() {
        // Read from storage on each call rather than kept in a field; true when never written.
        return preferences.getBoolean("setting_notification_system_enabled", true);
    }

    public void setNotificationsEnabled(boolean enabled) {
        // Writes the key that isNotificationsEnabledSetting reads; no field is kept for it.
        putBoolean("setting_notification_system_enabled", enabled);
    }

    /**
     * Set when the user switched notifications off in the system, so the app asks for them again.
     */
    public void setAskForNotificationPermission(boolean ask) {
        // Written only; nothing in this class reads the value back.
        putBoolean("setting_notification_ask_for_permission", ask);
    }

    public void setPushCensored(boolean pushCensored) {
        // Written before the field is updated, in the same order as the other public setters.
        putBoolean("setting_notification_push_censored", pushCensored);
        this.pushCensored = pushCensored;
    }

    /**
     * Writes the index at once under the key the constructor reads, then asks SystemUtils to
     * resolve it. The lambda captures sound, so the callback stores that same index together with
     * the URI. UNKNOWN matches no case and changes nothing; a null type throws when it is switched
     * on.
     */
    public void setSound(@NonNull Context context, int sound, @NonNull NotificationSettingsType type) {
        switch (type) {
            case CONVERSATION:
                putInt("setting_notification_sound_conversations", sound);
                SystemUtils.getNotificationSoundUri(context, sound, u -> setConversationSound(sound, u));
                break;
            case GROUP_CONVERSATION:
                putInt("setting_notification_sound_group_conversations", sound);
                SystemUtils.getNotificationSoundUri(context, sound, u -> setGroupConversationSound(sound, u));
                break;
            case CHANNEL:
                putInt("setting_notification_sound_channels", sound);
                SystemUtils.getNotificationSoundUri(context, sound, u -> setChannelSound(sound, u));
                break;
            case CHANNEL_INVITATION:
                putInt("setting_notification_sound_invitations", sound);
                SystemUtils.getNotificationSoundUri(context, sound, u -> setInvitationSound(sound, u));
                break;
            case NEW_DEVICE:
                putInt("setting_notification_sound_new_devices", sound);
                SystemUtils.getNotificationSoundUri(context, sound, u -> setNewDeviceSound(sound, u));
                break;
            case CALENDAR_EVENTS:
                putInt("setting_notification_sound_calendar_events", sound);
                SystemUtils.getNotificationSoundUri(context, sound, u -> setCalendarEventSound(sound, u));
                break;
            case POLLS:
                putInt("setting_notification_sound_polls", sound);
                SystemUtils.getNotificationSoundUri(context, sound, u -> setPollSound(sound, u));
                break;
            case MEMBERSHIP_REQUEST:
                putInt("setting_notification_sound_membership_requests", sound);
                SystemUtils.getNotificationSoundUri(context, sound, u -> setMembershipRequestSound(sound, u));
                break;
        }
    }


    /**
     * Writes the flag and its field for one type. UNKNOWN reaches the default branch and is
     * ignored, and isEnabledFor keeps answering true for it.
     */
    public void setEnabledFor(boolean enabled, NotificationSettingsType type) {
        switch (type) {
            case CONVERSATION:
                putBoolean("setting_notifications_enabled_conversations", enabled);
                conversationsEnabled = enabled;
                break;
            case GROUP_CONVERSATION:
                putBoolean("setting_notifications_enabled_group_conversations", enabled);
                groupConversationsEnabled = enabled;
                break;
            case CHANNEL:
                putBoolean("setting_notifications_enabled_channels", enabled);
                channelsEnabled = enabled;
                break;
            case CHANNEL_INVITATION:
                putBoolean("setting_notifications_enabled_channel_invitations", enabled);
                channelInvitationsEnabled = enabled;
                break;
            case NEW_DEVICE:
                putBoolean("setting_notifications_enabled_new_devices", enabled);
                newDevicesEnabled = enabled;
                break;
            case CALENDAR_EVENTS:
                putBoolean("setting_notifications_enabled_calendar_events", enabled);
                calendarEventsEnabled = enabled;
                break;
            case POLLS:
                putBoolean("setting_notifications_enabled_polls", enabled);
                pollsEnabled = enabled;
                break;
            case MEMBERSHIP_REQUEST:
                putBoolean("setting_notifications_enabled_membership_requests", enabled);
                membershipRequestsEnabled = enabled;
                break;
            default:
                break;
        }
    }

    public void setInAppEnabled(boolean inAppEnabled) {
        // Written under the key the constructor reads, then cached for isInAppEnabled; legacy
        // migration also calls this.
        putBoolean("setting_notifications_enabled_in_app", inAppEnabled);
        this.inAppEnabled = inAppEnabled;
    }

    public void setPushVersion(int version) {
        // No range is checked; any int is stored and returned by getPushVersion.
        putInt("setting_notification_push_version", version);
        this.pushVersion = version;
    }

    public void setPushEnabled(boolean pushEnabled) {
        // resetNotificationSettings sets this back to true.
        putBoolean("setting_notification_push_enabled", pushEnabled);
        this.pushEnabled = pushEnabled;
    }

    public void setPushRegistered(boolean pushRegistered) {
        // resetNotificationSettings sets this back to false.
        putBoolean("setting_notification_push_registered", pushRegistered);
        this.pushRegistered = pushRegistered;
    }

    /**
     * Works like setEnabledFor. The membership case uses the singular key that the constructor
     * also reads. UNKNOWN matches no case and writes nothing.
     */
    public void setVibrateFor(boolean vibrate, NotificationSettingsType type) {
        switch (type) {
            case CONVERSATION:
                putBoolean("setting_notification_vibration_enabled_conversations", vibrate);
                vibrateConversations = vibrate;
                break;
            case GROUP_CONVERSATION:
                putBoolean("setting_notification_vibration_enabled_group_conversations", vibrate);
                vibrateGroupConversations = vibrate;
                break;
            case CHANNEL:
                putBoolean("setting_notification_vibration_enabled_channels", vibrate);
                vibrateChannels = vibrate;
                break;
            case CHANNEL_INVITATION:
                putBoolean("setting_notification_vibration_enabled_invitations", vibrate);
                vibrateInvitations = vibrate;
                break;
            case NEW_DEVICE:
                putBoolean("setting_notification_vibration_enabled_new_devices", vibrate);
                vibrateNewDevices = vibrate;
                break;
            case CALENDAR_EVENTS:
                putBoolean("setting_notification_vibration_enabled_calendar_events", vibrate);
                vibrateCalendarEvents = vibrate;
                break;
            case POLLS:
                putBoolean("setting_notification_vibration_enabled_polls", vibrate);
                vibratePolls = vibrate;
                break;
            case MEMBERSHIP_REQUEST:
                putBoolean("setting_notification_vibration_enabled_membership_request", vibrate);
                vibrateMembershipRequests = vibrate;
                break;
        }
    }


    public void setWasPushInfoShown(boolean wasPushInfoShown) {
        // resetNotificationSettings clears this only when its reset argument is true.
        putBoolean("setting_notification_was_push_info_shown", wasPushInfoShown);
        this.wasPushInfoShown = wasPushInfoShown;
    }


    public boolean isInAppEnabled() {
        return inAppEnabled;
    }

    public boolean isPushInfoShown() {
        return wasPushInfoShown;
    }

    /**
     * Returns the cached index, which can lag behind storage until the resolver has called back
     * after setSound. UNKNOWN gives -1, the same value as no sound chosen.
     */
    public int getSound(NotificationSettingsType type) {
        switch (type) {
            case CONVERSATION:
                return conversationSound;
            case GROUP_CONVERSATION:
                return groupConversationSound;
            case CHANNEL:
                return channelSound;
            case CHANNEL_INVITATION:
                return invitationSound;
            case NEW_DEVICE:
                return newDeviceSound;
            case CALENDAR_EVENTS:
                return calendarEventSound;
            case POLLS:
                return pollSound;
            case MEMBERSHIP_REQUEST:
                return membershipRequestSound;
            default:
                return -1;
        }
    }

    /**
     * UNKNOWN gets NotificationDefaults.defaultSoundUri. Types with a custom sound may give null
     * until their resolver callback has run.
     */
    public Uri getSoundUri(NotificationSettingsType type) {
        switch (type) {
            case CONVERSATION:
                return conversationSoundUri;
            case GROUP_CONVERSATION:
                return groupConversationSoundUri;
            case CHANNEL:
                return channelSoundUri;
            case CHANNEL_INVITATION:
                return invitationSoundUri;
            case NEW_DEVICE:
                return newDeviceSoundUri;
            case CALENDAR_EVENTS:
                return calendarEventSoundUri;
            case POLLS:
                return pollSoundUri;
            case MEMBERSHIP_REQUEST:
                return membershipRequestSoundUri;
            default:
                return NotificationDefaults.defaultSoundUri;
        }
    }

    public int getPushVersion() {
        return pushVersion;
    }

    public boolean isPushCensored() {
        return pushCensored;
    }

    /**
     * UNKNOWN counts as enabled, so a type missing from this enum is not filtered out by this
     * check.
     */
    public boolean isEnabledFor(NotificationSettingsType type) {
        switch (type) {
            case CONVERSATION:
                return conversationsEnabled;
            case GROUP_CONVERSATION:
                return groupConversationsEnabled;
            case CHANNEL:
                return channelsEnabled;
            case CHANNEL_INVITATION:
                return channelInvitationsEnabled;
            case NEW_DEVICE:
                return newDevicesEnabled;
            case CALENDAR_EVENTS:
                return calendarEventsEnabled;
            case POLLS:
                return pollsEnabled;
            case MEMBERSHIP_REQUEST:
                return membershipRequestsEnabled;
            default:
                return true;
        }
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public boolean isPushRegistered() {
        return pushRegistered;
    }

    /**
     * UNKNOWN vibrates by default, the same as isEnabledFor treats it.
     */
    public boolean isVibrateFor(NotificationSettingsType type) {
        switch (type) {
            case CONVERSATION:
                return vibrateConversations;
            case GROUP_CONVERSATION:
                return vibrateGroupConversations;
            case CHANNEL:
                return vibrateChannels;
            case CHANNEL_INVITATION:
                return vibrateInvitations;
            case NEW_DEVICE:
                return vibrateNewDevices;
            case CALENDAR_EVENTS:
                return vibrateCalendarEvents;
            case POLLS:
                return vibratePolls;
            case MEMBERSHIP_REQUEST:
                return vibrateMembershipRequests;
            default:
                return true;
        }
    }

    public boolean isKillSocketEnabled() {
        // Read from storage on each call; false when never written.
        return preferences.getBoolean("setting_notification_kill_socket", false);
    }
}
