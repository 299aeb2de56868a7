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
import de.weldetia.zennolin.file_management.LocalFile
import de.weldetia.zennolin.room.encrypted.daos.BroadcastListDao
import de.weldetia.zennolin.room.encrypted.daos.ChannelDao
import de.weldetia.zennolin.room.encrypted.daos.ChatDao
import de.weldetia.zennolin.room.encrypted.daos.CompanyDao
import de.weldetia.zennolin.room.encrypted.daos.CompanyMapDao
import de.weldetia.zennolin.room.encrypted.daos.ConversationDao
import de.weldetia.zennolin.room.encrypted.daos.DaysWithEventsDao
import de.weldetia.zennolin.room.encrypted.daos.EventDao
import de.weldetia.zennolin.room.encrypted.daos.EventFilterDao
import de.weldetia.zennolin.room.encrypted.daos.FileDao
import de.weldetia.zennolin.room.encrypted.daos.FileEncryptionKeyDao
import de.weldetia.zennolin.room.encrypted.daos.FileShareDao
import de.weldetia.zennolin.room.encrypted.daos.InvitationDao
import de.weldetia.zennolin.room.encrypted.daos.LocalFileDao
import de.weldetia.zennolin.room.encrypted.daos.MessageFileRefDao
import de.weldetia.zennolin.room.encrypted.daos.MgInboundGroupSessionDao
import de.weldetia.zennolin.room.encrypted.daos.MgOutboundGroupSessionDao
import de.weldetia.zennolin.room.encrypted.daos.MgSharedSessionDao
import de.weldetia.zennolin.room.encrypted.daos.OlmSessionDao
import de.weldetia.zennolin.room.encrypted.daos.RoleDao
import de.weldetia.zennolin.room.encrypted.daos.ShareLinkDao
import de.weldetia.zennolin.room.encrypted.daos.StickerDao
import de.weldetia.zennolin.room.encrypted.daos.UserStatusDao
import de.weldetia.zennolin.room.encrypted.entities.*
import de.weldetia.zennolin.users.db.UserAttribute_Room
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.users.db.VerifiedPublicKey
import de.weldetia.zennolin.users.db.dao.GroupDao
import de.weldetia.zennolin.users.db.dao.UserAttributeDao
import de.weldetia.zennolin.users.db.dao.UserDao
import de.weldetia.zennolin.users.db.dao.UserPublicKeyDao
import de.weldetia.zennolin.users.db.dao.VerifiedPublicKeyDao
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.time_storage.TimeStorageRepository
import de.weldetia.zennolin.utils.CryptoUtilsNew
import de.weldetia.zennolin.utils.KeyStoreUtils
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook
import net.sqlcipher.database.SupportFactory

/**
 * The version comes from ENCRYPTED_DATABASE_VERSION, so raising it needs a matching step in
 * EncryptedRoomDBMigrations. Any entity added here also needs a DAO and a migration that creates
 * its table.
 */
@Database(
    version = ENCRYPTED_DATABASE_VERSION, exportSchema = true,
    entities = [
        Company_Room::class,
        Event_Room::class,
        de.weldetia.zennolin.users.db.Group_Room::class,
        Role_Room::class,
        de.weldetia.zennolin.users.db.User_Room::class,
        UserStatus_Room::class,
        CompanyMap_Room::class,
        Invitation_Room::class,
        Channel_Room::class,
        Conversation_Room::class,
        DaysWithEvents_Room::class,
        EventFilter_Room::class,
        File_Room::class,
        FileShare_Room::class,
        LocalFile::class,
        ShareLink_Room::class,
        Sticker_Room::class,
        MessageFileRef::class,
        BroadcastList_Room::class,
        UserAttribute_Room::class,
        UserPublicKey::class,
        VerifiedPublicKey::class,
        OlmSession_Room::class,
        MgInboundGroupSession::class,
        MgOutboundGroupSession::class,
        MgSharedSession::class,
        FileEncryptionKey_Room::class
    ]
)
/**
 * RoomConverters maps the column types that Room cannot store directly.
 */
