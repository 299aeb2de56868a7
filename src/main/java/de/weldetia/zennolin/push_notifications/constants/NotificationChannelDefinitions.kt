/*
 * Declares the notification channels as parallel sets of top-level constants. Each channel has an
 * ID string, a title string resource, usually a description resource, an importance level and a
 * badge flag. Only the shared name prefix ties one channel's constants together, so adding a
 * channel means adding the full set. The silent channel has no description constant. The media
 * playback description is a null String rather than a resource ID, so code that walks every
 * channel must handle those two apart.
 */
package de.weldetia.zennolin.push_notifications.constants

import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import kotlin.jvm.JvmField

/**
 * Android identifies an existing channel by its ID string, so changing any ID here creates a
 * separate channel rather than renaming the old one.
 */
const val OTHER_CHANNEL_ID = "notification_channel_other"
@StringRes const val OTHER_CHANNEL_TITLE_RES = R.string.push_notification_channel_title_other
@StringRes const val OTHER_CHANNEL_DESCRIPTION_RES = R.string.push_notification_channel_description_other
/**
 * The NotificationManager importance constants date from API 24 (N), which is why every importance
 * value here carries this annotation.
 */
@RequiresApi(Build.VERSION_CODES.N)
const val OTHER_CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
const val OTHER_CHANNEL_SHOW_BADGE = false

/**
 * The ID uses the prefix GROUP_CONVERSATIONS_, while the other constants use GROUP_CONVERSATION_.
 * Search for both when changing this channel.
 */
const val GROUP_CONVERSATIONS_CHANNEL_ID = "notification_channel_group_conversations"
@StringRes const val GROUP_CONVERSATION_TITLE_RES = R.string.push_notification_channel_title_group_conversation
@StringRes const val GROUP_CONVERSATION_DESCRIPTION_RES = R.string.push_notification_channel_description_group_conversation
@RequiresApi(Build.VERSION_CODES.N)
const val GROUP_CONVERSATION_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
const val GROUP_CONVERSATION_SHOW_BADGE = true

/**
 * High importance with a badge. The channels, membership request, polls, invitations, new devices
 * and calendar events channels share this setting.
 */
const val CONVERSATIONS_CHANNEL_ID = "notification_channel_conversations"
@StringRes const val CONVERSATIONS_TITLE_RES = R.string.push_notification_channel_title_conversation
@StringRes const val CONVERSATIONS_DESCRIPTION_RES = R.string.push_notification_channel_description_conversation
@RequiresApi(Build.VERSION_CODES.N)
const val CONVERSATIONS_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
const val CONVERSATIONS_SHOW_BADGE = true

const val CHANNELS_CHANNEL_ID = "notification_channel_channels"
@StringRes const val CHANNELS_TITLE_RES = R.string.push_notification_channel_title_channel
@StringRes const val CHANNELS_DESCRIPTION_RES = R.string.push_notification_channel_description_channel
@RequiresApi(Build.VERSION_CODES.N)
const val CHANNELS_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
const val CHANNELS_SHOW_BADGE = true

/**
 * Uploads and downloads both use low importance and no badge.
 */
const val UPLOADS_CHANNEL_ID = "notification_channel_uploads"
@StringRes const val UPLOADS_TITLE_RES = R.string.push_notification_channel_title_upload
@StringRes const val UPLOADS_DESCRIPTION_RES = R.string.push_notification_channel_description_upload
@RequiresApi(Build.VERSION_CODES.N)
const val UPLOADS_IMPORTANCE = NotificationManager.IMPORTANCE_LOW
const val UPLOADS_SHOW_BADGE = false

const val DOWNLOADS_CHANNEL_ID = "notification_channel_downloads"
@StringRes const val DOWNLOADS_TITLE_RES = R.string.push_notification_channel_title_download
@StringRes const val DOWNLOADS_DESCRIPTION_RES = R.string.push_notification_channel_description_download
@RequiresApi(Build.VERSION_CODES.N)
const val DOWNLOADS_IMPORTANCE = NotificationManager.IMPORTANCE_LOW
const val DOWNLOADS_SHOW_BADGE = false

/**
 * NotificationBuilderDecrypt switches between this high-importance channel and the low-importance
 * SILENT_CHANNEL_ID, depending on how recently its text changed.
 */
const val DATA_TRANSFER_CHANNEL_ID = "notification_channel_other_data_transfer"
@StringRes const val DATA_TRANSFER_TITLE_RES = R.string.push_notification_channel_title_other_data_transfer
@StringRes const val DATA_TRANSFER_DESCRIPTION_RES = R.string.push_notification_channel_description_other_data_transfer
@RequiresApi(Build.VERSION_CODES.N)
const val DATA_TRANSFER_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
const val DATA_TRANSFER_SHOW_BADGE = false

/**
 * High importance but no badge, like OTHER and DATA_TRANSFER.
 */
