/*
 * Holds a fixed table of notification kinds, each carrying its numeric wire identifier, type
 * string, Android channel and group IDs, summary slot, priority, the NotificationSettings category
 * it belongs to, default title and text resources, icons and three behaviour flags. Entries are
 * built positionally against the constructor, so each argument's meaning comes from its place in
 * the parameter list. Callers turn an incoming integer into an entry through
 * getNotificationTypeByIdentifier, which falls back to UNDEFINED, and read the chat identifiers
 * from chatNotificationTypes.
 */
package de.weldetia.zennolin.push_notifications.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import de.weldetia.zennolin.R
import de.weldetia.zennolin.other.extensions.invalidResourceId
import de.zennolin.messenger.settings.NotificationSettings

/**
 * Parameters are filled by position, so the ninth argument of each entry is the settings category
 * and the trailing true, true pair sets largeImageRequired then censorshipRequired. summaryIcon
 * defaults to the notificationIcon argument of the same entry, and text resources left at
 * invalidResourceId() mean the entry carries no default string. Entries without grouping pass an
 * empty groupID and summaryTag and -1 for summaryID and summaryTitle.
 */
enum class NotificationType(
    val typeIdentifier: Int,
    val typeString: String,
    val channelID: String,
    val groupID: String?,
    val summaryID: Int,
    val summaryTag: String,
    @StringRes val summaryTitle: Int,
    val notificationPriority: Int,
    val notificationSettingsType: NotificationSettings.NotificationSettingsType,
    @StringRes val contentTitle: Int = invalidResourceId(),
    @StringRes val contentText: Int = invalidResourceId(),
    @DrawableRes val notificationIcon: Int = R.drawable.ic_noti,
    val summaryIcon: Int = notificationIcon,
    val largeImageRequired: Boolean = false,
    val censorshipRequired: Boolean = false,
    val bypassNotificationsEnabledFlag: Boolean = false
) {
    // channel
    CHANNEL(
        1,
        "CHANNEL",
        "notification_channel_channels",
        "notification_group_channels",
        1,
        "summary_notification_tag_channels",
        R.string.push_notification_channel_title_channel,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.CHANNEL,
        invalidResourceId(),
        invalidResourceId(),
        R.drawable.ic_noti,
        R.drawable.ic_noti,
        true,
        true
    ),
    //conversation
    CONVERSATION(
        2,
        "CONVERSATION",
        "notification_channel_conversations",
        "notification_group_conversations",
        2,
        "summary_notification_tag_conversations",
        R.string.push_notification_channel_title_conversation,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.CONVERSATION,
        invalidResourceId(),
        invalidResourceId(),
        R.drawable.ic_noti,
        R.drawable.ic_noti,
        true,
        true
    ),
    //group conversation
    GROUP_CONVERSATION(
        3,
        "GROUP_CONVERSATION",
        "notification_channel_group_conversations",
        "notification_group_group_conversations",
        3,
        "summary_notification_tag_group_conversations",
        R.string.push_notification_channel_title_group_conversation,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.GROUP_CONVERSATION,
        invalidResourceId(),
        invalidResourceId(),
        R.drawable.ic_noti,
        R.drawable.ic_noti,
        true,
        true
    ),

    // new messages available
    NEW_MESSAGES_AVAILABLE(
        4,
        "NEW_MESSAGES_AVAILABLE",
        "notification_channel_other",
        "",
        -1,
        "",
        -1,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.OTHER,
        R.string.new_messages,
        R.string.push_placeholder_new_messages
    ),
    /**
     * Uses the platform upload icon for single notifications and an app cloud icon for the group
     * summary, and is one of the entries with bypassNotificationsEnabledFlag set.
     */
    UPLOAD(
        5,
        "UPLOAD",
        "notification_channel_uploads",
        "notification_group_uploads",
        5,
        "summary_notification_tag_uploads",
        R.string.push_summary_title_uploads,
        NotificationCompat.PRIORITY_DEFAULT,
        NotificationSettings.NotificationSettingsType.UPLOAD,
        invalidResourceId(),
        invalidResourceId(),
        android.R.drawable.stat_sys_upload,
        R.drawable.ic_baseline_cloud_upload_24px,
        bypassNotificationsEnabledFlag = true
    ),
    /**
     * Mirrors UPLOAD with download icons; the named argument leaves largeImageRequired and
     * censorshipRequired at their false defaults.
     */
    DOWNLOAD(
        6,
        "DOWNLOAD",
        "notification_channel_downloads",
        "notification_group_downloads",
        6,
        "summary_notification_tag_downloads",
        R.string.push_summary_title_downloads,
        NotificationCompat.PRIORITY_DEFAULT,
        NotificationSettings.NotificationSettingsType.DOWNLOAD,
        invalidResourceId(),
        invalidResourceId(),
        android.R.drawable.stat_sys_download,
        R.drawable.ic_cloud_download_white_24px,
       bypassNotificationsEnabledFlag = true
    ),
    /**
     * Identifier 19 sits out of numeric order here; lookup compares identifiers, not positions, so
     * the placement does not change which entry is found. Both icons are the platform sync icon.
     */
    OTHER_DATA_TRANSFER(
        19,
        "OTHER_DATA_TRANSFER",
        "notification_channel_other_data_transfer",
        "notification_group_other_data_transfer",
        19,
        "summary_notification_tag_other_data_transfer",
        R.string.push_notification_channel_title_other_data_transfer,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.OTHER_DATA_TRANSFER,
        invalidResourceId(),
        invalidResourceId(),
        android.R.drawable.stat_notify_sync,
        android.R.drawable.stat_notify_sync,
        bypassNotificationsEnabledFlag = true
    ),
    /**
     * The trailing true, true sets largeImageRequired and censorshipRequired, and a default title
     * is supplied while the text stays unset.
     */
    CHANNEL_INVITATION(
        7,
        "CHANNEL_INVITATION",
        "notification_channel_channel_invitations",
        "notification_group_channel_invitations",
        7,
        "summary_notification_tag_channel_invitations",
        R.string.push_notification_channel_title_invites,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.CHANNEL_INVITATION,
        R.string.channel_invitation,
        invalidResourceId(),
        R.drawable.ic_noti,
        R.drawable.ic_noti,
        true,
        true
    ),
    /**
     * No flag arguments are given, so largeImageRequired, censorshipRequired and
     * bypassNotificationsEnabledFlag all stay false.
     */
    NEW_DEVICE(
        8,
        "NEW_DEVICE",
        "notification_channel_new_devices",
        "notification_group_new_devices",
        8,
        "summary_notification_tag_new_devices",
        R.string.push_notification_channel_title_new_device,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.NEW_DEVICE,
        R.string.new_device_signed_in,
        invalidResourceId(),
        R.drawable.ic_noti,
        R.drawable.ic_noti
    ),
    /**
     * Shares channel, settings category, title and text with NEW_MESSAGES_AVAILABLE, so the two
     * differ only in identifier 9 versus 4 and in typeString.
     */
    DISCARDED_FIREBASE_MESSAGES(
        9,
        "DISCARDED_FIREBASE_MESSAGES",
        "notification_channel_other",
        "",
        -1,
        "",
        -1,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.OTHER,
        R.string.new_messages,
        R.string.push_placeholder_new_messages
    ),
    /**
     * Grouped like the chat entries, with summaryID equal to its identifier 10 and both
     * largeImageRequired and censorshipRequired set.
     */
    CALENDAR_EVENTS(
        10,
        "CALENDAR_EVENTS",
        "notification_channel_calendar_events",
        "notification_group_calendar_events",
        10,
        "summary_notification_tag_calendar_events",
        R.string.push_notification_channel_title_calendar_events,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.CALENDAR_EVENTS,
        R.string.notification_title_event_invite,
        invalidResourceId(),
        R.drawable.ic_noti,
        R.drawable.ic_noti,
        true,
        true
    ),
    /**
     * Same shape as CALENDAR_EVENTS with identifier and summaryID 11 and its own channel, group
     * and title.
     */
    POLLS(
        11,
        "POLLS",
        "notification_channel_polls",
        "notification_group_polls",
        11,
        "summary_notification_tag_polls",
        R.string.push_notification_channel_title_polls,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.POLLS,
        R.string.notification_title_poll_created,
        invalidResourceId(),
        R.drawable.ic_noti,
        R.drawable.ic_noti,
        true,
        true
    ),
    /**
     * Ungrouped entry with default priority and a title resource but no text; none of the flags
     * are set.
     */
    SOCKET_PUSH_SERVICE(
        12,
        "SOCKET_PUSH_SERVICE",
        "notification_channel_socket_service",
        "",
        -1,
        "",
        -1,
        NotificationCompat.PRIORITY_DEFAULT,
        NotificationSettings.NotificationSettingsType.SOCKET_PUSH_SERVICE,
        R.string.socket_push_service,
        invalidResourceId(),
        R.drawable.ic_noti,
        R.drawable.ic_noti
    ),
    /**
     * Grouped entry with identifier and summaryID 13 that sets both largeImageRequired and
     * censorshipRequired.
     */
    MEMBERSHIP_REQUEST(
        13,
        "MEMBERSHIP_REQUEST",
        "notification_channel_membership_request",
        "notification_group_membership_request",
        13,
        "summary_notification_tag_membership_request",
        R.string.push_notification_channel_title_membership_request,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.MEMBERSHIP_REQUEST,
        R.string.notification_title_membership_request,
        invalidResourceId(),
        R.drawable.ic_noti,
        R.drawable.ic_noti,
        true,
        true
    ),
    /**
     * Only one trailing true is passed, so by position it sets largeImageRequired while
     * censorshipRequired keeps its false default.
     */
    MEMBERSHIP_EXPIRY(
        14,
        "MEMBERSHIP_EXPIRY",
        "notification_channel_membership_expiry",
        "notification_group_membership_expiry",
        14,
        "summary_notification_tag_membership_expiry",
        R.string.push_notification_channel_title_membership_expiry,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.MEMBERSHIP_EXPIRY,
        R.string.notification_title_membership_expiry,
        invalidResourceId(),
        R.drawable.ic_noti,
        R.drawable.ic_noti,
        true
    ),
    /**
     * Ungrouped and routed to the shared other channel, with both a title and a text resource
     * supplied; the trailing comma after the last argument is accepted by Kotlin.
     */
    SESSION_EXPIRY(
        15,
        "SESSION_EXPIRY",
        "notification_channel_other",
        "",
        -1,
        "",
        -1,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.SESSION_EXPIRY,
        R.string.notification_title_session_expiry,
        R.string.notification_message_session_expiry,
        R.drawable.ic_noti,
        R.drawable.ic_noti,
    ),
    /**
     * Identifier 20 is declared between 15 and 17; like SESSION_EXPIRY it supplies both a title
     * and a text and uses the shared other channel.
     */
    MASTER_KEY_RESTORE(
        20,
        "MASTER_KEY_RESTORE",
        "notification_channel_other",
        "",
        -1,
        "",
        -1,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.MASTER_KEY_RESTORE,
        R.string.notification_title_master_key_restore,
        R.string.notification_message_master_key_restore,
        R.drawable.ic_noti,
        R.drawable.ic_noti,
    ),
    /**
     * The only entry at PRIORITY_MAX; its identifier 17 is shared with the two following call
     * entries, and because lookup returns the first match in declaration order, identifier 17
     * resolves to this entry.
     */
    VOIP_INCOMING_CALL(
        17,
        "VOIP_INCOMING_CALL",
        "notification_channel_id_voip_calls",
        "",
        -1,
        "",
        -1,
        NotificationCompat.PRIORITY_MAX,
        NotificationSettings.NotificationSettingsType.VOIP_INCOMING_CALL,
        notificationIcon = R.drawable.ic_noti,
        summaryIcon =  R.drawable.ic_noti,
        largeImageRequired = true,
        bypassNotificationsEnabledFlag = true
    ),
    /**
     * Shares identifier 17 with VOIP_INCOMING_CALL, so getNotificationTypeByIdentifier(17) never
     * returns this entry; it can be reached as the constant itself or through values().
     */
    VOIP_RUNNING_CALL(
        17,
        "VOIP_RUNNING_CALL",
        "notification_channel_silent_notifications",
        "",
        -1,
        "",
        -1,
        NotificationCompat.PRIORITY_LOW,
        NotificationSettings.NotificationSettingsType.VOIP_RUNNING_CALL,
        notificationIcon = R.drawable.ic_noti,
        summaryIcon = R.drawable.ic_noti,
        largeImageRequired = true,
        bypassNotificationsEnabledFlag = true
    ),
    /**
     * summaryIcon is not passed, so it takes the default and equals the missed-call
     * notificationIcon rather than ic_noti. It also shares identifier 17, so it is not returned by
     * identifier lookup.
     */
    VOIP_MISSED_CALL(
        17,
        "VOIP_MISSED_CALL",
        "notification_channel_silent_notifications",
        "",
        -1,
        "",
        -1,
        NotificationCompat.PRIORITY_LOW,
        NotificationSettings.NotificationSettingsType.VOIP_MISSED_CALL,
        notificationIcon = R.drawable.ic_call_missed_24px,
        largeImageRequired = true,
        bypassNotificationsEnabledFlag = true
    ),
    /**
     * Posted on the silent channel at low priority with a title resource only;
     * bypassNotificationsEnabledFlag is set.
     */
    VOIP_SERVICE_PLACEHOLDER(
        18,
        "VOIP_SERVICE_PLACEHOLDER",
        "notification_channel_silent_notifications",
        "",
        -1,
        "",
        -1,
        NotificationCompat.PRIORITY_LOW,
        NotificationSettings.NotificationSettingsType.VOIP_SERVICE_PLACEHOLDER,
        R.string.voip_service,
        invalidResourceId(),
        R.drawable.ic_noti,
        R.drawable.ic_noti,
        bypassNotificationsEnabledFlag = true
    ),
    /**
     * typeString is UPLOAD_SERVICE_PLACEHOLDER, which differs from the constant's name, so code
     * matching on typeString must not use name(). Icons fall back to the ic_noti defaults.
     */
    UPLOAD_SERVICE_SERVICE_PLACEHOLDER(
        21,
        "UPLOAD_SERVICE_PLACEHOLDER",
        "notification_channel_silent_notifications",
        "",
        -1,
        "",
        -1,
        NotificationCompat.PRIORITY_LOW,
        NotificationSettings.NotificationSettingsType.UPLOAD_SERVICE_PLACEHOLDER,
        R.string.upload_service,
        invalidResourceId(),
        bypassNotificationsEnabledFlag = true
    ),
    /**
     * typeString LIVE_LOCATION_SERVICE_PLACEHOLDER again differs from the constant's name; here
     * the title is left unset while the text resource is given, the reverse of the other
     * placeholders.
     */
    LIVE_LOCATION_PLACEHOLDER(
        22,
        "LIVE_LOCATION_SERVICE_PLACEHOLDER",
        "notification_channel_silent_notifications",
        "",
        -1,
        "",
        -1,
        NotificationCompat.PRIORITY_LOW,
        NotificationSettings.NotificationSettingsType.LIVE_LOCATION_SERVICE_PLACEHOLDER,
        invalidResourceId(),
        R.string.live_location_service_message,
        bypassNotificationsEnabledFlag = true
    ),
    /**
     * Identifier 0 has its own entry with a title resource, separate from the -1 UNDEFINED
     * fallback.
     */
    UNKNOWN_PAYLOAD(
        0,
        "UNKNOWN_PAYLOAD",
        "notification_channel_other",
        "",
        -1,
        "",
        -1,
        NotificationCompat.PRIORITY_HIGH,
        NotificationSettings.NotificationSettingsType.OTHER,
        R.string.unknown_type,
        invalidResourceId()
    ),
    /**
     * Fallback returned by getNotificationTypeByIdentifier when nothing matches; it passes only
     * the required arguments, so every optional field holds its default, and it uses PRIORITY_MIN.
     */
    UNDEFINED(
        -1,
        "UNDEFINED",
        "notification_channel_other",
        "",
        -1,
        "",
        -1,
        NotificationCompat.PRIORITY_MIN,
        NotificationSettings.NotificationSettingsType.UNKNOWN
    );

    /**
     * Both members are static helpers over the enum table and hold no state of their own.
     */
    companion object {
        /**
         * On a property, JvmStatic exposes a static getter to Java callers. The getter builds a
         * new list on every access, here 1, 2 and 3 from CHANNEL, CONVERSATION and
         * GROUP_CONVERSATION.
         */
        @JvmStatic
        val chatNotificationTypes: List<Int>
            get() = listOf(CHANNEL.typeIdentifier, CONVERSATION.typeIdentifier, GROUP_CONVERSATION.typeIdentifier)

        /**
         * @return NotificationType with given typeIdentifier. UNDEFINED if there is no match.
         */
        @JvmStatic
        fun getNotificationTypeByIdentifier(identifier: Int): NotificationType {
            // Scans values() in declaration order and returns the first entry whose identifier
            // matches; for example 19 yields OTHER_DATA_TRANSFER, 17 yields VOIP_INCOMING_CALL,
            // and an identifier such as 99 with no match yields UNDEFINED, so the result is never
            // null.
            return values().find { it.typeIdentifier == identifier } ?: UNDEFINED
        }
    }
}
