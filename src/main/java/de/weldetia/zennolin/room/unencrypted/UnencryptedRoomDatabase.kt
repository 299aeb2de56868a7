package de.weldetia.zennolin.room.unencrypted

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration

import de.weldetia.zennolin.room.BaseRoomDatabaseCreator
import de.weldetia.zennolin.room.encrypted.RoomConverters
import de.weldetia.zennolin.time_storage.room.DBTimeStorage
import de.weldetia.zennolin.time_storage.room.TimeStorageDao

/**
 * Class for unencrypted Database
 *
 * the relationship classes / uuid classes as well as Converter classes in the given annotation
 * must be added when getting used
 *
 * For each new entity / relationship class add a Migration and add the default values
 */
@Database(version = 1, entities = [DBTimeStorage::class])
@TypeConverters(RoomConverters::class)
abstract class UnencryptedRoomDatabase : RoomDatabase() {

    // DAO classes
    abstract fun getTimeStorageDao(): TimeStorageDao

    /**
     * Shares the database creation logic of BaseRoomDatabaseCreator, keyed by the
     * "unencryptedRoomDatabase" file name and this class.
     */
    companion object : BaseRoomDatabaseCreator<UnencryptedRoomDatabase>(
        "unencryptedRoomDatabase",
        UnencryptedRoomDatabase::class.java
    ) {
        /**
         * Empty until the first entity is added; each later schema change needs its Migration
         * appended here, otherwise opening an upgraded database fails.
         */
        override fun getMigrations(): Array<Migration> = arrayOf()

        /** Empties every table, e.g. when a failed key restore leaves stored data unusable. */
        fun clearAll(context: Context) = getInstance(context).clearAllTables()
    }
}
