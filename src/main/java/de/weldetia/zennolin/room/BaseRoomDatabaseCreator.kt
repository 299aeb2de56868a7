/*
 * Builds, caches and recovers one Room database per subclass. getInstance returns the cached
 * instance or calls buildDatabase, which applies the subclass migrations and optional open helper
 * factory, stores the result and checks its integrity. When building raises one of the listed
 * SQLite exceptions, resetDatabase deletes the file, runs the rebuild hooks around a fresh build
 * and returns that database instead. corruptDatabase closes and drops the cached instance, then
 * overwrites part of the file on the disk IO executor to provoke that recovery path.
 */
package de.weldetia.zennolin.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.google.errorprone.annotations.ForOverride
import de.weldetia.zennolin.extensions.showLongToast
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.other.extensions.logError
import de.weldetia.zennolin.other.extensions.logWtf
import de.weldetia.zennolin.repository.AppExecutors
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import kotlin.jvm.JvmOverloads
import net.sqlcipher.database.SQLiteDatabaseCorruptException
import net.sqlcipher.database.SQLiteException

abstract class BaseRoomDatabaseCreator<DB: RoomDatabase>(
        private val databaseName: String,
        private val databaseClass: Class<DB>) {
    /**
     * The cached database; null until the first build and again after a deletion or
     * corruptDatabase.
     */
    @Volatile
    private var database: DB? = null

    abstract fun getMigrations(): Array<Migration>

    @Synchronized
    private fun buildDatabase(context: Context): DB {
        val builder = Room.databaseBuilder(context.applicationContext, databaseClass, databaseName)
                .addMigrations(*getMigrations())
                // a missing migration recreates the database, its data is lost
                .fallbackToDestructiveMigration()

        return try {
            // Without a factory from createOpenHelperFactory the builder keeps Room's default open
            // helper; the run block only logs.
            createOpenHelperFactory(context)?.let{
                logDebug("Build encrypted Room Database")
                builder.openHelperFactory(it)
            } ?: run {
                logDebug("Build not encrypted Room Database for debugging.")
            }

            val db = builder.build()
            // Stored before the integrity check so that, if the check fails, deleteDatabase sees a
            // non-null instance and actually deletes the file.
            database = db
            // Opening the writable database here makes open and integrity errors surface inside
            // this try, where they can trigger a reset, rather than at the first query.
            if (!db.openHelper.writableDatabase.isDatabaseIntegrityOk)
                throw SQLiteException("Room DB integrity is not ok!")
            db
        } catch (e: Exception) {
            when (e) {
                is SQLiteException, is SQLiteDatabaseCorruptException, is android.database.sqlite.SQLiteDatabaseCorruptException -> {
                    logError("Room database exception, could be corrupted. Recreate it", e)
                    // If build threw before the instance was stored, deleteDatabase returns false,
                    // resetDatabase gives null and the original exception is rethrown. Otherwise
                    // the rebuild calls buildDatabase again, so a second failure goes through this
                    // same branch.
                    resetDatabase(context) ?: throw e
                }
                else -> throw e
            }
        }
    }

    /**
     * Returns null when nothing was deleted; the rebuild hooks run only around a successful
     * deletion.
     */
    private fun resetDatabase(context: Context): DB? {
        return if (deleteDatabase(context)) {
            onBeforeRebuild(context)
            val db = buildDatabase(context)
            onAfterRebuild(context)
            db
        } else {
            null
        }
    }

    @Synchronized
    fun corruptDatabase(context: Context) {
        val db = database
        if (db == null) {
            AppExecutors.getInstance().executeOnMainThread { showMissingDbMessage(context) }
            return
        }

        if (db.isOpen) {
            logWtf("CLOSING DB")
            db.close()
        }
        logWtf("REMOVE DB INSTANCE")
        database = null

        logWtf("START CORRUPTING DB...")
        // The file write runs on the disk IO executor; the calling thread only closes and drops
        // the instance.
        AppExecutors.getInstance().executeOnDiskIO { corruptDatabaseFile(context, this) }
    }

    @Synchronized
    fun deleteDatabase(context: Context): Boolean {
        // False also when the file exists but no instance was opened in this process, so nothing
        // is deleted then.
        return if (database == null) {
            false
        } else {
            context.deleteDatabase(databaseName).also { hasBeenDeleted ->
                if (hasBeenDeleted) {
                    logDebug("Removed Room DB successfully, remove INSTANCE")
                    database?.close()
                    database = null
                }
            }
        }
    }

    @Synchronized
    @JvmOverloads
    fun getInstance(context: Context = App.getContext()): DB {
        return database ?: buildDatabase(context)
    }

    @ForOverride
    protected open fun createOpenHelperFactory(context: Context): SupportSQLiteOpenHelper.Factory? {
        return null
    }

    @ForOverride
    protected open fun onBeforeRebuild(context: Context)  = Unit

    @ForOverride
    protected open fun onAfterRebuild(context: Context)  = Unit


    companion object {


        private fun showMissingDbMessage(context: Context) {
            context.showLongToast("Room DB does not exist. Please create it first.")
        }

        private fun corruptDatabaseFile(context: Context, creator: BaseRoomDatabaseCreator<*>) {
            try {
                val dbPath = context.getDatabasePath(creator.databaseName)
                val raf = RandomAccessFile(dbPath, "rw")
                // The text is written starting at byte offset 100, leaving the bytes before it
                // unchanged.
                raf.seek(100)
                raf.writeBytes("fsdfsdfsdfsdfsdfsdfsdfsdfsdfsdfsdfsdfsdfsfsdfsdfsdfsdfsdfsdfsdfsdfsdfsdfdsf")
                raf.close()
                creator.logWtf("DB SHOULD BE CORRUPTED NOW...")
                // Reached only after a successful write; this RuntimeException is not caught by
                // the IOException handlers below, so it leaves the executor task.
                throw RuntimeException("DB CORRUPTION // Throw exception to restart app.")

            } catch (e: FileNotFoundException) {
                creator.logError("Exception while tried to corrupt Room DB", e)
                AppExecutors.getInstance().executeOnMainThread { showDbFileNotFound(context) }
            } catch (e: IOException) {
                creator.logError("Exception while tried to corrupt Room DB", e)
                AppExecutors.getInstance().executeOnMainThread { showCorruptionIoError(context) }
            }
        }

        private fun showDbFileNotFound(context: Context) {
            context.showLongToast("DB file not found.")
        }

        private fun showCorruptionIoError(context: Context) {
            context.showLongToast("IOException while corrupting DB.")
        }
    }
}