const val MEMBERSHIP_EXPIRY_CHANNEL_ID = "notification_channel_membership_expiry"
@StringRes const val MEMBERSHIP_EXPIRY_TITLE_RES = R.string.push_notification_channel_title_membership_expiry
@StringRes const val MEMBERSHIP_EXPIRY_DESCRIPTION_RES = R.string.push_notification_channel_description_membership_expiry
@RequiresApi(Build.VERSION_CODES.N)
const val MEMBERSHIP_EXPIRY_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
const val MEMBERSHIP_EXPIRY_SHOW_BADGE = false

const val MEMBERSHIP_REQUEST_CHANNEL_ID = "notification_channel_membership_request"
@StringRes const val MEMBERSHIP_REQUEST_TITLE_RES = R.string.push_notification_channel_title_membership_request
@StringRes const val MEMBERSHIP_REQUEST_DESCRIPTION_RES = R.string.push_notification_channel_description_membership_request
@RequiresApi(Build.VERSION_CODES.N)
const val MEMBERSHIP_REQUEST_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
const val MEMBERSHIP_REQUEST_SHOW_BADGE = true

const val POLLS_CHANNEL_ID = "notification_channel_polls"
@StringRes const val POLLS_TITLE_RES = R.string.push_notification_channel_title_polls
@StringRes const val POLLS_DESCRIPTION_RES = R.string.push_notification_channel_description_polls
@RequiresApi(Build.VERSION_CODES.N)
const val POLLS_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
const val POLLS_SHOW_BADGE = true

/**
 * The ID string contains "channel" twice; it is kept exactly as written because it is the stored
 * channel ID.
 */
const val INVITATIONS_CHANNEL_ID = "notification_channel_channel_invitations"
@StringRes const val INVITATIONS_TITLE_RES = R.string.push_notification_channel_title_invites
@StringRes const val INVITATIONS_DESCRIPTION_RES = R.string.push_notification_channel_description_invites
@RequiresApi(Build.VERSION_CODES.N)
const val INVITATIONS_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
const val INVITATIONS_SHOW_BADGE = true

const val NEW_DEVICES_CHANNEL_ID = "notification_channel_new_devices"
@StringRes const val NEW_DEVICES_TITLE_RES = R.string.push_notification_channel_title_new_device
@StringRes const val NEW_DEVICES_DESCRIPTION_RES = R.string.push_notification_channel_description_new_device
@RequiresApi(Build.VERSION_CODES.N)
const val NEW_DEVICES_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
const val NEW_DEVICES_SHOW_BADGE = true

const val CALENDAR_EVENTS_CHANNEL_ID = "notification_channel_calendar_events"
@StringRes const val CALENDAR_EVENTS_TITLE_RES = R.string.push_notification_channel_title_calendar_events
@StringRes const val CALENDAR_EVENTS_DESCRIPTION_RES = R.string.push_notification_channel_description_calendar_events
@RequiresApi(Build.VERSION_CODES.N)
const val CALENDAR_EVENTS_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
const val CALENDAR_EVENTS_SHOW_BADGE = true

/**
 * No description constant exists for this channel. It is the one NotificationBuilderDecrypt uses
 * within 1500 ms of a text update.
 */
const val SILENT_CHANNEL_ID = "notification_channel_silent_notifications"
@StringRes const val SILENT_TITLE_RES = R.string.push_notification_channel_title_silent_notifications
@RequiresApi(Build.VERSION_CODES.N)
const val SILENT_IMPORTANCE = NotificationManager.IMPORTANCE_LOW
const val SILENT_SHOW_BADGE = false

/**
 * Low importance, no badge.
 */
const val SOCKET_SERVICE_CHANNEL_ID = "notification_channel_socket_service"
@StringRes const val SOCKET_SERVICE_TITLE_RES = R.string.push_notification_channel_title_socket_push_service
@StringRes const val SOCKET_SERVICE_DESCRIPTION_RES = R.string.push_notification_channel_description_socket_push_service
@RequiresApi(Build.VERSION_CODES.N)
const val SOCKET_SERVICE_IMPORTANCE = NotificationManager.IMPORTANCE_LOW
const val SOCKET_SERVICE_SHOW_BADGE = false

/**
 * The only channel at IMPORTANCE_MAX.
 */
const val VOIP_CALLS_CHANNEL_ID = "notification_channel_id_voip_calls"
@StringRes const val VOIP_CALLS_TITLE_RES = R.string.push_notification_channel_title_voip_calls
@StringRes const val VOIP_CALLS_DESCRIPTION_RES = R.string.push_notification_channel_description_voip_calls
@RequiresApi(Build.VERSION_CODES.N)
const val VOIP_CALLS_IMPORTANCE = NotificationManager.IMPORTANCE_MAX
const val VOIP_CALLS_SHOW_BADGE = true

/**
 * Low importance, no badge.
 */
const val MEDIA_PLAYBACK_CHANNEL_ID = "notification_channel_id_media_playback"
@StringRes const val MEDIA_PLAYBACK_TITLE_RES = R.string.push_notification_channel_title_media_playback
@JvmField val MEDIA_PLAYBACK_DESCRIPTION_RES: String? = null
@RequiresApi(Build.VERSION_CODES.N)
const val MEDIA_PLAYBACK_IMPORTANCE = NotificationManager.IMPORTANCE_LOW
const val MEDIA_PLAYBACK_SHOW_BADGE = false
