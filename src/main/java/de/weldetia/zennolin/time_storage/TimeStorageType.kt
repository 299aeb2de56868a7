/*
 * Defines one constant per kind of cached data, each pairing a key string with a minimum time
 * between updates. Each constant's methods pass the constant itself and a data object to
 * TimeStorageRepository, so callers check or record freshness through the type rather than through
 * the repository. isValidSync and putToTimeStorage default the data to the constant's own key, so
 * one entry can cover a whole type. fromKey maps a key string back to its constant.
 */
package de.weldetia.zennolin.time_storage

import de.weldetia.zennolin.extensions.minutesToMillis
import de.weldetia.zennolin.extensions.oneHourMillis
import kotlinx.coroutines.flow.Flow

enum class TimeStorageType(val key: String, val minTimeForUpdates: Long) {
    EVENTS("time_storage_events", 10L.minutesToMillis()),
    DAYS_WITH_EVENTS("time_storage_days_with_events", 10L.minutesToMillis()),

    USER("time_storage_user_by_id", 15L.minutesToMillis()),
    USER_LITE("time_storage_user_lite_by_id", 15L.minutesToMillis()),
    MY_USER("time_storage_my_user", 15L.minutesToMillis()),
    USER_ATTRIBUTE("time_storage_user_attributes", 15L.minutesToMillis()),
    EVENTS_FILTER("time_storage_events_filter", 30L.minutesToMillis()),
    EVENT("time_storage_event", 15L.minutesToMillis()),

    CHANNEL("time_storage_channel_by_id", 15L.minutesToMillis()),
    CONVERSATION("time_storage_conversation_by_id", 15L.minutesToMillis()),
    CHANNEL_MEMBERS("time_storage_channel_members", 15L.minutesToMillis()),
    CONVERSATION_MEMBERS("time_storage_conversation_members", 15L.minutesToMillis()),

    /** A postponed optional app update is not offered again for a day. */
    LATEST_UPDATE_LAUNCH_TIME("time_storage_latest_update_launch", 24 * oneHourMillis),

    FILES("time_storage_files", 10L.minutesToMillis()),
    CHAT_FILES("time_storage_chat_files", 10L.minutesToMillis()),
    QUOTA("time_storage_quota", 15L.minutesToMillis()),
    FILE_SHARES("time_storage_file_shares", 15L.minutesToMillis()),
    FILE_LINK("time_storage_file_links", 5L.minutesToMillis()),
    FILE_PERMISSION("time_storage_file_permission", oneHourMillis),

    UNDEFINED("time_storage_undefined", oneHourMillis);

    companion object {
        /**
         * Built once from values(); associateBy keeps the last constant for a repeated key, so
         * each key must stay unique.
         */
        private val map: Map<String, TimeStorageType> = values().associateBy { it.key }

        // Unknown keys fall back to UNDEFINED
        fun fromKey(key: String): TimeStorageType = map[key] ?: UNDEFINED
    }

    fun deleteFromTimeStorage(data: Any) {
        TimeStorageRepository.saveInBackground(this, data)
    }

    /**
     * Returns a Flow for observers instead of one answer and, unlike isValidSync, takes no default
     * data.
     */
    fun isValid(data: Any): Flow<Boolean> {
        return TimeStorageRepository.observeExists(this, data)
    }

    suspend fun isValidSync(data: Any = key): Boolean {
        return TimeStorageRepository.hasStored(this, data)
    }

    fun putToTimeStorage(data: Any = key) {
        TimeStorageRepository.saveStorageAsync(this, data)
    }

}
