/*
 * Stores notification preferences in the "settings_notification" preferences. Plain push and
 * in-app flags are delegated properties with their own keys. Each of ten notification types with
 * its own entry gets a combined NotificationSetting delegate from typeSetting, built from three
 * preference keys for enabled, vibration and sound. getSetting and setSetting route a
 * NotificationSettingsType to its delegate, and every other type goes to the OTHER delegate. The
 * per-field getters and setters read a whole setting, change one field and write it back.
 */
package de.zennolin.messenger.settings

import android.content.Context

/**
 * Notification preferences: push state and, per notification type, whether it is shown, whether it
 * vibrates and which sound it plays (-1 for the default sound).
 */
class NotificationSettings @JvmOverloads constructor(
    context: Context,
    preferencesProvider: PreferencesProvider = defaultPreferencesProvider
) : BaseSettings(context, "settings_notification", preferencesProvider) {

    /**
     * findByKey matches a key against text, so changing an entry's text changes which key resolves
     * to it.
     */
    enum class NotificationSettingsType(val text: String) {
        CONVERSATION("conversation"),
        GROUP_CONVERSATION("group_conversation"),
        CHANNEL("channel"),
        CHANNEL_INVITATION("channel_invitation"),
        NEW_DEVICE("new_device"),
        CALENDAR_EVENTS("calendar_events"),
        POLLS("polls"),
        MEMBERSHIP_REQUEST("membership_request"),
        MEMBERSHIP_EXPIRY("membership_expiry"),
        SESSION_EXPIRY("session_expiry"),
        MASTER_KEY_RESTORE("master_key_restore"),
        SOCKET_PUSH_SERVICE("socket_push_service"),
        UPLOAD("upload"),
        DOWNLOAD("download"),
        OTHER_DATA_TRANSFER("other_data_transfer"),
        VOIP_INCOMING_CALL("voip_incoming_call"),
        VOIP_RUNNING_CALL("voip_running_call"),
        VOIP_MISSED_CALL("voip_missed_call"),
        VOIP_SERVICE_PLACEHOLDER("voip_service_placeholder"),
        UPLOAD_SERVICE_PLACEHOLDER("upload_service_placeholder"),
        LIVE_LOCATION_SERVICE_PLACEHOLDER("live_location_service_placeholder"),
        OTHER("other"),
        UNKNOWN("unknown");

        companion object {
            /** An unknown or null key gives UNKNOWN. */
            @JvmStatic
            fun findByKey(key: String?): NotificationSettingsType = entries.firstOrNull { it.text == key } ?: UNKNOWN
        }
    }

    /**
     * Pairs a preference key with the value used when nothing is stored under it.
     */
    class KeyDefaultPair<T>(val key: String, val defaultValue: T)

    data class NotificationSetting(
        val type: NotificationSettingsType,
        val isEnabled: Boolean,
        val isVibrationEnabled: Boolean,
        val sound: Int
    )

    /**
     * Each delegate reads and writes its own key; the second argument is the value used before one
     * is stored.
     */
    var pushEnabled by booleanSetting("setting_notification_push_enabled", true)
    var pushRegistered by booleanSetting("setting_notification_push_registered", false)
    var pushCensored by booleanSetting("setting_notification_push_censored", false)
    var wasPushInfoShown by booleanSetting("setting_notification_was_push_info_shown", false)
    var pushVersion by intSetting("setting_notification_push_version", 0)
    var inAppEnabled by booleanSetting("setting_notifications_enabled_in_app", true)

    /**
     * The last three arguments are the key suffixes for enabled, vibration and sound. Changing a
     * suffix means values already stored under the old key are no longer read.
     */
    var conversationsSetting by typeSetting(NotificationSettingsType.CONVERSATION, "conversations", "conversations", "conversations")
    var groupConversationsSetting by typeSetting(
        NotificationSettingsType.GROUP_CONVERSATION, "group_conversations", "group_conversations", "group_conversations"
    )
    var channelsSetting by typeSetting(NotificationSettingsType.CHANNEL, "channels", "channels", "channels")
    /**
     * Vibration and sound use the suffix "invitations", while enabled uses "channel_invitations".
     */
    var channelInvationsSetting by typeSetting(
        NotificationSettingsType.CHANNEL_INVITATION, "channel_invitations", "invitations", "invitations"
    )
    var newDevicesSetting by typeSetting(NotificationSettingsType.NEW_DEVICE, "new_devices", "new_devices", "new_devices")
    var calendarEventsSetting by typeSetting(
        NotificationSettingsType.CALENDAR_EVENTS, "calendar_events", "calendar_events", "calendar_events"
    )
    var pollsSetting by typeSetting(NotificationSettingsType.POLLS, "polls", "polls", "polls")
    /**
     * The vibration suffix here is "membership_request" without the s, unlike the other two keys.
     */
    var memberShipRequestsSetting by typeSetting(
        NotificationSettingsType.MEMBERSHIP_REQUEST, "membership_requests", "membership_request", "membership_requests"
    )
    var membershipExpirySetting by typeSetting(
        NotificationSettingsType.MEMBERSHIP_EXPIRY, "membership_expiry", "membership_expiry", "membership_expiry"
    )
    var otherSetting by typeSetting(NotificationSettingsType.OTHER, "other", "other", "other")

    /**
     * Builds one type's delegate. For CONVERSATION, the keys are
     * "setting_notifications_enabled_conversations" with default true,
     * "setting_notification_vibration_enabled_conversations" with default true, and
     * "setting_notification_sound_conversations" with default -1. The delegate itself is named
     * "setting_notification_" plus enabledKey. Loading goes through SettingLoader, which also
     * receives the type; saving goes through SettingSaver, which receives only the three keys.
     */
    private fun typeSetting(
        type: NotificationSettingsType,
        enabledKey: String,
        vibrationKey: String,
        soundKey: String
    ): DelegatedSetting<NotificationSetting> {
        val enabled = KeyDefaultPair("setting_notifications_enabled_$enabledKey", true)
        val vibration = KeyDefaultPair("setting_notification_vibration_enabled_$vibrationKey", true)
        val sound = KeyDefaultPair("setting_notification_sound_$soundKey", -1)
        val loader = SettingLoader(enabled, vibration, sound, type)
        val saver = SettingSaver(enabled, vibration, sound)
        return noEqualCheckSetting(
            "setting_notification_$enabledKey",
            { prefs -> loader(this, prefs) },
            { value, prefs -> saver(this, value, prefs) }
        )
    }

    /** The stored setting of a type; types without settings of their own use the OTHER setting. */
    fun getSetting(type: NotificationSettingsType): NotificationSetting = when (type) {
        // The ten mapped types match the list in resetSettings; any other type, including UNKNOWN,
        // falls to the else branch.
        NotificationSettingsType.CONVERSATION -> conversationsSetting
        NotificationSettingsType.GROUP_CONVERSATION -> groupConversationsSetting
        NotificationSettingsType.CHANNEL -> channelsSetting
        NotificationSettingsType.CHANNEL_INVITATION -> channelInvationsSetting
        NotificationSettingsType.NEW_DEVICE -> newDevicesSetting
        NotificationSettingsType.CALENDAR_EVENTS -> calendarEventsSetting
        NotificationSettingsType.POLLS -> pollsSetting
        NotificationSettingsType.MEMBERSHIP_REQUEST -> memberShipRequestsSetting
        NotificationSettingsType.MEMBERSHIP_EXPIRY -> membershipExpirySetting
        else -> otherSetting
    }

    fun setSetting(setting: NotificationSetting) {
        // Routes by setting.type, so a setting whose type has no entry of its own overwrites the
        // OTHER setting.
        when (setting.type) {
            NotificationSettingsType.CONVERSATION -> conversationsSetting = setting
            NotificationSettingsType.GROUP_CONVERSATION -> groupConversationsSetting = setting
            NotificationSettingsType.CHANNEL -> channelsSetting = setting
            NotificationSettingsType.CHANNEL_INVITATION -> channelInvationsSetting = setting
            NotificationSettingsType.NEW_DEVICE -> newDevicesSetting = setting
            NotificationSettingsType.CALENDAR_EVENTS -> calendarEventsSetting = setting
            NotificationSettingsType.POLLS -> pollsSetting = setting
            NotificationSettingsType.MEMBERSHIP_REQUEST -> memberShipRequestsSetting = setting
            NotificationSettingsType.MEMBERSHIP_EXPIRY -> membershipExpirySetting = setting
            else -> otherSetting = setting
        }
    }

    fun isPushCensored(): Boolean = pushCensored

    fun isEnabledForType(type: NotificationSettingsType): Boolean = getSetting(type).isEnabled

    fun isVibrationEnabledForType(type: NotificationSettingsType): Boolean = getSetting(type).isVibrationEnabled

    fun getSoundForType(type: NotificationSettingsType): Int = getSetting(type).sound

    fun setEnabledForType(enabled: Boolean, type: NotificationSettingsType) {
        // For example, setEnabledForType(false, UPLOAD) reads the OTHER setting, copies it with
        // type UPLOAD and isEnabled false, and setSetting writes that back to otherSetting. This
        // also disables DOWNLOAD and every other type routed to OTHER.
        setSetting(getSetting(type).copy(type = type, isEnabled = enabled))
    }

    fun setVibrationEnabledForType(enabled: Boolean, type: NotificationSettingsType) {
        setSetting(getSetting(type).copy(type = type, isVibrationEnabled = enabled))
    }

    fun setSoundForType(sound: Int, type: NotificationSettingsType) {
        setSetting(getSetting(type).copy(type = type, sound = sound))
    }

    /**
     * Turns every type back on with vibration and the default sound; the push registration and
     * version stay. Only a full reset shows the push info again.
     */
    override fun resetSettings(fullReset: Boolean) {
        pushEnabled = true
        pushCensored = false
        inAppEnabled = true
        // Resetting OTHER also resets every type that is routed to it.
        listOf(
            NotificationSettingsType.CONVERSATION, NotificationSettingsType.GROUP_CONVERSATION,
            NotificationSettingsType.CHANNEL, NotificationSettingsType.CHANNEL_INVITATION,
            NotificationSettingsType.NEW_DEVICE, NotificationSettingsType.CALENDAR_EVENTS,
            NotificationSettingsType.POLLS, NotificationSettingsType.MEMBERSHIP_REQUEST,
            NotificationSettingsType.MEMBERSHIP_EXPIRY, NotificationSettingsType.OTHER
        ).forEach { setSetting(NotificationSetting(it, true, true, -1)) }
        // wasPushInfoShown is reset only on a full reset.
        if (fullReset) wasPushInfoShown = false
    }
}
