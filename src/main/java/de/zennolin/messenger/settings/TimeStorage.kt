/*
 * Keeps timestamps of the latest update runs as named settings, most exposed as Date properties
 * that createDateSetting stores as milliseconds. A map from preference key to property lets
 * callers read and write any of these through getLatestUpdate and setLatestUpdate. The
 * server-notice timestamp is a plain Long outside that map, so both methods handle its key
 * separately. resetSettings sets every timestamp back to 0 ms.
 */
package de.zennolin.messenger.settings

import android.content.Context

import java.util.Date

import kotlin.reflect.KMutableProperty0

class TimeStorage(context: Context, name: String = "time_storage") : BaseSettings(context, name) {

    /**
     * The default of 0 ms is Date(0); each key here must match its entry in propertyDelegates, or
     * lookup by key will miss it.
     */
    var latestFilesUpdate by createDateSetting("time_storage_auto_update_files_time", 0)
    var latestConversationsUpdate by createDateSetting("time_storage_conversations_last_update_time", 0)
    var latestConversationsUsersUpdate by createDateSetting("time_storage_auto_update_conversation_users_time", 0)
    var latestChannelsUpdate by createDateSetting("time_storage_auto_update_channels_time", 0)
    var latestFullUsersUpdate by createDateSetting("time_storage_auto_update_users_time_full", 0)
    var latestLiteUsersUpdate by createDateSetting("time_storage_auto_update_users_time_lite", 0)
    var latestGroupsUpdate by createDateSetting("time_storage_auto_update_groups_time", 0)
    var latestPrivateKeyUpdate by createDateSetting("time_storage_auto_private_key_time", 0)
    var latestUpdateLaunchTime by createDateSetting("last_update_launch_time", 0)
    var latestBroadcastUpdate by createDateSetting("time_storage_auto_update_broadcasts_time", 0)
    var latestEventUpdate by createDateSetting("time_storage_event_update_time", 0)

    // Kept as plain milliseconds instead of a Date
    var latestServerNoticeCheck by longSetting("time_storage_server_notice_check", 0)
    var latestActiveUserUpdate by createDateSetting("time_storage_active_user_update_time", 0)
    var latestCompanyUpdateRoom by createDateSetting("time_storage_company_update_time_room", 0)
    var latestUserUpdateRoom by createDateSetting("time_storage_user_update_time_room", 0)

    /**
     * All date properties that are backed by a [DelegatedSetting], by their preference key
     */
    private val propertyDelegates = mapOf<String, KMutableProperty0<Date>>(
        "time_storage_auto_update_files_time" to ::latestFilesUpdate,
        "time_storage_conversations_last_update_time" to ::latestConversationsUpdate,
        "time_storage_auto_update_conversation_users_time" to ::latestConversationsUsersUpdate,
        "time_storage_auto_update_channels_time" to ::latestChannelsUpdate,
        "time_storage_auto_update_users_time_full" to ::latestFullUsersUpdate,
        "time_storage_auto_update_users_time_lite" to ::latestLiteUsersUpdate,
        "time_storage_auto_update_groups_time" to ::latestGroupsUpdate,
        "time_storage_auto_private_key_time" to ::latestPrivateKeyUpdate,
        "last_update_launch_time" to ::latestUpdateLaunchTime,
        "time_storage_auto_update_broadcasts_time" to ::latestBroadcastUpdate,
        "time_storage_event_update_time" to ::latestEventUpdate,
        "time_storage_active_user_update_time" to ::latestActiveUserUpdate,
        "time_storage_company_update_time_room" to ::latestCompanyUpdateRoom,
        "time_storage_user_update_time_room" to ::latestUserUpdateRoom
    )

    /**
     * Stores a new Date with the caller's time, so the caller's mutable object is not the one
     * passed to the setter. Keys that are neither mapped nor the server-notice key are ignored.
     */
    fun setLatestUpdate(key: String, latestUpdate: Date) {
        // set returns Unit, not null, so the run branch executes only when the key is missing from
        // the map.
        propertyDelegates[key]?.set(latestUpdate.copy())
            ?: run { if (key == "time_storage_server_notice_check") latestServerNoticeCheck = latestUpdate.time }
    }

    override fun resetSettings(fullReset: Boolean) {
        val zero = Date(0)
        // Each property gets its own copy, so no two share one mutable Date instance.
        propertyDelegates.forEach { it.value.set(zero.copy()) }
        latestServerNoticeCheck = zero.time
    }

    private fun Date.copy(): Date = Date(time)

    /**
     * The server-notice key is not in the map and yields Date(latestServerNoticeCheck); for
     * example, a stored 5000 gives Date(5000). Any other unknown key yields null.
     */
    fun getLatestUpdate(key: String): Date? = propertyDelegates[key]?.get() ?: if (key == "time_storage_server_notice_check") Date(latestServerNoticeCheck) else null

    companion object {
        /**
         * Declared as a BaseSettings extension so the property initializers can call it on this,
         * handing longMappedSetting the two converters between Date and milliseconds.
         */
        private fun BaseSettings.createDateSetting(key: String, default: Long) =
            longMappedSetting(key, default, DateFromMillis, MillisFromDate)
    }
}
