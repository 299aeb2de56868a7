/*
 * Gives repositories a coroutine scope on the IO dispatcher, plus static access to the encrypted
 * and unencrypted Room databases, each fetched through its getInstance and cast to its concrete
 * type.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.room.unencrypted.UnencryptedRoomDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Repository module for handling data operations.
 */
abstract class BaseRepository : CoroutineScope {

    /**
     * A getter, so every launch from a repository runs on Dispatchers.IO, keeping blocking
     * database work off the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    companion object {

        /**
         * The unchecked `as` cast throws ClassCastException if getInstance returns another type.
         */
        fun getEncryptedDatabase() = EncryptedRoomDatabase.getInstance() as EncryptedRoomDatabase
        fun getUnencryptedDatabase() = UnencryptedRoomDatabase.getInstance() as UnencryptedRoomDatabase

        /** The encrypted database, as repositories and bound resources read it. */
        @JvmStatic
        val db: EncryptedRoomDatabase get() = getEncryptedDatabase()

    }
}