@TypeConverters(RoomConverters::class)
abstract class EncryptedRoomDatabase : RoomDatabase() {
    abstract fun channelDao(): ChannelDao
    abstract fun companyDao(): CompanyDao
    abstract fun companyMapDao(): CompanyMapDao
    abstract fun conversationDao(): ConversationDao
    abstract fun daysWithEventsDao(): DaysWithEventsDao
    abstract fun eventDao(): EventDao
    abstract fun eventFilterDao(): EventFilterDao
    abstract fun fileDao(): FileDao
    abstract fun fileShareDao(): FileShareDao
    abstract fun invitationDao(): InvitationDao
    abstract fun stickerDao(): StickerDao
    abstract fun userDao(): UserDao
    abstract fun groupDao(): GroupDao
    abstract fun roleDao(): RoleDao
    abstract fun userStatusDao(): UserStatusDao
    abstract fun localFileDao(): LocalFileDao
    abstract fun shareLinkDao(): ShareLinkDao
    abstract fun messageFileRefDao(): MessageFileRefDao
    abstract fun broadcastListDao(): BroadcastListDao
    abstract fun userAttributeDao(): UserAttributeDao
    abstract fun userPublicKeyDao(): UserPublicKeyDao
    abstract fun verifiedPublicKeyDao(): VerifiedPublicKeyDao
    abstract fun olmSessionDao(): OlmSessionDao
    abstract fun inboundGroupSessionDao(): MgInboundGroupSessionDao
    abstract fun outboundGroupSessionDao(): MgOutboundGroupSessionDao
    abstract fun sharedSessionDao(): MgSharedSessionDao
    abstract fun fileEncryptionKeyDao(): FileEncryptionKeyDao

    /**
     * Not generated by Room; a new ChatDao wrapping this database is built on every call.
     */
    fun chatDao(): ChatDao = ChatDao(this)

    /**
     * Registers the file name "roomDatabase" and the class with the base creator; the overrides
     * below supply the open helper, the migrations and the rebuild hooks.
     */
    companion object :
        BaseRoomDatabaseCreator<EncryptedRoomDatabase>("roomDatabase", EncryptedRoomDatabase::class.java) {

        // Derives the SQLCipher passphrase from stored settings, the device name and the key store
        private fun getDatabaseKey(context: Context): ByteArray {
            // The random per-install string from the privacy settings is the first input of the
            // key, so clearing it makes the existing database unreadable.
            val privacySettings = Settings.getInstance().privacySettings.getRandomDeviceString()
            val deviceName = Build.MANUFACTURER + Build.MODEL
            // Mixes that string with the manufacturer and model, so the same settings on another
            // device give a different key.
            val uniqueRoomKey = CryptoUtilsNew.encryptDoubleXor(privacySettings, deviceName, 42L)

            val deviceID = Settings.getInstance().loginInformation.getDeviceId()
            // Adds the device ID as a second layer; this result is passed as the second argument
            // to the key-store lookup.
            val keyChain = CryptoUtilsNew.encryptDoubleXor(uniqueRoomKey, deviceID, 1995L)

            // If the key store returns nothing, opening the database is aborted with an error
            // instead of continuing without a key.
            val key = KeyStoreUtils.getSecret(context, "zennolin", keyChain, uniqueRoomKey, false)
                ?: throw ExceptionInInitializerError()
            // Converts the secret's characters to the byte passphrase SQLCipher expects; a null
            // conversion falls back to an empty array.
            return SQLiteDatabase.getBytes(key.toCharArray()) ?: byteArrayOf()
        }

        // The key is derived on each call, so every opened helper uses the current settings and
        // key-store state.
        override fun createOpenHelperFactory(context: Context): SupportSQLiteOpenHelper.Factory? {
            // The final false tells SupportFactory not to clear the passphrase bytes after use, so
            // the factory can open the database again.
            return SupportFactory(getDatabaseKey(context), object : SQLiteDatabaseHook {
                // Nothing is needed before the key is applied.
                override fun preKey(database: SQLiteDatabase) {}
                override fun postKey(database: SQLiteDatabase) {
                    // Keeps the rollback journal and temporary tables in RAM, sets a large page
                    // cache, and lets SQLite skip syncing writes to disk.
                    database.rawExecSQL("PRAGMA journal_mode = MEMORY")
                    database.rawExecSQL("PRAGMA cache_size = 100000")
                    database.rawExecSQL("PRAGMA temp_store = MEMORY")
                    database.rawExecSQL("PRAGMA synchronous = OFF")
                }
            }, false)
        }

        // Uses the default range of createMigrations.
        override fun getMigrations(): Array<Migration> = EncryptedRoomDBMigrations.createMigrations()

        // Clears settings tied to the stored data together with the tables, so they do not refer
        // to rows the rebuilt database no longer holds.
        override fun onBeforeRebuild(context: Context) {
            Settings.getInstance().timeStorage.resetAllTimes(true)
            logDebug("Reset sticker mapping version to -1")
            // The sticker mapping version is set to -1 before onAfterRebuild loads the mapping
            // again.
            Settings.getInstance().appStatusSettings.setStickerMappingVersion(-1)
            TimeStorageRepository.clearAllCaches()
        }

        // Fills the empty sticker data of the fresh database from the mapping.
        override fun onAfterRebuild(context: Context) {
            StickerUtils.loadStickerMapping(context)
        }
    }
}
