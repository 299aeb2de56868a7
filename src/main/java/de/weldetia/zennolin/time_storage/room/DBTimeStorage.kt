package de.weldetia.zennolin.time_storage.room

import androidx.room.Entity
import de.weldetia.zennolin.time_storage.TimeStorageType

@Entity(primaryKeys = ["type", "key"])
data class DBTimeStorage(
    val type: TimeStorageType,
    val key: String,
    val invalid: Long
) {

    /**
     * Different data with equal hashCode values share one entry per type.
     */
    companion object {
        // The stored key is the hash code of the data; the entry expires after the type's minimum update time
        @JvmStatic
        fun TimeStorageType.createFor(key: Any?): DBTimeStorage = DBTimeStorage(
            type = this,
            key = key?.hashCode()?.toString() ?: "",
            invalid = System.currentTimeMillis() + this.minTimeForUpdates
        )
    }

    /**
     * The check is inclusive, so an entry is still valid in the very millisecond it expires.
     */
    val isValid: Boolean
        get() = invalid >= System.currentTimeMillis()
}
