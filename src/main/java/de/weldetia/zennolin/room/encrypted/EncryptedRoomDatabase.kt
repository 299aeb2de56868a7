package de.weldetia.zennolin.room.encrypted

import android.content.Context
import android.os.Build
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import de.weldetia.zennolin.chat.sticker.util.StickerUtils
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.room.BaseRoomDatabaseCreator
import de.weldetia.zennolin.room.encrypted.daos.ChannelDao
import de.weldetia.zennolin.room.encrypted.daos.CompanyDao
import de.weldetia.zennolin.room.encrypted.daos.ConversationDao
import de.weldetia.zennolin.room.encrypted.daos.DaysWithEventsDao
import de.weldetia.zennolin.room.encrypted.daos.EventDao
import de.weldetia.zennolin.room.encrypted.daos.EventFilterDao
import de.weldetia.zennolin.room.encrypted.daos.FileDao
import de.weldetia.zennolin.room.encrypted.daos.FileShareDao
import de.weldetia.zennolin.room.encrypted.daos.InvitationDao
import de.weldetia.zennolin.room.encrypted.daos.LocalFileDao
import de.weldetia.zennolin.room.encrypted.daos.MessageFileRefDao
import de.weldetia.zennolin.room.encrypted.daos.ShareLinkDao
import de.weldetia.zennolin.room.encrypted.daos.StickerDao
import de.weldetia.zennolin.room.encrypted.daos.UserDao
import de.weldetia.zennolin.room.encrypted.entities.*
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.time_storage.TimeStorageRepository
import de.weldetia.zennolin.utils.CryptoUtilsNew
import de.weldetia.zennolin.utils.KeyStoreUtils
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook
import net.sqlcipher.database.SupportFactory

@Database(
    version = ENCRYPTED_DATABASE_VERSION, exportSchema = true,
    entities = [
        Event_Room::class,
        FileShare::class,
        Sticker::class,
        User_Room::class,
        LocalFile::class,
        ShareLink::class,
        MessageFileRef::class,
        SHARE_MEMBER::class
    ],
    views = [
        FILE_Room::class,
        Channel_Room::class,
        INVITATIONS::class,
        COMPANY::class,
        FileFilterFull::class,
        UserFilterFull::class,
        Conversation_Room::class,
        DaysWithEvents::class
    ]
)
@TypeConverters(ZennoLinTypeConverter::class)
abstract class  EncryptedRoomDatabase : RoomDatabase() {
    abstract val channelDao : ChannelDao
    abstract val companyDao : CompanyDao
    abstract val conversationDao : ConversationDao
    abstract val daysWithEventsDao : DaysWithEventsDao
    abstract val eventDao : EventDao
    abstract val eventFilterDao : EventFilterDao
    abstract val fileDao : FileDao
    abstract val fileShareDao : FileShareDao
    abstract val invitationDao : InvitationDao
    abstract val stickerDao : StickerDao
    abstract val userDao : UserDao
    abstract val localFileDao : LocalFileDao
    abstract val shareLinkDao : ShareLinkDao
    abstract val messageFileRefDao : MessageFileRefDao

    companion object :
        BaseRoomDatabaseCreator<EncryptedRoomDatabase>("roomDatabase", EncryptedRoomDatabase::class.java) {

        // Derives the SQLCipher passphrase from stored settings, the device name and the key store
        private fun getDatabaseKey(context: Context): ByteArray {
            // The key depends on the database secret, manufacturer plus model, and device ID; if
            // any of these changes, the existing file cannot be opened.
            val privacySettings = Settings.getInstance().privacySettings.getDatabaseSecret()
            val deviceName = Build.MANUFACTURER + Build.MODEL
            val uniqueRoomKey = CryptoUtilsNew.encryptDoubleXor(privacySettings, deviceName, 42L)

            val deviceID = Settings.getInstance().loginInformation.getDeviceID()
            val keyChain = CryptoUtilsNew.encryptDoubleXor(uniqueRoomKey, deviceID, 1995L)

            // No key store secret means no database can be opened, so this fails hard instead of
            // using a fallback key.
            val key = KeyStoreUtils.getSecret(context, "zennolin", keyChain, uniqueRoomKey, false)
                ?: throw ExceptionInInitializerError()
            // An empty byte array is used if getBytes returns null.
            return SQLiteDatabase.getBytes(key.toCharArray()) ?: byteArrayOf()
        }

        override fun getHelperFactory(context: Context): SupportSQLiteOpenHelper.Factory? {
            return SupportFactory(getDatabaseKey(context), object : SQLiteDatabaseHook {
                override fun preKey(database: SQLiteDatabase) {}
                override fun postKey(database: SQLiteDatabase) {
                    // Journal in memory and synchronous OFF favour speed; a crash during a write
                    // can leave the file inconsistent, which the rebuild hooks below recover from.
                    database.rawExecSQL("PRAGMA journal_mode = MEMORY")
                    database.rawExecSQL("PRAGMA cache_size = 100000")
                    database.rawExecSQL("PRAGMA temp_store = MEMORY")
                    database.rawExecSQL("PRAGMA synchronous = OFF")
                }
            }, false)
        }

        /**
         * Room picks a path through these steps from the stored version up to
         * ENCRYPTED_DATABASE_VERSION; a version with no path leads to a rebuild.
         */
        override fun getMigrations2(): Array<Migration> = EncryptedRoomDBMigrations.createMigrations()

        /**
         * A rebuild wipes the cached data, so the time storage reset flag, sticker mapping version
         * and caches are cleared to force a full reload.
         */
        override fun onBeforeRebuild(context: Context) {
            Settings.getInstance().timeStorage.setResetPending(true)
            logDebug("Reset sticker mapping version to -1")
            // A version of -1 is lower than any real mapping version, so the next load fetches the
            // mapping again.
            Settings.getInstance().appStatusSettings.setStickerMappingVersion(-1)
            TimeStorageRepository.clearAllCaches()
        }

        override fun onAfterRebuild(context: Context) {
            // Reloads the sticker mapping into the fresh, empty database.
            StickerUtils.loadStickerMapping(context)
        }
    }
}
