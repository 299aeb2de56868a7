/*
 * Holds default values and sentinels for notification settings. -0x1, that is -1, marks an absent
 * LED color, progress max and value, timeout, icon resource and number. SUMMARY_NOTIFICATION_ID is
 * -2, and the mode constants are plain Ints. Every DEFAULT_*_URI points at the system default
 * notification sound, while the other sound URIs are null.
 */
package de.weldetia.zennolin.push_notifications.constants

import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationCompat
import kotlin.jvm.JvmField

const val NOTIFICATION_TAG = "de.zennolin.messenger.notification.tag"
/**
 * -2 stays distinct from the -1 used by the NO_ sentinels in this file.
 */
const val SUMMARY_NOTIFICATION_ID = -2
/**
 * The DEFAULT_*_URI values below hold this same Uri reference.
 */
@JvmField val DEFAULT_SOUND_URI: Uri = Settings.System.DEFAULT_NOTIFICATION_URI
const val DEFAULT_DEFAULTS_FLAGS = 0
/**
 * As an ARGB Int, -1 is also opaque white, so a white LED color cannot be told apart from
 * NO_LED_COLOR.
 */
const val NO_LED_COLOR = -0x1
const val DEFAULT_LIGHTS_MODE = 1
const val NO_PROGRESS_MAX = -0x1
const val NO_PROGRESS_VALUE = -0x1
/**
 * NotificationCompat priority only takes effect below API 26; from API 26 on, the channel
 * importance decides.
 */
const val DEFAULT_PRIORITY = NotificationCompat.PRIORITY_HIGH
const val DEFAULT_DISABLED = false
const val DEFAULT_SHOW_LIGHTS = true
const val DEFAULT_VIBRATE = false
const val DEFAULT_ONGOING = false
const val DEFAULT_AUTO_CANCEL = true
const val NO_TIMEOUT = -0x1
const val DEFAULT_SHOW_TIMESTAMP = true
const val DEFAULT_SHOW_PREVIEW = true
const val DEFAULT_SILENT = false
const val NO_ICON_RES = -0x1
const val DEFAULT_GROUP_SUMMARY = false
const val DEFAULT_LOCAL_ONLY = false
const val DEFAULT_SHOW_ACTIONS = true
const val DEFAULT_ALLOW_REPLY = true
const val DEFAULT_ENABLE_SOUND = true
const val DEFAULT_BYPASS_DND = true
const val DEFAULT_SHOW_IN_CAR = true
const val DEFAULT_SHOW_ON_LOCK = true
const val DEFAULT_SHOW_BANNER = true
const val DEFAULT_SHOW_ICON = true
const val DEFAULT_REPEAT_ALERT = false
const val DEFAULT_CANCEL_ON_TAP = false
const val DEFAULT_DISMISSIBLE = false
const val DEFAULT_CUSTOM_PREVIEW = false
const val DEFAULT_BADGE_MODE = 1
const val DEFAULT_ACTION_MODE = 1
const val DEFAULT_GROUP_MODE = 1
/**
 * VISIBILITY_PRIVATE shows the notification on a secure lock screen with its content hidden.
 */
const val DEFAULT_VISIBILITY = NotificationCompat.VISIBILITY_PRIVATE
const val DEFAULT_COLOR_MODE = 1
const val DEFAULT_SOUND_MODE = 1
const val DEFAULT_VIBRATE_MODE = 1
const val DEFAULT_TIMEOUT_MODE = 0
const val DEFAULT_CATEGORY_MODE = 1
const val DEFAULT_ICON_LEVEL = 1
const val DEFAULT_PEOPLE_MODE = 1
const val DEFAULT_SNOOZE_MODE = 2
const val NO_NUMBER = -0x1
const val DEFAULT_FLAG_MODE = 1
const val DEFAULT_STREAM_MODE = 1
const val DEFAULT_PROGRESS_MODE = 1

/**
 * Null, unlike the DEFAULT_*_URI values, so callers must check for null before using it as a
 * sound.
 */
@JvmField val CUSTOM_SOUND_URI: Uri? = null
@JvmField val SILENT_SOUND_URI: Uri? = null
/**
 * Each per-type default below aliases DEFAULT_SOUND_URI, so they all give the same sound until one
 * is changed here.
 */
@JvmField val DEFAULT_MEMBERSHIP_URI: Uri = DEFAULT_SOUND_URI
@JvmField val DEFAULT_DEVICE_URI: Uri = DEFAULT_SOUND_URI
@JvmField val DEFAULT_INVITE_URI: Uri = DEFAULT_SOUND_URI
@JvmField val DEFAULT_CALENDAR_URI: Uri = DEFAULT_SOUND_URI
@JvmField val DEFAULT_POLL_URI: Uri = DEFAULT_SOUND_URI
@JvmField val DEFAULT_DOWNLOAD_URI: Uri = DEFAULT_SOUND_URI
@JvmField val DEFAULT_UPLOAD_URI: Uri = DEFAULT_SOUND_URI
@JvmField val DEFAULT_MESSAGE_URI: Uri = DEFAULT_SOUND_URI
@JvmField val DEFAULT_CALL_URI: Uri = DEFAULT_SOUND_URI
@JvmField val DEFAULT_ALARM_URI: Uri = DEFAULT_SOUND_URI
@JvmField val DEFAULT_RINGTONE_URI: Uri = DEFAULT_SOUND_URI
@JvmField val ALARM_SOUND_URI: Uri? = null
@JvmField val MESSAGE_SOUND_URI: Uri? = null
@JvmField val CALL_SOUND_URI: Uri? = null
@JvmField val WARNING_SOUND_URI: Uri? = null
@JvmField val ERROR_SOUND_URI: Uri? = null
@JvmField val SUCCESS_SOUND_URI: Uri? = null
@JvmField val VOICEMAIL_URI: Uri? = null
@JvmField val RECORD_SOUND_URI: Uri? = null
