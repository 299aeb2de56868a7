/*
 * Sets up and serves a Room database of company, user, channel, file, event, key and session
 * tables. createOpenHelper passes RoomOpenHelper a delegate, and RoomOpenHelper calls it as the
 * file is created, opened, migrated or rebuilt: createAllTables writes the schema,
 * onValidateSchema compares each table on disk with the layout the code expects, and onOpen turns
 * on foreign keys before starting change tracking. The same table names appear in five places
 * (create, drop, validate, the invalidation tracker and clearAllTables), so a schema change has to
 * touch every one of them. DAO getters build their implementation at most once per database
 * object, under a lock on that object.
 */
package de.weldetia.zennolin.room.encrypted;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.weldetia.zennolin.room.encrypted.daos.ChannelDao;
import de.weldetia.zennolin.room.encrypted.daos.ChannelDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.CompanyDao;
import de.weldetia.zennolin.room.encrypted.daos.CompanyDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.CompanyMapDao;
import de.weldetia.zennolin.room.encrypted.daos.CompanyMapDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.ConversationDao;
import de.weldetia.zennolin.room.encrypted.daos.ConversationDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.DaysWithEventsDao;
import de.weldetia.zennolin.room.encrypted.daos.DaysWithEventsDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.EventDao;
import de.weldetia.zennolin.room.encrypted.daos.EventDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.EventFilterDao;
import de.weldetia.zennolin.room.encrypted.daos.EventFilterDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.FileDao;
import de.weldetia.zennolin.room.encrypted.daos.FileDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.FileShareDao;
import de.weldetia.zennolin.room.encrypted.daos.FileShareDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.InvitationDao;
import de.weldetia.zennolin.room.encrypted.daos.InvitationDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.LocalFileDao;
import de.weldetia.zennolin.room.encrypted.daos.LocalFileDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.MessageFileRefDao;
import de.weldetia.zennolin.room.encrypted.daos.MessageFileRefDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.RoleDao;
import de.weldetia.zennolin.room.encrypted.daos.RoleDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.ShareLinkDao;
import de.weldetia.zennolin.room.encrypted.daos.ShareLinkDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.StickerDao;
import de.weldetia.zennolin.room.encrypted.daos.StickerDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.UserStatusDao;
import de.weldetia.zennolin.room.encrypted.daos.UserStatusDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.BroadcastListDao;
import de.weldetia.zennolin.room.encrypted.daos.BroadcastListDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.FileEncryptionKeyDao;
import de.weldetia.zennolin.room.encrypted.daos.FileEncryptionKeyDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.MgInboundGroupSessionDao;
import de.weldetia.zennolin.room.encrypted.daos.MgInboundGroupSessionDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.MgOutboundGroupSessionDao;
import de.weldetia.zennolin.room.encrypted.daos.MgOutboundGroupSessionDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.MgSharedSessionDao;
import de.weldetia.zennolin.room.encrypted.daos.MgSharedSessionDao_Impl;
import de.weldetia.zennolin.room.encrypted.daos.OlmSessionDao;
import de.weldetia.zennolin.room.encrypted.daos.OlmSessionDao_Impl;
import de.weldetia.zennolin.users.db.dao.GroupDao;
import de.weldetia.zennolin.users.db.dao.GroupDao_Impl;
import de.weldetia.zennolin.users.db.dao.UserAttributeDao;
import de.weldetia.zennolin.users.db.dao.UserAttributeDao_Impl;
import de.weldetia.zennolin.users.db.dao.UserDao;
import de.weldetia.zennolin.users.db.dao.UserDao_Impl;
import de.weldetia.zennolin.users.db.dao.UserPublicKeyDao;
import de.weldetia.zennolin.users.db.dao.UserPublicKeyDao_Impl;
import de.weldetia.zennolin.users.db.dao.VerifiedPublicKeyDao;
import de.weldetia.zennolin.users.db.dao.VerifiedPublicKeyDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class builds the open helper for the encrypted Room database. It creates, drops and
 * validates twenty-seven tables, tracks changes on them, and hands out one lazily created DAO per
 * type.
 */
public final class EncryptedRoomDatabase_Impl extends EncryptedRoomDatabase {
  /**
   * Holds the LocalFileDao_Impl once localFileDao() has built it. It is volatile so the unlocked
   * null check in that getter sees a fully constructed instance written by another thread.
   */
  private volatile LocalFileDao localFileDao;

  /**
   * Cache for messageFileRefDao(). It is null until the first call, and no code in this class
   * resets it afterwards, clearAllTables included.
   */
  private volatile MessageFileRefDao messageFileRefDao;

  /**
   * Written only inside companyDao() while that method holds the lock on this database.
   */
  private volatile CompanyDao _companyDao;

  /**
   * Cache behind eventDao(). A null value means the implementation has not been built yet.
   */
  private volatile EventDao _eventDao;

  /**
   * Cache behind userDao(). Its type comes from the users package rather than the encrypted daos
   * package, but it is built with this same database object.
   */
  private volatile UserDao _userDao;

  /**
   * Cache behind invitationDao(). It is read without locking on the getter's fast path, which is
   * why it is volatile.
   */
  private volatile InvitationDao _invitationDao;

  /**
   * Cache behind channelDao(). It follows the double-checked pattern described at that getter.
   */
  private volatile ChannelDao _channelDao;

  /**
   * Cache behind conversationDao(). It is set once and then only read.
   */
  private volatile ConversationDao _conversationDao;

  /**
   * Cache behind daysWithEventsDao().
   */
  private volatile DaysWithEventsDao _daysWithEventsDao;

  /**
   * Cache behind eventFilterDao(). It stays null until that getter first runs.
   */
  private volatile EventFilterDao _eventFilterDao;

  /**
   * Cache behind fileDao(). Only that getter writes it, and only under the database lock.
   */
  private volatile FileDao _fileDao;

  /**
   * Cache behind fileShareDao().
   */
  private volatile FileShareDao _fileShareDao;

  /**
   * Cache behind shareLinkDao().
   */
  private volatile ShareLinkDao _shareLinkDao;

  /**
   * Cache behind stickerDao().
   */
  private volatile StickerDao _stickerDao;

  /**
   * Cache behind companyMapDao().
   */
  private volatile CompanyMapDao _companyMapDao;

  /**
   * Cache behind groupDao(). The type comes from the users package, like the user DAOs.
   */
  private volatile GroupDao _groupDao;

  /**
   * Cache behind roleDao().
   */
  private volatile RoleDao _roleDao;

  /**
   * Cache behind userStatusDao().
   */
  private volatile UserStatusDao _userStatusDao;

  /**
   * Cache behind broadcastListDao().
   */
  private volatile BroadcastListDao _broadcastListDao;

  /**
   * Cache behind userAttributeDao().
   */
  private volatile UserAttributeDao _userAttributeDao;

  /**
   * Cache behind userPublicKeyDao().
   */
  private volatile UserPublicKeyDao _userPublicKeyDao;

  /**
   * Cache behind verifiedPublicKeyDao().
   */
  private volatile VerifiedPublicKeyDao _verifiedPublicKeyDao;

  /**
   * Cache behind olmSessionDao().
   */
  private volatile OlmSessionDao _olmSessionDao;

  /**
   * Cache behind inboundGroupSessionDao(). The field and the getter drop the Mg prefix that the
   * type carries.
   */
  private volatile MgInboundGroupSessionDao _inboundGroupSessionDao;

  /**
   * Cache behind outboundGroupSessionDao(), which builds MgOutboundGroupSessionDao_Impl.
   */
  private volatile MgOutboundGroupSessionDao _outboundGroupSessionDao;

  /**
   * Cache behind sharedSessionDao(), which builds MgSharedSessionDao_Impl.
   */
  private volatile MgSharedSessionDao _sharedSessionDao;

  /**
   * Cache behind fileEncryptionKeyDao(). It is the last of the lazily built DAO fields.
   */
  private volatile FileEncryptionKeyDao _fileEncryptionKeyDao;

  /**
   * Called by RoomDatabase while the database object is initialised. It returns a helper that has
   * not opened the file yet; every step of the delegate below runs later, on the first real open.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 17 is the schema version RoomOpenHelper compares with the version stored in the file to
    // choose between creating, migrating or simply opening. The anonymous delegate supplies the
    // work for each of those steps.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(17) {
      // RoomOpenHelper calls this for a new file, and again after dropAllTables when it rebuilds
      // the schema instead of migrating. IF NOT EXISTS on each statement keeps a repeat run from
      // failing on tables that already exist.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // company_id is the column that USERSTATUS.companyID points at, through the only FOREIGN
        // KEY clause in this schema. Every other table that has a companyID column stores it
        // without a constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `COMPANIES` (`company_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `company_quota` INTEGER NOT NULL, `maxUsers` INTEGER NOT NULL, `onlinePayment` INTEGER, `freemium` INTEGER, `logo` TEXT NOT NULL, `logoURL` TEXT NOT NULL, `userCount` INTEGER NOT NULL, `createdUserCount` INTEGER NOT NULL, `features` TEXT, `provider` TEXT, `domain` TEXT, `unreadMessages` INTEGER NOT NULL, `timeJoined` INTEGER, `membershipExpiry` INTEGER, `deactivated` INTEGER, `roles` TEXT, `id` INTEGER, `notifications` INTEGER, `language` INTEGER, `quota` INTEGER, `firstName` TEXT, `lastName` TEXT, `socketID` TEXT, `email` TEXT, `image` TEXT, `emailValidated` INTEGER, `active` INTEGER, `deleted` INTEGER, `lastLogin` INTEGER, PRIMARY KEY(`company_id`))");
        // The user_ prefixed columns are NOT NULL with no default, so an event insert that leaves
        // any of the three empty fails the constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EVENTS` (`id` INTEGER NOT NULL, `companyID` INTEGER NOT NULL, `modifiedByID` INTEGER, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `location` TEXT, `allDay` INTEGER NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `repeat` TEXT NOT NULL, `repeatEnd` INTEGER, `created` INTEGER, `createdDST` INTEGER NOT NULL, `lastModified` INTEGER, `deleted` INTEGER NOT NULL, `user_userID` INTEGER NOT NULL, `user_firstName` TEXT NOT NULL, `user_lastName` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GROUPS` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `memberCount` INTEGER NOT NULL, `latestMemberUpdate` INTEGER, `members` TEXT, PRIMARY KEY(`id`))");
        // ROLES is keyed by name alone. Two roles with the same name cannot coexist even when
        // their companyID values differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ROLES` (`name` TEXT NOT NULL, `companyID` INTEGER, `global` INTEGER, `editable` INTEGER, `time` INTEGER, `permissions` TEXT, PRIMARY KEY(`name`))");
        // federated is NOT NULL but has DEFAULT -1, so a row written without that column stores -1
        // instead of failing. The validation step expects this same default.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Users` (`userID` INTEGER NOT NULL, `socketID` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `online` INTEGER NOT NULL, `status` TEXT, `userStatus` TEXT, `isUserStatusKnown` INTEGER NOT NULL, `active` INTEGER, `deleted` INTEGER, `timeJoined` INTEGER, `registered` INTEGER, `manager` INTEGER NOT NULL, `image` TEXT NOT NULL, `allowsVoipCalls` INTEGER NOT NULL, `ldapLogin` INTEGER NOT NULL, `mxUserId` TEXT, `federated` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`userID`))");
        // With foreign keys on (onOpen sets this), NO ACTION makes SQLite reject deleting or
        // re-keying a company row that status rows still reference, unless checks are deferred, as
        // clearAllTables does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `USERSTATUS` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `companyID` INTEGER NOT NULL, `created` INTEGER, `notifications` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`companyID`) REFERENCES `COMPANIES`(`company_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Indexing the child column lets SQLite find USERSTATUS rows quickly when it checks the
        // constraint for a changed COMPANIES row. The validator expects this index to be
        // non-unique.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_USERSTATUS_companyID` ON `USERSTATUS` (`companyID`)");
        // companyID here has no foreign key, unlike USERSTATUS, so map rows are not checked
        // against COMPANIES and can outlive their company.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `COMPANYMAPS` (`id` INTEGER NOT NULL, `companyID` INTEGER NOT NULL, `server` TEXT, `protocol` TEXT, `added` INTEGER, `styles` TEXT, PRIMARY KEY(`id`))");
        // id and respondStatus are the only NOT NULL columns. The invitee_ and channel_ groups may
        // each be wholly or partly null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `INVITATIONS` (`id` INTEGER NOT NULL, `eventID` INTEGER, `created` INTEGER, `inviter` INTEGER, `responded` INTEGER, `respondStatus` TEXT NOT NULL, `invitee_userID` INTEGER, `invitee_firstName` TEXT, `invitee_lastName` TEXT, `channel_channelID` INTEGER, `channel_name` TEXT, `channel_image` TEXT, `channel_mayManage` INTEGER, PRIMARY KEY(`id`))");
        // No column here has a default, so each insert must supply every NOT NULL column,
        // including the text columns managers, pendingRequests, writable and invitePermission.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CHANNELS` (`channelID` INTEGER NOT NULL, `name` TEXT NOT NULL, `companyID` INTEGER NOT NULL, `description` TEXT, `showMembershipActivities` INTEGER, `managers` TEXT NOT NULL, `pendingInvitations` TEXT, `pendingRequests` TEXT NOT NULL, `pendingInvitationsCount` INTEGER NOT NULL, `pendingRequestsCount` INTEGER NOT NULL, `visible` INTEGER, `groupID` INTEGER NOT NULL, `channelType` TEXT NOT NULL, `writable` TEXT NOT NULL, `invitePermission` TEXT NOT NULL, `memberIDs` TEXT, `image` TEXT, `unread` INTEGER NOT NULL, `isEncrypted` INTEGER, `isFavorite` INTEGER, `membersWithoutKeys` TEXT, `chat_muted` INTEGER, `lastAction` INTEGER, `lastMembersUpdate` INTEGER, `serviceTimestamp` INTEGER, `keyRequested` INTEGER, `isMember` INTEGER, `mayManage` INTEGER, `canWrite` INTEGER, `joined` INTEGER, `confirmation` INTEGER, `muted` INTEGER, PRIMARY KEY(`channelID`))");
        // This table has much of the chat column set also found in CHANNELS and BroadcastList
        // (unread, isEncrypted, membersWithoutKeys, lastAction, serviceTimestamp), but its rows
        // use their own key column, conversation_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Conversations` (`conversation_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `memberIDs` TEXT, `image` TEXT, `unread` INTEGER NOT NULL, `isEncrypted` INTEGER, `isFavorite` INTEGER, `membersWithoutKeys` TEXT, `chat_muted` INTEGER, `lastAction` INTEGER, `lastMembersUpdate` INTEGER, `serviceTimestamp` INTEGER, `keyRequested` INTEGER, `created` INTEGER, PRIMARY KEY(`conversation_id`))");
        // A single-column table whose only value is also its key. Inserting the same day twice
        // conflicts instead of adding a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DAYS_WITH_EVENTS` (`day` INTEGER NOT NULL, PRIMARY KEY(`day`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventFilter` (`eventFilterID` INTEGER NOT NULL, `companyID` INTEGER NOT NULL, `companyName` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`eventFilterID`))");
        // originalFileID is the only column in this table with a default (-1), so inserts that
        // omit it still satisfy NOT NULL. The dimensions_ and fileSize_ groups and iv are all
        // nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Files` (`file_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `owner` INTEGER NOT NULL, `parentID` INTEGER NOT NULL, `typeID` INTEGER NOT NULL, `isFolder` INTEGER NOT NULL, `ext` TEXT NOT NULL, `timesDownloaded` INTEGER NOT NULL, `previewURL` TEXT NOT NULL, `previewBase64` TEXT NOT NULL, `downloadURL` TEXT NOT NULL, `mime` TEXT NOT NULL, `status` TEXT NOT NULL, `fileType` TEXT NOT NULL, `dateDeleted` INTEGER, `lastDownload` INTEGER, `uploaded` INTEGER, `latestFolderContentUpdate` INTEGER, `md5` TEXT NOT NULL, `isEncrypted` INTEGER NOT NULL, `iv` BLOB, `encryptionKeys` TEXT, `permission_rawString` TEXT, `dimensions_id` INTEGER, `dimensions_changeDate` INTEGER, `dimensions_width` INTEGER, `dimensions_height` INTEGER, `fileSize_kb` INTEGER, `fileSize_byte` INTEGER, `fileSize_value` REAL, `fileSize_unit` TEXT, `originalFileID` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`file_id`))");
        // The key (file_id, chat_id) allows one share row per file per chat. The same file can
        // appear for many chats, and one chat can list many files.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileShare` (`file_id` INTEGER NOT NULL, `chat_id` INTEGER NOT NULL, `chatType` TEXT NOT NULL, `name` TEXT NOT NULL, `image` TEXT, `sharedAt` INTEGER NOT NULL, `firstMemberID` INTEGER NOT NULL, `memberCount` INTEGER NOT NULL, `deletedMemberCount` INTEGER NOT NULL, `channelType` TEXT, PRIMARY KEY(`file_id`, `chat_id`))");
        // The key pairs id with fileType, so the same id may occur once for each fileType value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalFiles` (`id` INTEGER NOT NULL, `fileType` TEXT NOT NULL, `localFileName` TEXT NOT NULL, `changeIdentifier` TEXT NOT NULL, PRIMARY KEY(`id`, `fileType`))");
        // The index is unique across the whole table, so two rows cannot name the same
        // localFileName even when their id and fileType differ.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_LocalFiles_localFileName` ON `LocalFiles` (`localFileName`)");
        // share_id is the key and fileID is an ordinary column, so a single file can have several
        // share-link rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShareLink` (`share_id` INTEGER NOT NULL, `fileID` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `key` TEXT, `url` TEXT, `created` INTEGER, `isShareProtected` INTEGER NOT NULL, PRIMARY KEY(`share_id`))");
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted sticker. The column `group`
        // must stay backquoted because GROUP is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Sticker` (`stickerID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `extension` TEXT NOT NULL, `group` TEXT NOT NULL, `category` TEXT NOT NULL)");
        // name must be unique, so two stickers cannot share a name even though each gets its own
        // stickerID.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Sticker_name` ON `Sticker` (`name`)");
        // A pure link table. Its two-column key allows many files per message and many messages
        // per file, but never the same pair twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageFileRef` (`messageID` INTEGER NOT NULL, `fileID` INTEGER NOT NULL, PRIMARY KEY(`messageID`, `fileID`))");
        // Three columns here have defaults: encryptionKeySenderID -1, encryptionKeySignatureStatus
        // 'unset' and cryptoProperties NULL. The validator compares each default with the text
        // written here, quotes included.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BroadcastList` (`broadcastID` INTEGER NOT NULL, `uniqueIdentifier` TEXT, `name` TEXT NOT NULL, `userID` INTEGER NOT NULL, `created` INTEGER, `unread` INTEGER NOT NULL, `isEncrypted` INTEGER, `isFavorite` INTEGER, `image` TEXT, `memberIDs` TEXT, `membersWithoutKeys` TEXT, `membersWithoutKeysCount` INTEGER NOT NULL, `muted` INTEGER, `lastAction` INTEGER, `lastMembersUpdate` INTEGER, `serviceTimestamp` INTEGER, `keyRequested` INTEGER, `isLiteObject` INTEGER NOT NULL, `encryptionKey` TEXT, `encryptionKeySignature` TEXT, `signatureExpiry` INTEGER, `encryptionKeySenderID` INTEGER NOT NULL DEFAULT -1, `encryptionKeySignatureStatus` TEXT NOT NULL DEFAULT 'unset', `memberCount` INTEGER NOT NULL, `deletedMemberCount` INTEGER NOT NULL, `cryptoProperties` TEXT DEFAULT NULL, PRIMARY KEY(`broadcastID`))");
        // The three-part key holds one value per attribute, per user, per company. The column
        // order in the key clause is also the key order the validator expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserAttributes` (`companyID` INTEGER NOT NULL, `companyUserAttributeID` INTEGER NOT NULL, `userID` INTEGER NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL, `isVisible` INTEGER NOT NULL, PRIMARY KEY(`companyID`, `companyUserAttributeID`, `userID`))");
        // Holds one key row per (userID, type) pair. The two signature columns may be null, but
        // publicKey and keyFormat may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserPublicKey` (`userID` INTEGER NOT NULL, `type` TEXT NOT NULL, `publicKey` TEXT NOT NULL, `keyFormat` TEXT NOT NULL, `signature` TEXT, `serverSignature` TEXT, PRIMARY KEY(`userID`, `type`))");
        // Keyed on userID alone, so at most one verified fingerprint row exists per user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VerifiedPublicKey` (`userID` INTEGER NOT NULL, `keyFingerprint` TEXT NOT NULL, `keySignature` TEXT NOT NULL, `time` INTEGER, PRIMARY KEY(`userID`))");
        // The key is (deviceKey, sessionID), so one device key may have several sessions. pickled
        // and lastMessageTimeStamp are required on every row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OlmSessions` (`deviceKey` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `mxUserIdentifier` TEXT, `pickled` TEXT NOT NULL, `lastMessageTimeStamp` INTEGER NOT NULL, PRIMARY KEY(`deviceKey`, `sessionID`))");
        // Keyed on (mxRoomID, sessionID), so one room can hold many inbound session rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MgInboundGroupSessions` (`mxRoomID` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `pickled` TEXT NOT NULL, `senderKey` TEXT, `sharedHistory` INTEGER NOT NULL, PRIMARY KEY(`mxRoomID`, `sessionID`))");
        // Unlike the inbound table, this one is keyed on mxRoomID alone, so at most one outbound
        // row exists per room. useCount starts at 0 when an insert omits it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MgOutboundGroupSessions` (`mxRoomID` TEXT NOT NULL, `sessionID` TEXT NOT NULL, `pickled` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `sharedHistory` INTEGER NOT NULL, `useCount` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`mxRoomID`))");
        // The four-column key allows one row per session, user, device and device identity key.
        // mxRoomID is required but is not part of the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MgSharedSessions` (`sessionID` TEXT NOT NULL, `mxUserID` TEXT NOT NULL, `mxDeviceID` TEXT NOT NULL, `mxDeviceIdentityKey` TEXT NOT NULL, `mxRoomID` TEXT NOT NULL, `scUserID` INTEGER, `algorithm` TEXT, `chainIndex` INTEGER NOT NULL, PRIMARY KEY(`sessionID`, `mxUserID`, `mxDeviceID`, `mxDeviceIdentityKey`))");
        // id is an AUTOINCREMENT surrogate key. The unique index on the next line is what limits
        // each file to one key row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileEncryptionKeys` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `fileID` INTEGER NOT NULL)");
        // Because fileID is unique, a second key row for the same file collides instead of being
        // added.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_FileEncryptionKeys_fileID` ON `FileEncryptionKeys` (`fileID`)");
        // room_master_table stores the schema identity hash, which RoomOpenHelper reads when it
        // opens the file to detect a schema that no longer matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps a single row, so running creation again
        // overwrites the stored hash instead of adding another. The string must equal the first
        // hash passed to RoomOpenHelper at the end of this delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd7c718f0da08e525d99b4c26e2906c8b')");
      }

      // Used when Room discards the schema instead of migrating it. Each table in the create list
      // is dropped here, and the callbacks are told only after all of them are gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drop list mirrors the create list. A table added to createAllTables but left out
        // here would survive a rebuild and keep its old layout.
        _db.execSQL("DROP TABLE IF EXISTS `COMPANIES`");
        _db.execSQL("DROP TABLE IF EXISTS `EVENTS`");
        _db.execSQL("DROP TABLE IF EXISTS `GROUPS`");
        _db.execSQL("DROP TABLE IF EXISTS `ROLES`");
        _db.execSQL("DROP TABLE IF EXISTS `Users`");
        _db.execSQL("DROP TABLE IF EXISTS `USERSTATUS`");
        _db.execSQL("DROP TABLE IF EXISTS `COMPANYMAPS`");
        _db.execSQL("DROP TABLE IF EXISTS `INVITATIONS`");
        _db.execSQL("DROP TABLE IF EXISTS `CHANNELS`");
        _db.execSQL("DROP TABLE IF EXISTS `Conversations`");
        _db.execSQL("DROP TABLE IF EXISTS `DAYS_WITH_EVENTS`");
        _db.execSQL("DROP TABLE IF EXISTS `EventFilter`");
        _db.execSQL("DROP TABLE IF EXISTS `Files`");
        _db.execSQL("DROP TABLE IF EXISTS `FileShare`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalFiles`");
        _db.execSQL("DROP TABLE IF EXISTS `ShareLink`");
        _db.execSQL("DROP TABLE IF EXISTS `Sticker`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageFileRef`");
        _db.execSQL("DROP TABLE IF EXISTS `BroadcastList`");
        _db.execSQL("DROP TABLE IF EXISTS `UserAttributes`");
        _db.execSQL("DROP TABLE IF EXISTS `UserPublicKey`");
        _db.execSQL("DROP TABLE IF EXISTS `VerifiedPublicKey`");
        _db.execSQL("DROP TABLE IF EXISTS `OlmSessions`");
        _db.execSQL("DROP TABLE IF EXISTS `MgInboundGroupSessions`");
        _db.execSQL("DROP TABLE IF EXISTS `MgOutboundGroupSessions`");
        _db.execSQL("DROP TABLE IF EXISTS `MgSharedSessions`");
        _db.execSQL("DROP TABLE IF EXISTS `FileEncryptionKeys`");
        // mCallbacks is null when the builder registered no callbacks, so this guard prevents a
        // NullPointerException. The size is read once, before the loop starts.
        if (EncryptedRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EncryptedRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) EncryptedRoomDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables for a new file. It only forwards to the
      // registered callbacks, so callback code can already query every table.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks run in the order they were added to the builder. The same null guard as in
        // dropAllTables applies.
        if (EncryptedRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EncryptedRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) EncryptedRoomDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // Runs on every open, whether after creation, after migration or with no change at all. The
      // steps run in a fixed order: store the connection, enforce foreign keys, start tracking,
      // then notify callbacks.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored first so that base-class code reached from the next steps, and
        // from callbacks, has a database to use.
        EncryptedRoomDatabase_Impl.this.mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker on this connection, so queries observed through it
        // learn when any listed table changes. It runs before the callbacks, so their writes are
        // already tracked.
        EncryptedRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // User callbacks come last. By then foreign keys are on and tracking is active, whatever
        // the callbacks do.
        if (EncryptedRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EncryptedRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) EncryptedRoomDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs before migration statements. Removing any full-text sync triggers first keeps them
      // from firing while tables are rewritten; this schema declares no such tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs after creation or migration. For each table in turn it builds the expected TableInfo
      // from literals, reads the actual one with TableInfo.read, and returns a failed result at
      // the first mismatch, so later tables are not examined once one fails.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity, 31, equals the COMPANIES column count. The map is keyed by column name, so
        // column order on disk does not matter; names, type affinity, nullability, key position
        // and default do.
        final HashMap<String, TableInfo.Column> _columnsCOMPANIES = new HashMap<String, TableInfo.Column>(31);
        // The arguments are column name, declared type, NOT NULL flag, position in the primary key
        // (0 means not part of it) and default value. company_id at position 1 is the whole key.
        _columnsCOMPANIES.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 1, null, 1));
        _columnsCOMPANIES.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCOMPANIES.put("company_quota", new TableInfo.Column("company_quota", "INTEGER", true, 0, null, 1));
        _columnsCOMPANIES.put("maxUsers", new TableInfo.Column("maxUsers", "INTEGER", true, 0, null, 1));
        // false as the third argument means nullable. It must agree with the CREATE text, which
        // omits NOT NULL for onlinePayment and the columns after it that also pass false.
        _columnsCOMPANIES.put("onlinePayment", new TableInfo.Column("onlinePayment", "INTEGER", false, 0, null, 1));
        _columnsCOMPANIES.put("freemium", new TableInfo.Column("freemium", "INTEGER", false, 0, null, 1));
        _columnsCOMPANIES.put("logo", new TableInfo.Column("logo", "TEXT", true, 0, null, 1));
        _columnsCOMPANIES.put("logoURL", new TableInfo.Column("logoURL", "TEXT", true, 0, null, 1));
        _columnsCOMPANIES.put("userCount", new TableInfo.Column("userCount", "INTEGER", true, 0, null, 1));
        _columnsCOMPANIES.put("createdUserCount", new TableInfo.Column("createdUserCount", "INTEGER", true, 0, null, 1));
        _columnsCOMPANIES.put("features", new TableInfo.Column("features", "TEXT", false, 0, null, 1));
        _columnsCOMPANIES.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, 1));
        _columnsCOMPANIES.put("domain", new TableInfo.Column("domain", "TEXT", false, 0, null, 1));
        _columnsCOMPANIES.put("unreadMessages", new TableInfo.Column("unreadMessages", "INTEGER", true, 0, null, 1));
        _columnsCOMPANIES.put("timeJoined", new TableInfo.Column("timeJoined", "INTEGER", false, 0, null, 1));
        _columnsCOMPANIES.put("membershipExpiry", new TableInfo.Column("membershipExpiry", "INTEGER", false, 0, null, 1));
        _columnsCOMPANIES.put("deactivated", new TableInfo.Column("deactivated", "INTEGER", false, 0, null, 1));
        _columnsCOMPANIES.put("roles", new TableInfo.Column("roles", "TEXT", false, 0, null, 1));
        _columnsCOMPANIES.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsCOMPANIES.put("notifications", new TableInfo.Column("notifications", "INTEGER", false, 0, null, 1));
        _columnsCOMPANIES.put("language", new TableInfo.Column("language", "INTEGER", false, 0, null, 1));
        _columnsCOMPANIES.put("quota", new TableInfo.Column("quota", "INTEGER", false, 0, null, 1));
        _columnsCOMPANIES.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columnsCOMPANIES.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columnsCOMPANIES.put("socketID", new TableInfo.Column("socketID", "TEXT", false, 0, null, 1));
        _columnsCOMPANIES.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsCOMPANIES.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsCOMPANIES.put("emailValidated", new TableInfo.Column("emailValidated", "INTEGER", false, 0, null, 1));
        _columnsCOMPANIES.put("active", new TableInfo.Column("active", "INTEGER", false, 0, null, 1));
        _columnsCOMPANIES.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, 1));
        _columnsCOMPANIES.put("lastLogin", new TableInfo.Column("lastLogin", "INTEGER", false, 0, null, 1));
        // An empty set states that the table has no foreign keys. A constraint added to the file
        // by hand would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCOMPANIES = new HashSet<TableInfo.ForeignKey>(0);
        // An empty index set likewise demands that the file has no indices on COMPANIES.
        final HashSet<TableInfo.Index> _indicesCOMPANIES = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCOMPANIES = new TableInfo("COMPANIES", _columnsCOMPANIES, _foreignKeysCOMPANIES, _indicesCOMPANIES);
        // TableInfo.read queries the live file's columns, foreign keys and indices. A missing
        // table reads back with no columns and so fails the comparison.
        final TableInfo _existingCOMPANIES = TableInfo.read(_db, "COMPANIES");
        // equals compares the whole TableInfo. One column with a wrong type, nullability, key
        // position or default is enough to return false.
        if (! _infoCOMPANIES.equals(_existingCOMPANIES)) {
          // The message names the table and its entity class, then prints the expected and found
          // layouts so the differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "COMPANIES(de.weldetia.zennolin.room.encrypted.entities.Company_Room).\n"
                  + " Expected:\n" + _infoCOMPANIES + "\n"
                  + " Found:\n" + _existingCOMPANIES);
        }
        // Each NOT NULL flag here has to follow the EVENTS CREATE statement: deleted and
        // createdDST pass true, while lastModified and repeatEnd pass false.
        final HashMap<String, TableInfo.Column> _columnsEVENTS = new HashMap<String, TableInfo.Column>(19);
        _columnsEVENTS.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsEVENTS.put("companyID", new TableInfo.Column("companyID", "INTEGER", true, 0, null, 1));
        _columnsEVENTS.put("modifiedByID", new TableInfo.Column("modifiedByID", "INTEGER", false, 0, null, 1));
        _columnsEVENTS.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsEVENTS.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsEVENTS.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsEVENTS.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsEVENTS.put("allDay", new TableInfo.Column("allDay", "INTEGER", true, 0, null, 1));
        _columnsEVENTS.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0, null, 1));
        _columnsEVENTS.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, 1));
        _columnsEVENTS.put("repeat", new TableInfo.Column("repeat", "TEXT", true, 0, null, 1));
        _columnsEVENTS.put("repeatEnd", new TableInfo.Column("repeatEnd", "INTEGER", false, 0, null, 1));
        _columnsEVENTS.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
        _columnsEVENTS.put("createdDST", new TableInfo.Column("createdDST", "INTEGER", true, 0, null, 1));
        _columnsEVENTS.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", false, 0, null, 1));
        _columnsEVENTS.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsEVENTS.put("user_userID", new TableInfo.Column("user_userID", "INTEGER", true, 0, null, 1));
        _columnsEVENTS.put("user_firstName", new TableInfo.Column("user_firstName", "TEXT", true, 0, null, 1));
        _columnsEVENTS.put("user_lastName", new TableInfo.Column("user_lastName", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEVENTS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEVENTS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEVENTS = new TableInfo("EVENTS", _columnsEVENTS, _foreignKeysEVENTS, _indicesEVENTS);
        final TableInfo _existingEVENTS = TableInfo.read(_db, "EVENTS");
        if (! _infoEVENTS.equals(_existingEVENTS)) {
          return new RoomOpenHelper.ValidationResult(false, "EVENTS(de.weldetia.zennolin.room.encrypted.entities.Event_Room).\n"
                  + " Expected:\n" + _infoEVENTS + "\n"
                  + " Found:\n" + _existingEVENTS);
        }
        // GROUPS has six columns with id as the whole key. latestMemberUpdate and members are the
        // nullable ones.
        final HashMap<String, TableInfo.Column> _columnsGROUPS = new HashMap<String, TableInfo.Column>(6);
        _columnsGROUPS.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsGROUPS.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsGROUPS.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsGROUPS.put("memberCount", new TableInfo.Column("memberCount", "INTEGER", true, 0, null, 1));
        _columnsGROUPS.put("latestMemberUpdate", new TableInfo.Column("latestMemberUpdate", "INTEGER", false, 0, null, 1));
        _columnsGROUPS.put("members", new TableInfo.Column("members", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGROUPS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGROUPS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGROUPS = new TableInfo("GROUPS", _columnsGROUPS, _foreignKeysGROUPS, _indicesGROUPS);
        final TableInfo _existingGROUPS = TableInfo.read(_db, "GROUPS");
        if (! _infoGROUPS.equals(_existingGROUPS)) {
          return new RoomOpenHelper.ValidationResult(false, "GROUPS(de.weldetia.zennolin.room.encrypted.entities.Group_Room).\n"
                  + " Expected:\n" + _infoGROUPS + "\n"
                  + " Found:\n" + _existingGROUPS);
        }
        // name is a TEXT column at key position 1, matching the ROLES table's key on role name
        // alone.
        final HashMap<String, TableInfo.Column> _columnsROLES = new HashMap<String, TableInfo.Column>(6);
        _columnsROLES.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        _columnsROLES.put("companyID", new TableInfo.Column("companyID", "INTEGER", false, 0, null, 1));
        _columnsROLES.put("global", new TableInfo.Column("global", "INTEGER", false, 0, null, 1));
        _columnsROLES.put("editable", new TableInfo.Column("editable", "INTEGER", false, 0, null, 1));
        _columnsROLES.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
        _columnsROLES.put("permissions", new TableInfo.Column("permissions", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysROLES = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesROLES = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoROLES = new TableInfo("ROLES", _columnsROLES, _foreignKeysROLES, _indicesROLES);
        final TableInfo _existingROLES = TableInfo.read(_db, "ROLES");
        if (! _infoROLES.equals(_existingROLES)) {
          return new RoomOpenHelper.ValidationResult(false, "ROLES(de.weldetia.zennolin.room.encrypted.entities.Role_Room).\n"
                  + " Expected:\n" + _infoROLES + "\n"
                  + " Found:\n" + _existingROLES);
        }
        // Eighteen columns are expected for Users. For example, a file whose Users table lacks
        // federated reads back seventeen columns, the maps differ, and the method returns false at
        // this table without checking the tables that follow.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(18);
        _columnsUsers.put("userID", new TableInfo.Column("userID", "INTEGER", true, 1, null, 1));
        _columnsUsers.put("socketID", new TableInfo.Column("socketID", "TEXT", true, 0, null, 1));
        _columnsUsers.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, 1));
        _columnsUsers.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, 1));
        _columnsUsers.put("online", new TableInfo.Column("online", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsUsers.put("userStatus", new TableInfo.Column("userStatus", "TEXT", false, 0, null, 1));
        _columnsUsers.put("isUserStatusKnown", new TableInfo.Column("isUserStatusKnown", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("active", new TableInfo.Column("active", "INTEGER", false, 0, null, 1));
        _columnsUsers.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, 1));
        _columnsUsers.put("timeJoined", new TableInfo.Column("timeJoined", "INTEGER", false, 0, null, 1));
        _columnsUsers.put("registered", new TableInfo.Column("registered", "INTEGER", false, 0, null, 1));
        _columnsUsers.put("manager", new TableInfo.Column("manager", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        _columnsUsers.put("allowsVoipCalls", new TableInfo.Column("allowsVoipCalls", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("ldapLogin", new TableInfo.Column("ldapLogin", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("mxUserId", new TableInfo.Column("mxUserId", "TEXT", false, 0, null, 1));
        // The expected default is "-1", the text of DEFAULT -1 in the CREATE statement. A
        // migration that added federated without that default would fail here.
        _columnsUsers.put("federated", new TableInfo.Column("federated", "INTEGER", true, 0, "-1", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("Users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "Users");
        if (! _infoUsers.equals(_existingUsers)) {
          // Users maps to an entity in the users.db package rather than room.encrypted.entities,
          // which is why the class name in the message differs from its neighbours.
          return new RoomOpenHelper.ValidationResult(false, "Users(de.weldetia.zennolin.users.db.User_Room).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // USERSTATUS is validated with a foreign key and with an index. Both sets must match what
        // the CREATE statements produced, in addition to the columns.
        final HashMap<String, TableInfo.Column> _columnsUSERSTATUS = new HashMap<String, TableInfo.Column>(5);
        _columnsUSERSTATUS.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUSERSTATUS.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsUSERSTATUS.put("companyID", new TableInfo.Column("companyID", "INTEGER", true, 0, null, 1));
        _columnsUSERSTATUS.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
        _columnsUSERSTATUS.put("notifications", new TableInfo.Column("notifications", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUSERSTATUS = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are referenced table, ON DELETE action, ON UPDATE action, local columns
        // and referenced columns. Both actions are NO ACTION, as in the CREATE clause.
        _foreignKeysUSERSTATUS.add(new TableInfo.ForeignKey("COMPANIES", "NO ACTION", "NO ACTION", Arrays.asList("companyID"), Arrays.asList("company_id")));
        final HashSet<TableInfo.Index> _indicesUSERSTATUS = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, matching the CREATE INDEX statement, which has no
        // UNIQUE keyword.
        _indicesUSERSTATUS.add(new TableInfo.Index("index_USERSTATUS_companyID", false, Arrays.asList("companyID")));
        final TableInfo _infoUSERSTATUS = new TableInfo("USERSTATUS", _columnsUSERSTATUS, _foreignKeysUSERSTATUS, _indicesUSERSTATUS);
        final TableInfo _existingUSERSTATUS = TableInfo.read(_db, "USERSTATUS");
        if (! _infoUSERSTATUS.equals(_existingUSERSTATUS)) {
          return new RoomOpenHelper.ValidationResult(false, "USERSTATUS(de.weldetia.zennolin.room.encrypted.entities.UserStatus_Room).\n"
                  + " Expected:\n" + _infoUSERSTATUS + "\n"
                  + " Found:\n" + _existingUSERSTATUS);
        }
        // COMPANYMAPS expects no foreign key on companyID, confirming that this table's companyID
        // is unconstrained.
        final HashMap<String, TableInfo.Column> _columnsCOMPANYMAPS = new HashMap<String, TableInfo.Column>(6);
        _columnsCOMPANYMAPS.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCOMPANYMAPS.put("companyID", new TableInfo.Column("companyID", "INTEGER", true, 0, null, 1));
        _columnsCOMPANYMAPS.put("server", new TableInfo.Column("server", "TEXT", false, 0, null, 1));
        _columnsCOMPANYMAPS.put("protocol", new TableInfo.Column("protocol", "TEXT", false, 0, null, 1));
        _columnsCOMPANYMAPS.put("added", new TableInfo.Column("added", "INTEGER", false, 0, null, 1));
        _columnsCOMPANYMAPS.put("styles", new TableInfo.Column("styles", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCOMPANYMAPS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCOMPANYMAPS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCOMPANYMAPS = new TableInfo("COMPANYMAPS", _columnsCOMPANYMAPS, _foreignKeysCOMPANYMAPS, _indicesCOMPANYMAPS);
        final TableInfo _existingCOMPANYMAPS = TableInfo.read(_db, "COMPANYMAPS");
        if (! _infoCOMPANYMAPS.equals(_existingCOMPANYMAPS)) {
          return new RoomOpenHelper.ValidationResult(false, "COMPANYMAPS(de.weldetia.zennolin.room.encrypted.entities.CompanyMap_Room).\n"
                  + " Expected:\n" + _infoCOMPANYMAPS + "\n"
                  + " Found:\n" + _existingCOMPANYMAPS);
        }
        // id and respondStatus are the only columns passed true for NOT NULL. Every invitee_ and
        // channel_ column is expected nullable.
        final HashMap<String, TableInfo.Column> _columnsINVITATIONS = new HashMap<String, TableInfo.Column>(13);
        _columnsINVITATIONS.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsINVITATIONS.put("eventID", new TableInfo.Column("eventID", "INTEGER", false, 0, null, 1));
        _columnsINVITATIONS.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
        _columnsINVITATIONS.put("inviter", new TableInfo.Column("inviter", "INTEGER", false, 0, null, 1));
        _columnsINVITATIONS.put("responded", new TableInfo.Column("responded", "INTEGER", false, 0, null, 1));
        _columnsINVITATIONS.put("respondStatus", new TableInfo.Column("respondStatus", "TEXT", true, 0, null, 1));
        _columnsINVITATIONS.put("invitee_userID", new TableInfo.Column("invitee_userID", "INTEGER", false, 0, null, 1));
        _columnsINVITATIONS.put("invitee_firstName", new TableInfo.Column("invitee_firstName", "TEXT", false, 0, null, 1));
        _columnsINVITATIONS.put("invitee_lastName", new TableInfo.Column("invitee_lastName", "TEXT", false, 0, null, 1));
        _columnsINVITATIONS.put("channel_channelID", new TableInfo.Column("channel_channelID", "INTEGER", false, 0, null, 1));
        _columnsINVITATIONS.put("channel_name", new TableInfo.Column("channel_name", "TEXT", false, 0, null, 1));
        _columnsINVITATIONS.put("channel_image", new TableInfo.Column("channel_image", "TEXT", false, 0, null, 1));
        _columnsINVITATIONS.put("channel_mayManage", new TableInfo.Column("channel_mayManage", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysINVITATIONS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesINVITATIONS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoINVITATIONS = new TableInfo("INVITATIONS", _columnsINVITATIONS, _foreignKeysINVITATIONS, _indicesINVITATIONS);
        final TableInfo _existingINVITATIONS = TableInfo.read(_db, "INVITATIONS");
        if (! _infoINVITATIONS.equals(_existingINVITATIONS)) {
          return new RoomOpenHelper.ValidationResult(false, "INVITATIONS(de.weldetia.zennolin.room.encrypted.entities.Invitation_Room).\n"
                  + " Expected:\n" + _infoINVITATIONS + "\n"
                  + " Found:\n" + _existingINVITATIONS);
        }
        // The capacity, 32, is the CHANNELS column count. A column added to the CREATE statement
        // without an entry here, or the reverse, makes the two maps differ.
        final HashMap<String, TableInfo.Column> _columnsCHANNELS = new HashMap<String, TableInfo.Column>(32);
        _columnsCHANNELS.put("channelID", new TableInfo.Column("channelID", "INTEGER", true, 1, null, 1));
        _columnsCHANNELS.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCHANNELS.put("companyID", new TableInfo.Column("companyID", "INTEGER", true, 0, null, 1));
        _columnsCHANNELS.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsCHANNELS.put("showMembershipActivities", new TableInfo.Column("showMembershipActivities", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("managers", new TableInfo.Column("managers", "TEXT", true, 0, null, 1));
        _columnsCHANNELS.put("pendingInvitations", new TableInfo.Column("pendingInvitations", "TEXT", false, 0, null, 1));
        _columnsCHANNELS.put("pendingRequests", new TableInfo.Column("pendingRequests", "TEXT", true, 0, null, 1));
        _columnsCHANNELS.put("pendingInvitationsCount", new TableInfo.Column("pendingInvitationsCount", "INTEGER", true, 0, null, 1));
        _columnsCHANNELS.put("pendingRequestsCount", new TableInfo.Column("pendingRequestsCount", "INTEGER", true, 0, null, 1));
        _columnsCHANNELS.put("visible", new TableInfo.Column("visible", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("groupID", new TableInfo.Column("groupID", "INTEGER", true, 0, null, 1));
        _columnsCHANNELS.put("channelType", new TableInfo.Column("channelType", "TEXT", true, 0, null, 1));
        _columnsCHANNELS.put("writable", new TableInfo.Column("writable", "TEXT", true, 0, null, 1));
        _columnsCHANNELS.put("invitePermission", new TableInfo.Column("invitePermission", "TEXT", true, 0, null, 1));
        _columnsCHANNELS.put("memberIDs", new TableInfo.Column("memberIDs", "TEXT", false, 0, null, 1));
        _columnsCHANNELS.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsCHANNELS.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
        _columnsCHANNELS.put("isEncrypted", new TableInfo.Column("isEncrypted", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("membersWithoutKeys", new TableInfo.Column("membersWithoutKeys", "TEXT", false, 0, null, 1));
        _columnsCHANNELS.put("chat_muted", new TableInfo.Column("chat_muted", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("lastAction", new TableInfo.Column("lastAction", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("lastMembersUpdate", new TableInfo.Column("lastMembersUpdate", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("serviceTimestamp", new TableInfo.Column("serviceTimestamp", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("keyRequested", new TableInfo.Column("keyRequested", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("isMember", new TableInfo.Column("isMember", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("mayManage", new TableInfo.Column("mayManage", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("canWrite", new TableInfo.Column("canWrite", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("joined", new TableInfo.Column("joined", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("confirmation", new TableInfo.Column("confirmation", "INTEGER", false, 0, null, 1));
        _columnsCHANNELS.put("muted", new TableInfo.Column("muted", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCHANNELS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCHANNELS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCHANNELS = new TableInfo("CHANNELS", _columnsCHANNELS, _foreignKeysCHANNELS, _indicesCHANNELS);
        final TableInfo _existingCHANNELS = TableInfo.read(_db, "CHANNELS");
        if (! _infoCHANNELS.equals(_existingCHANNELS)) {
          return new RoomOpenHelper.ValidationResult(false, "CHANNELS(de.weldetia.zennolin.room.encrypted.entities.Channel_Room).\n"
                  + " Expected:\n" + _infoCHANNELS + "\n"
                  + " Found:\n" + _existingCHANNELS);
        }
        // Conversations is keyed on conversation_id. Its nullable chat columns match the CREATE
        // text one for one.
        final HashMap<String, TableInfo.Column> _columnsConversations = new HashMap<String, TableInfo.Column>(14);
        _columnsConversations.put("conversation_id", new TableInfo.Column("conversation_id", "INTEGER", true, 1, null, 1));
        _columnsConversations.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsConversations.put("memberIDs", new TableInfo.Column("memberIDs", "TEXT", false, 0, null, 1));
        _columnsConversations.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsConversations.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
        _columnsConversations.put("isEncrypted", new TableInfo.Column("isEncrypted", "INTEGER", false, 0, null, 1));
        _columnsConversations.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", false, 0, null, 1));
        _columnsConversations.put("membersWithoutKeys", new TableInfo.Column("membersWithoutKeys", "TEXT", false, 0, null, 1));
        _columnsConversations.put("chat_muted", new TableInfo.Column("chat_muted", "INTEGER", false, 0, null, 1));
        _columnsConversations.put("lastAction", new TableInfo.Column("lastAction", "INTEGER", false, 0, null, 1));
        _columnsConversations.put("lastMembersUpdate", new TableInfo.Column("lastMembersUpdate", "INTEGER", false, 0, null, 1));
        _columnsConversations.put("serviceTimestamp", new TableInfo.Column("serviceTimestamp", "INTEGER", false, 0, null, 1));
        _columnsConversations.put("keyRequested", new TableInfo.Column("keyRequested", "INTEGER", false, 0, null, 1));
        _columnsConversations.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversations = new TableInfo("Conversations", _columnsConversations, _foreignKeysConversations, _indicesConversations);
        final TableInfo _existingConversations = TableInfo.read(_db, "Conversations");
        if (! _infoConversations.equals(_existingConversations)) {
          return new RoomOpenHelper.ValidationResult(false, "Conversations(de.weldetia.zennolin.room.encrypted.entities.Conversation_Room).\n"
                  + " Expected:\n" + _infoConversations + "\n"
                  + " Found:\n" + _existingConversations);
        }
        // Even a one-column table needs its key position set: day at position 1 makes it the
        // primary key.
        final HashMap<String, TableInfo.Column> _columnsDAYSWITHEVENTS = new HashMap<String, TableInfo.Column>(1);
        _columnsDAYSWITHEVENTS.put("day", new TableInfo.Column("day", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDAYSWITHEVENTS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDAYSWITHEVENTS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDAYSWITHEVENTS = new TableInfo("DAYS_WITH_EVENTS", _columnsDAYSWITHEVENTS, _foreignKeysDAYSWITHEVENTS, _indicesDAYSWITHEVENTS);
        final TableInfo _existingDAYSWITHEVENTS = TableInfo.read(_db, "DAYS_WITH_EVENTS");
        if (! _infoDAYSWITHEVENTS.equals(_existingDAYSWITHEVENTS)) {
          return new RoomOpenHelper.ValidationResult(false, "DAYS_WITH_EVENTS(de.weldetia.zennolin.room.encrypted.entities.DaysWithEvents_Room).\n"
                  + " Expected:\n" + _infoDAYSWITHEVENTS + "\n"
                  + " Found:\n" + _existingDAYSWITHEVENTS);
        }
        final HashMap<String, TableInfo.Column> _columnsEventFilter = new HashMap<String, TableInfo.Column>(5);
        _columnsEventFilter.put("eventFilterID", new TableInfo.Column("eventFilterID", "INTEGER", true, 1, null, 1));
        _columnsEventFilter.put("companyID", new TableInfo.Column("companyID", "INTEGER", true, 0, null, 1));
        _columnsEventFilter.put("companyName", new TableInfo.Column("companyName", "TEXT", true, 0, null, 1));
        _columnsEventFilter.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsEventFilter.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventFilter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventFilter = new TableInfo("EventFilter", _columnsEventFilter, _foreignKeysEventFilter, _indicesEventFilter);
        final TableInfo _existingEventFilter = TableInfo.read(_db, "EventFilter");
        if (! _infoEventFilter.equals(_existingEventFilter)) {
          return new RoomOpenHelper.ValidationResult(false, "EventFilter(de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room).\n"
                  + " Expected:\n" + _infoEventFilter + "\n"
                  + " Found:\n" + _existingEventFilter);
        }
        // Files holds the schema's only BLOB column (iv) and its only REAL column
        // (fileSize_value). A column on disk with a different affinity fails the check.
        final HashMap<String, TableInfo.Column> _columnsFiles = new HashMap<String, TableInfo.Column>(32);
        _columnsFiles.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 1, null, 1));
        _columnsFiles.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFiles.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("parentID", new TableInfo.Column("parentID", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("typeID", new TableInfo.Column("typeID", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("isFolder", new TableInfo.Column("isFolder", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("ext", new TableInfo.Column("ext", "TEXT", true, 0, null, 1));
        _columnsFiles.put("timesDownloaded", new TableInfo.Column("timesDownloaded", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("previewURL", new TableInfo.Column("previewURL", "TEXT", true, 0, null, 1));
        _columnsFiles.put("previewBase64", new TableInfo.Column("previewBase64", "TEXT", true, 0, null, 1));
        _columnsFiles.put("downloadURL", new TableInfo.Column("downloadURL", "TEXT", true, 0, null, 1));
        _columnsFiles.put("mime", new TableInfo.Column("mime", "TEXT", true, 0, null, 1));
        _columnsFiles.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsFiles.put("fileType", new TableInfo.Column("fileType", "TEXT", true, 0, null, 1));
        _columnsFiles.put("dateDeleted", new TableInfo.Column("dateDeleted", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("lastDownload", new TableInfo.Column("lastDownload", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("latestFolderContentUpdate", new TableInfo.Column("latestFolderContentUpdate", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("md5", new TableInfo.Column("md5", "TEXT", true, 0, null, 1));
        _columnsFiles.put("isEncrypted", new TableInfo.Column("isEncrypted", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("iv", new TableInfo.Column("iv", "BLOB", false, 0, null, 1));
        _columnsFiles.put("encryptionKeys", new TableInfo.Column("encryptionKeys", "TEXT", false, 0, null, 1));
        _columnsFiles.put("permission_rawString", new TableInfo.Column("permission_rawString", "TEXT", false, 0, null, 1));
        _columnsFiles.put("dimensions_id", new TableInfo.Column("dimensions_id", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("dimensions_changeDate", new TableInfo.Column("dimensions_changeDate", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("dimensions_width", new TableInfo.Column("dimensions_width", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("dimensions_height", new TableInfo.Column("dimensions_height", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("fileSize_kb", new TableInfo.Column("fileSize_kb", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("fileSize_byte", new TableInfo.Column("fileSize_byte", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("fileSize_value", new TableInfo.Column("fileSize_value", "REAL", false, 0, null, 1));
        _columnsFiles.put("fileSize_unit", new TableInfo.Column("fileSize_unit", "TEXT", false, 0, null, 1));
        // Like federated in Users, originalFileID is expected to be NOT NULL with the default text
        // "-1".
        _columnsFiles.put("originalFileID", new TableInfo.Column("originalFileID", "INTEGER", true, 0, "-1", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFiles = new TableInfo("Files", _columnsFiles, _foreignKeysFiles, _indicesFiles);
        final TableInfo _existingFiles = TableInfo.read(_db, "Files");
        if (! _infoFiles.equals(_existingFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "Files(de.weldetia.zennolin.room.encrypted.entities.File_Room).\n"
                  + " Expected:\n" + _infoFiles + "\n"
                  + " Found:\n" + _existingFiles);
        }
        // FileShare has ten columns, and its key is spread over two of them.
        final HashMap<String, TableInfo.Column> _columnsFileShare = new HashMap<String, TableInfo.Column>(10);
        _columnsFileShare.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 1, null, 1));
        // Position 2 makes chat_id the second part of the composite key after file_id. Swapping
        // the positions would describe a different key and fail the comparison.
        _columnsFileShare.put("chat_id", new TableInfo.Column("chat_id", "INTEGER", true, 2, null, 1));
        _columnsFileShare.put("chatType", new TableInfo.Column("chatType", "TEXT", true, 0, null, 1));
        _columnsFileShare.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFileShare.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsFileShare.put("sharedAt", new TableInfo.Column("sharedAt", "INTEGER", true, 0, null, 1));
        _columnsFileShare.put("firstMemberID", new TableInfo.Column("firstMemberID", "INTEGER", true, 0, null, 1));
        _columnsFileShare.put("memberCount", new TableInfo.Column("memberCount", "INTEGER", true, 0, null, 1));
        _columnsFileShare.put("deletedMemberCount", new TableInfo.Column("deletedMemberCount", "INTEGER", true, 0, null, 1));
        _columnsFileShare.put("channelType", new TableInfo.Column("channelType", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileShare = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileShare = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileShare = new TableInfo("FileShare", _columnsFileShare, _foreignKeysFileShare, _indicesFileShare);
        final TableInfo _existingFileShare = TableInfo.read(_db, "FileShare");
        if (! _infoFileShare.equals(_existingFileShare)) {
          return new RoomOpenHelper.ValidationResult(false, "FileShare(de.weldetia.zennolin.room.encrypted.entities.FileShare_Room).\n"
                  + " Expected:\n" + _infoFileShare + "\n"
                  + " Found:\n" + _existingFileShare);
        }
        // LocalFiles also has a composite key: id at position 1 and fileType at position 2.
        final HashMap<String, TableInfo.Column> _columnsLocalFiles = new HashMap<String, TableInfo.Column>(4);
        _columnsLocalFiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLocalFiles.put("fileType", new TableInfo.Column("fileType", "TEXT", true, 2, null, 1));
        _columnsLocalFiles.put("localFileName", new TableInfo.Column("localFileName", "TEXT", true, 0, null, 1));
        _columnsLocalFiles.put("changeIdentifier", new TableInfo.Column("changeIdentifier", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalFiles = new HashSet<TableInfo.Index>(1);
        // true marks the index unique, matching CREATE UNIQUE INDEX. A plain index with the same
        // name and column would not be equal to it.
        _indicesLocalFiles.add(new TableInfo.Index("index_LocalFiles_localFileName", true, Arrays.asList("localFileName")));
        final TableInfo _infoLocalFiles = new TableInfo("LocalFiles", _columnsLocalFiles, _foreignKeysLocalFiles, _indicesLocalFiles);
        final TableInfo _existingLocalFiles = TableInfo.read(_db, "LocalFiles");
        if (! _infoLocalFiles.equals(_existingLocalFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalFiles(de.weldetia.zennolin.file_management.LocalFile).\n"
                  + " Expected:\n" + _infoLocalFiles + "\n"
                  + " Found:\n" + _existingLocalFiles);
        }
        // ShareLink expects share_id as its only key column and no index on fileID.
        final HashMap<String, TableInfo.Column> _columnsShareLink = new HashMap<String, TableInfo.Column>(7);
        _columnsShareLink.put("share_id", new TableInfo.Column("share_id", "INTEGER", true, 1, null, 1));
        _columnsShareLink.put("fileID", new TableInfo.Column("fileID", "INTEGER", true, 0, null, 1));
        _columnsShareLink.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, 1));
        _columnsShareLink.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
        _columnsShareLink.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsShareLink.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
        _columnsShareLink.put("isShareProtected", new TableInfo.Column("isShareProtected", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShareLink = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShareLink = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShareLink = new TableInfo("ShareLink", _columnsShareLink, _foreignKeysShareLink, _indicesShareLink);
        final TableInfo _existingShareLink = TableInfo.read(_db, "ShareLink");
        if (! _infoShareLink.equals(_existingShareLink)) {
          return new RoomOpenHelper.ValidationResult(false, "ShareLink(de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room).\n"
                  + " Expected:\n" + _infoShareLink + "\n"
                  + " Found:\n" + _existingShareLink);
        }
        // Sticker's key is the AUTOINCREMENT stickerID. The validator sees it as an ordinary
        // INTEGER key at position 1.
        final HashMap<String, TableInfo.Column> _columnsSticker = new HashMap<String, TableInfo.Column>(5);
        _columnsSticker.put("stickerID", new TableInfo.Column("stickerID", "INTEGER", true, 1, null, 1));
        _columnsSticker.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsSticker.put("extension", new TableInfo.Column("extension", "TEXT", true, 0, null, 1));
        // The map stores the plain name group. The backquotes are needed only in the SQL text, not
        // in the column name.
        _columnsSticker.put("group", new TableInfo.Column("group", "TEXT", true, 0, null, 1));
        _columnsSticker.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSticker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSticker = new HashSet<TableInfo.Index>(1);
        // The unique name index is checked here. Losing it, for example through a rebuild that
        // skipped it, would fail validation.
        _indicesSticker.add(new TableInfo.Index("index_Sticker_name", true, Arrays.asList("name")));
        final TableInfo _infoSticker = new TableInfo("Sticker", _columnsSticker, _foreignKeysSticker, _indicesSticker);
        final TableInfo _existingSticker = TableInfo.read(_db, "Sticker");
        if (! _infoSticker.equals(_existingSticker)) {
          return new RoomOpenHelper.ValidationResult(false, "Sticker(de.weldetia.zennolin.room.encrypted.entities.Sticker_Room).\n"
                  + " Expected:\n" + _infoSticker + "\n"
                  + " Found:\n" + _existingSticker);
        }
        // MessageFileRef has two columns, and both are key parts, at positions 1 and 2.
        final HashMap<String, TableInfo.Column> _columnsMessageFileRef = new HashMap<String, TableInfo.Column>(2);
        _columnsMessageFileRef.put("messageID", new TableInfo.Column("messageID", "INTEGER", true, 1, null, 1));
        _columnsMessageFileRef.put("fileID", new TableInfo.Column("fileID", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageFileRef = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageFileRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageFileRef = new TableInfo("MessageFileRef", _columnsMessageFileRef, _foreignKeysMessageFileRef, _indicesMessageFileRef);
        final TableInfo _existingMessageFileRef = TableInfo.read(_db, "MessageFileRef");
        if (! _infoMessageFileRef.equals(_existingMessageFileRef)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageFileRef(de.weldetia.zennolin.room.encrypted.entities.MessageFileRef).\n"
                  + " Expected:\n" + _infoMessageFileRef + "\n"
                  + " Found:\n" + _existingMessageFileRef);
        }
        // BroadcastList has twenty-six columns, and three of them carry defaults that the
        // following entries must reproduce exactly.
        final HashMap<String, TableInfo.Column> _columnsBroadcastList = new HashMap<String, TableInfo.Column>(26);
        _columnsBroadcastList.put("broadcastID", new TableInfo.Column("broadcastID", "INTEGER", true, 1, null, 1));
        _columnsBroadcastList.put("uniqueIdentifier", new TableInfo.Column("uniqueIdentifier", "TEXT", false, 0, null, 1));
        _columnsBroadcastList.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsBroadcastList.put("userID", new TableInfo.Column("userID", "INTEGER", true, 0, null, 1));
        _columnsBroadcastList.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
        _columnsBroadcastList.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
        _columnsBroadcastList.put("isEncrypted", new TableInfo.Column("isEncrypted", "INTEGER", false, 0, null, 1));
        _columnsBroadcastList.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", false, 0, null, 1));
        _columnsBroadcastList.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsBroadcastList.put("memberIDs", new TableInfo.Column("memberIDs", "TEXT", false, 0, null, 1));
        _columnsBroadcastList.put("membersWithoutKeys", new TableInfo.Column("membersWithoutKeys", "TEXT", false, 0, null, 1));
        _columnsBroadcastList.put("membersWithoutKeysCount", new TableInfo.Column("membersWithoutKeysCount", "INTEGER", true, 0, null, 1));
        _columnsBroadcastList.put("muted", new TableInfo.Column("muted", "INTEGER", false, 0, null, 1));
        _columnsBroadcastList.put("lastAction", new TableInfo.Column("lastAction", "INTEGER", false, 0, null, 1));
        _columnsBroadcastList.put("lastMembersUpdate", new TableInfo.Column("lastMembersUpdate", "INTEGER", false, 0, null, 1));
        _columnsBroadcastList.put("serviceTimestamp", new TableInfo.Column("serviceTimestamp", "INTEGER", false, 0, null, 1));
        _columnsBroadcastList.put("keyRequested", new TableInfo.Column("keyRequested", "INTEGER", false, 0, null, 1));
        _columnsBroadcastList.put("isLiteObject", new TableInfo.Column("isLiteObject", "INTEGER", true, 0, null, 1));
        _columnsBroadcastList.put("encryptionKey", new TableInfo.Column("encryptionKey", "TEXT", false, 0, null, 1));
        _columnsBroadcastList.put("encryptionKeySignature", new TableInfo.Column("encryptionKeySignature", "TEXT", false, 0, null, 1));
        _columnsBroadcastList.put("signatureExpiry", new TableInfo.Column("signatureExpiry", "INTEGER", false, 0, null, 1));
        // Defaults are compared as the text SQLite reports, so the number -1 appears without
        // quotes.
        _columnsBroadcastList.put("encryptionKeySenderID", new TableInfo.Column("encryptionKeySenderID", "INTEGER", true, 0, "-1", 1));
        // 'unset' keeps its single quotes, because that is how the default is written in the
        // CREATE statement and how SQLite reports it.
        _columnsBroadcastList.put("encryptionKeySignatureStatus", new TableInfo.Column("encryptionKeySignatureStatus", "TEXT", true, 0, "'unset'", 1));
        _columnsBroadcastList.put("memberCount", new TableInfo.Column("memberCount", "INTEGER", true, 0, null, 1));
        _columnsBroadcastList.put("deletedMemberCount", new TableInfo.Column("deletedMemberCount", "INTEGER", true, 0, null, 1));
        // The default here is the SQL word NULL, passed as a string. A Java null in this position
        // would instead mean the column has no default.
        _columnsBroadcastList.put("cryptoProperties", new TableInfo.Column("cryptoProperties", "TEXT", false, 0, "NULL", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBroadcastList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBroadcastList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBroadcastList = new TableInfo("BroadcastList", _columnsBroadcastList, _foreignKeysBroadcastList, _indicesBroadcastList);
        final TableInfo _existingBroadcastList = TableInfo.read(_db, "BroadcastList");
        if (! _infoBroadcastList.equals(_existingBroadcastList)) {
          return new RoomOpenHelper.ValidationResult(false, "BroadcastList(de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room).\n"
                  + " Expected:\n" + _infoBroadcastList + "\n"
                  + " Found:\n" + _existingBroadcastList);
        }
        // UserAttributes uses key positions 1, 2 and 3 for companyID, companyUserAttributeID and
        // userID, in the same order as the CREATE clause.
        final HashMap<String, TableInfo.Column> _columnsUserAttributes = new HashMap<String, TableInfo.Column>(6);
        _columnsUserAttributes.put("companyID", new TableInfo.Column("companyID", "INTEGER", true, 1, null, 1));
        _columnsUserAttributes.put("companyUserAttributeID", new TableInfo.Column("companyUserAttributeID", "INTEGER", true, 2, null, 1));
        _columnsUserAttributes.put("userID", new TableInfo.Column("userID", "INTEGER", true, 3, null, 1));
        _columnsUserAttributes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsUserAttributes.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        _columnsUserAttributes.put("isVisible", new TableInfo.Column("isVisible", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserAttributes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserAttributes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserAttributes = new TableInfo("UserAttributes", _columnsUserAttributes, _foreignKeysUserAttributes, _indicesUserAttributes);
        final TableInfo _existingUserAttributes = TableInfo.read(_db, "UserAttributes");
        if (! _infoUserAttributes.equals(_existingUserAttributes)) {
          return new RoomOpenHelper.ValidationResult(false, "UserAttributes(de.weldetia.zennolin.users.db.UserAttribute_Room).\n"
                  + " Expected:\n" + _infoUserAttributes + "\n"
                  + " Found:\n" + _existingUserAttributes);
        }
        // UserPublicKey is keyed by userID then type. Only the two signature columns are expected
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsUserPublicKey = new HashMap<String, TableInfo.Column>(6);
        _columnsUserPublicKey.put("userID", new TableInfo.Column("userID", "INTEGER", true, 1, null, 1));
        _columnsUserPublicKey.put("type", new TableInfo.Column("type", "TEXT", true, 2, null, 1));
        _columnsUserPublicKey.put("publicKey", new TableInfo.Column("publicKey", "TEXT", true, 0, null, 1));
        _columnsUserPublicKey.put("keyFormat", new TableInfo.Column("keyFormat", "TEXT", true, 0, null, 1));
        _columnsUserPublicKey.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, 1));
        _columnsUserPublicKey.put("serverSignature", new TableInfo.Column("serverSignature", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPublicKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPublicKey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPublicKey = new TableInfo("UserPublicKey", _columnsUserPublicKey, _foreignKeysUserPublicKey, _indicesUserPublicKey);
        final TableInfo _existingUserPublicKey = TableInfo.read(_db, "UserPublicKey");
        if (! _infoUserPublicKey.equals(_existingUserPublicKey)) {
          return new RoomOpenHelper.ValidationResult(false, "UserPublicKey(de.weldetia.zennolin.users.db.UserPublicKey).\n"
                  + " Expected:\n" + _infoUserPublicKey + "\n"
                  + " Found:\n" + _existingUserPublicKey);
        }
        // VerifiedPublicKey has a single key column, userID, and only time is nullable.
        final HashMap<String, TableInfo.Column> _columnsVerifiedPublicKey = new HashMap<String, TableInfo.Column>(4);
        _columnsVerifiedPublicKey.put("userID", new TableInfo.Column("userID", "INTEGER", true, 1, null, 1));
        _columnsVerifiedPublicKey.put("keyFingerprint", new TableInfo.Column("keyFingerprint", "TEXT", true, 0, null, 1));
        _columnsVerifiedPublicKey.put("keySignature", new TableInfo.Column("keySignature", "TEXT", true, 0, null, 1));
        _columnsVerifiedPublicKey.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVerifiedPublicKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVerifiedPublicKey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVerifiedPublicKey = new TableInfo("VerifiedPublicKey", _columnsVerifiedPublicKey, _foreignKeysVerifiedPublicKey, _indicesVerifiedPublicKey);
        final TableInfo _existingVerifiedPublicKey = TableInfo.read(_db, "VerifiedPublicKey");
        if (! _infoVerifiedPublicKey.equals(_existingVerifiedPublicKey)) {
          return new RoomOpenHelper.ValidationResult(false, "VerifiedPublicKey(de.weldetia.zennolin.users.db.VerifiedPublicKey).\n"
                  + " Expected:\n" + _infoVerifiedPublicKey + "\n"
                  + " Found:\n" + _existingVerifiedPublicKey);
        }
        // deviceKey and sessionID are TEXT key parts at positions 1 and 2. mxUserIdentifier is the
        // one nullable column.
        final HashMap<String, TableInfo.Column> _columnsOlmSessions = new HashMap<String, TableInfo.Column>(5);
        _columnsOlmSessions.put("deviceKey", new TableInfo.Column("deviceKey", "TEXT", true, 1, null, 1));
        _columnsOlmSessions.put("sessionID", new TableInfo.Column("sessionID", "TEXT", true, 2, null, 1));
        _columnsOlmSessions.put("mxUserIdentifier", new TableInfo.Column("mxUserIdentifier", "TEXT", false, 0, null, 1));
        _columnsOlmSessions.put("pickled", new TableInfo.Column("pickled", "TEXT", true, 0, null, 1));
        _columnsOlmSessions.put("lastMessageTimeStamp", new TableInfo.Column("lastMessageTimeStamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOlmSessions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOlmSessions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOlmSessions = new TableInfo("OlmSessions", _columnsOlmSessions, _foreignKeysOlmSessions, _indicesOlmSessions);
        final TableInfo _existingOlmSessions = TableInfo.read(_db, "OlmSessions");
        if (! _infoOlmSessions.equals(_existingOlmSessions)) {
          return new RoomOpenHelper.ValidationResult(false, "OlmSessions(de.weldetia.zennolin.room.encrypted.entities.OlmSession_Room).\n"
                  + " Expected:\n" + _infoOlmSessions + "\n"
                  + " Found:\n" + _existingOlmSessions);
        }
        // The inbound sessions table has a two-part TEXT key, and senderKey is its only nullable
        // column.
        final HashMap<String, TableInfo.Column> _columnsMgInboundGroupSessions = new HashMap<String, TableInfo.Column>(5);
        _columnsMgInboundGroupSessions.put("mxRoomID", new TableInfo.Column("mxRoomID", "TEXT", true, 1, null, 1));
        _columnsMgInboundGroupSessions.put("sessionID", new TableInfo.Column("sessionID", "TEXT", true, 2, null, 1));
        _columnsMgInboundGroupSessions.put("pickled", new TableInfo.Column("pickled", "TEXT", true, 0, null, 1));
        _columnsMgInboundGroupSessions.put("senderKey", new TableInfo.Column("senderKey", "TEXT", false, 0, null, 1));
        _columnsMgInboundGroupSessions.put("sharedHistory", new TableInfo.Column("sharedHistory", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMgInboundGroupSessions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMgInboundGroupSessions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMgInboundGroupSessions = new TableInfo("MgInboundGroupSessions", _columnsMgInboundGroupSessions, _foreignKeysMgInboundGroupSessions, _indicesMgInboundGroupSessions);
        final TableInfo _existingMgInboundGroupSessions = TableInfo.read(_db, "MgInboundGroupSessions");
        if (! _infoMgInboundGroupSessions.equals(_existingMgInboundGroupSessions)) {
          return new RoomOpenHelper.ValidationResult(false, "MgInboundGroupSessions(de.weldetia.zennolin.room.encrypted.entities.MgInboundGroupSession).\n"
                  + " Expected:\n" + _infoMgInboundGroupSessions + "\n"
                  + " Found:\n" + _existingMgInboundGroupSessions);
        }
        final HashMap<String, TableInfo.Column> _columnsMgOutboundGroupSessions = new HashMap<String, TableInfo.Column>(6);
        _columnsMgOutboundGroupSessions.put("mxRoomID", new TableInfo.Column("mxRoomID", "TEXT", true, 1, null, 1));
        // sessionID has key position 0 here, unlike in MgInboundGroupSessions, because this table
        // is keyed on mxRoomID alone.
        _columnsMgOutboundGroupSessions.put("sessionID", new TableInfo.Column("sessionID", "TEXT", true, 0, null, 1));
        _columnsMgOutboundGroupSessions.put("pickled", new TableInfo.Column("pickled", "TEXT", true, 0, null, 1));
        _columnsMgOutboundGroupSessions.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsMgOutboundGroupSessions.put("sharedHistory", new TableInfo.Column("sharedHistory", "INTEGER", true, 0, null, 1));
        // The expected default for useCount is "0", matching DEFAULT 0 in the CREATE statement.
        _columnsMgOutboundGroupSessions.put("useCount", new TableInfo.Column("useCount", "INTEGER", true, 0, "0", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMgOutboundGroupSessions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMgOutboundGroupSessions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMgOutboundGroupSessions = new TableInfo("MgOutboundGroupSessions", _columnsMgOutboundGroupSessions, _foreignKeysMgOutboundGroupSessions, _indicesMgOutboundGroupSessions);
        final TableInfo _existingMgOutboundGroupSessions = TableInfo.read(_db, "MgOutboundGroupSessions");
        if (! _infoMgOutboundGroupSessions.equals(_existingMgOutboundGroupSessions)) {
          return new RoomOpenHelper.ValidationResult(false, "MgOutboundGroupSessions(de.weldetia.zennolin.room.encrypted.entities.MgOutboundGroupSession).\n"
                  + " Expected:\n" + _infoMgOutboundGroupSessions + "\n"
                  + " Found:\n" + _existingMgOutboundGroupSessions);
        }
        // MgSharedSessions places four TEXT columns at key positions 1 to 4. mxRoomID, scUserID,
        // algorithm and chainIndex lie outside the key.
        final HashMap<String, TableInfo.Column> _columnsMgSharedSessions = new HashMap<String, TableInfo.Column>(8);
        _columnsMgSharedSessions.put("sessionID", new TableInfo.Column("sessionID", "TEXT", true, 1, null, 1));
        _columnsMgSharedSessions.put("mxUserID", new TableInfo.Column("mxUserID", "TEXT", true, 2, null, 1));
        _columnsMgSharedSessions.put("mxDeviceID", new TableInfo.Column("mxDeviceID", "TEXT", true, 3, null, 1));
        _columnsMgSharedSessions.put("mxDeviceIdentityKey", new TableInfo.Column("mxDeviceIdentityKey", "TEXT", true, 4, null, 1));
        _columnsMgSharedSessions.put("mxRoomID", new TableInfo.Column("mxRoomID", "TEXT", true, 0, null, 1));
        _columnsMgSharedSessions.put("scUserID", new TableInfo.Column("scUserID", "INTEGER", false, 0, null, 1));
        _columnsMgSharedSessions.put("algorithm", new TableInfo.Column("algorithm", "TEXT", false, 0, null, 1));
        _columnsMgSharedSessions.put("chainIndex", new TableInfo.Column("chainIndex", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMgSharedSessions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMgSharedSessions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMgSharedSessions = new TableInfo("MgSharedSessions", _columnsMgSharedSessions, _foreignKeysMgSharedSessions, _indicesMgSharedSessions);
        final TableInfo _existingMgSharedSessions = TableInfo.read(_db, "MgSharedSessions");
        if (! _infoMgSharedSessions.equals(_existingMgSharedSessions)) {
          return new RoomOpenHelper.ValidationResult(false, "MgSharedSessions(de.weldetia.zennolin.room.encrypted.entities.MgSharedSession).\n"
                  + " Expected:\n" + _infoMgSharedSessions + "\n"
                  + " Found:\n" + _existingMgSharedSessions);
        }
        final HashMap<String, TableInfo.Column> _columnsFileEncryptionKeys = new HashMap<String, TableInfo.Column>(3);
        _columnsFileEncryptionKeys.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFileEncryptionKeys.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
        _columnsFileEncryptionKeys.put("fileID", new TableInfo.Column("fileID", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileEncryptionKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileEncryptionKeys = new HashSet<TableInfo.Index>(1);
        // This index is the only one built with an extra list that gives the ASC sort order for
        // fileID. The other three indices in the schema pass no order list.
        _indicesFileEncryptionKeys.add(new TableInfo.Index("index_FileEncryptionKeys_fileID", true, Arrays.asList("fileID"), Arrays.asList("ASC")));
        final TableInfo _infoFileEncryptionKeys = new TableInfo("FileEncryptionKeys", _columnsFileEncryptionKeys, _foreignKeysFileEncryptionKeys, _indicesFileEncryptionKeys);
        final TableInfo _existingFileEncryptionKeys = TableInfo.read(_db, "FileEncryptionKeys");
        if (! _infoFileEncryptionKeys.equals(_existingFileEncryptionKeys)) {
          // This is the last table checked. A failure here still means every earlier table
          // matched.
          return new RoomOpenHelper.ValidationResult(false, "FileEncryptionKeys(de.weldetia.zennolin.room.encrypted.entities.FileEncryptionKey_Room).\n"
                  + " Expected:\n" + _infoFileEncryptionKeys + "\n"
                  + " Found:\n" + _existingFileEncryptionKeys);
        }
        // This is reached only when all twenty-seven tables match. Any table created in the create
        // step needs a matching check here.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d7c718f0da08e525d99b4c26e2906c8b", "a425fe4b96051eff17838889d1add39b");
    // The configuration carries the builder's context, the file name and the callback above. A
    // null name would give a database that exists only in memory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // sqliteOpenHelperFactory comes from the builder and decides which SQLite implementation opens
    // the file. The callback works the same whichever one is chosen.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables the tracker watches; a query over a table missing from this list would not be
   * told about its changes. Both maps are empty because the schema has no full-text shadow tables
   * and no views.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the table names in the CREATE statements exactly, including case such
    // as Users against USERSTATUS.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "COMPANIES","EVENTS","GROUPS","ROLES","Users","USERSTATUS","COMPANYMAPS","INVITATIONS","CHANNELS","Conversations","DAYS_WITH_EVENTS","EventFilter","Files","FileShare","LocalFiles","ShareLink","Sticker","MessageFileRef","BroadcastList","UserAttributes","UserPublicKey","VerifiedPublicKey","OlmSessions","MgInboundGroupSessions","MgOutboundGroupSessions","MgSharedSessions","FileEncryptionKeys");
  }

  /**
   * Removes every row but keeps the tables, the indices and room_master_table, so the stored hash
   * still passes validation on the next open.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries,
    // because the deletes, checkpoint and VACUUM can take a long time.
    super.assertNotMainThread();
    // Opens the file for writing if it is not yet open, so the delegate's onOpen steps may run
    // here first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Calling the base class rather than _db directly lets RoomDatabase prepare its invalidation
      // tracker before the transaction begins.
      super.beginTransaction();
      // Foreign-key checks wait until commit. COMPANIES is emptied before USERSTATUS, which
      // briefly leaves status rows pointing at deleted companies; with the check deferred, only
      // the final state, where both tables are empty, is examined.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Each DELETE has no WHERE clause, so every row goes. The AUTOINCREMENT counters for Sticker
      // and FileEncryptionKeys are kept, so new rows continue from the old highest id.
      _db.execSQL("DELETE FROM `COMPANIES`");
      _db.execSQL("DELETE FROM `EVENTS`");
      _db.execSQL("DELETE FROM `GROUPS`");
      _db.execSQL("DELETE FROM `ROLES`");
      _db.execSQL("DELETE FROM `Users`");
      _db.execSQL("DELETE FROM `USERSTATUS`");
      _db.execSQL("DELETE FROM `COMPANYMAPS`");
      _db.execSQL("DELETE FROM `INVITATIONS`");
      _db.execSQL("DELETE FROM `CHANNELS`");
      _db.execSQL("DELETE FROM `Conversations`");
      _db.execSQL("DELETE FROM `DAYS_WITH_EVENTS`");
      _db.execSQL("DELETE FROM `EventFilter`");
      _db.execSQL("DELETE FROM `Files`");
      _db.execSQL("DELETE FROM `FileShare`");
      _db.execSQL("DELETE FROM `LocalFiles`");
      _db.execSQL("DELETE FROM `ShareLink`");
      _db.execSQL("DELETE FROM `Sticker`");
      _db.execSQL("DELETE FROM `MessageFileRef`");
      _db.execSQL("DELETE FROM `BroadcastList`");
      _db.execSQL("DELETE FROM `UserAttributes`");
      _db.execSQL("DELETE FROM `UserPublicKey`");
      _db.execSQL("DELETE FROM `VerifiedPublicKey`");
      _db.execSQL("DELETE FROM `OlmSessions`");
      _db.execSQL("DELETE FROM `MgInboundGroupSessions`");
      _db.execSQL("DELETE FROM `MgOutboundGroupSessions`");
      _db.execSQL("DELETE FROM `MgSharedSessions`");
      _db.execSQL("DELETE FROM `FileEncryptionKeys`");
      // This is reached only if every DELETE succeeded. After an exception, endTransaction rolls
      // all of them back, so the tables are never left partly cleared.
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends in both outcomes before the checkpoint and VACUUM run, so those two
      // steps happen whether or not the rows were deleted.
      super.endTransaction();
      // A FULL checkpoint copies pages from the write-ahead log back into the main file. The
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already had one open, the
      // transaction above was nested in it, inTransaction stays true, and VACUUM is skipped.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file, giving back the space that the deleted rows used.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps DAO interfaces to the converter classes their implementations report through static
   * methods. RoomDatabase reads this map while it initialises to match converter instances
   * supplied to the builder with the DAOs that need them.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each value is a list of classes, which may be empty for a DAO that needs no converters. The
    // key is the DAO interface, not its implementation class.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CompanyDao.class, CompanyDao_Impl.emptyClassList());
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupDao.class, GroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RoleDao.class, RoleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserStatusDao.class, UserStatusDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CompanyMapDao.class, CompanyMapDao_Impl.getEmptyClassList());
    _typeConvertersMap.put(InvitationDao.class, InvitationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChannelDao.class, ChannelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConversationDao.class, ConversationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaysWithEventsDao.class, DaysWithEventsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventFilterDao.class, EventFilterDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FileDao.class, FileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FileShareDao.class, FileShareDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ShareLinkDao.class, ShareLinkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StickerDao.class, StickerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalFileDao.class, LocalFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageFileRefDao.class, MessageFileRefDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BroadcastListDao.class, BroadcastListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserAttributeDao.class, UserAttributeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VerifiedPublicKeyDao.class, VerifiedPublicKeyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OlmSessionDao.class, OlmSessionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MgOutboundGroupSessionDao.class, MgOutboundGroupSessionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MgSharedSessionDao.class, MgSharedSessionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FileEncryptionKeyDao.class, FileEncryptionKeyDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Creates the DAO lazily with double-checked locking. After the first call, the volatile read
   * alone returns the cached instance, without taking a lock.
   */
  @Override
  public ChannelDao channelDao() {
    if (_channelDao != null) {
      return _channelDao;
    } else {
      // The lock is this database object, which every DAO getter shares. Two threads asking for
      // different DAOs for the first time therefore also wait for each other.
      synchronized(this) {
        // Checking again under the lock means that if two threads both saw null, the second finds
        // the instance the first one built and does not create another.
        if(_channelDao == null) {
          // The implementation is built with this database object, so each database instance gets
          // its own ChannelDao_Impl.
          _channelDao = new ChannelDao_Impl(this);
        }
        // Returning from inside the lock hands back the value set under it, never a null read
        // before another thread finished.
        return _channelDao;
      }
    }
  }

  /**
   * Uses the same lock-free fast path and locked re-check as channelDao. _companyDao is written
   * only here.
   */
  @Override
  public CompanyDao companyDao() {
    if (_companyDao != null) {
      return _companyDao;
    } else {
      synchronized(this) {
        if(_companyDao == null) {
          _companyDao = new CompanyDao_Impl(this);
        }
        return _companyDao;
      }
    }
  }

  /**
   * Builds ConversationDao_Impl at most once per database object. Later calls return the cached
   * field without synchronising.
   */
  @Override
  public ConversationDao conversationDao() {
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  /**
   * Several threads making their first call at once still get a single DaysWithEventsDao_Impl,
   * because creation happens only after the null re-check under the shared lock.
   */
  @Override
  public DaysWithEventsDao daysWithEventsDao() {
    if (_daysWithEventsDao != null) {
      return _daysWithEventsDao;
    } else {
      synchronized(this) {
        if(_daysWithEventsDao == null) {
          _daysWithEventsDao = new DaysWithEventsDao_Impl(this);
        }
        return _daysWithEventsDao;
      }
    }
  }

  /**
   * Once the first call has succeeded, the field stays set for the life of this object, so every
   * caller shares one EventDao_Impl.
   */
  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  /**
   * The synchronized block runs only while _eventFilterDao is still null. After that, the volatile
   * read is the whole cost of the call.
   */
  @Override
  public EventFilterDao eventFilterDao() {
    if (_eventFilterDao != null) {
      return _eventFilterDao;
    } else {
      synchronized(this) {
        if(_eventFilterDao == null) {
          _eventFilterDao = new EventFilterDao_Impl(this);
        }
        return _eventFilterDao;
      }
    }
  }

  /**
   * If the FileDao_Impl constructor throws, the field stays null and the next call tries to build
   * it again under the lock.
   */
  @Override
  public FileDao fileDao() {
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        if(_fileDao == null) {
          _fileDao = new FileDao_Impl(this);
        }
        return _fileDao;
      }
    }
  }

  /**
   * Returns the single FileShareDao_Impl for this database, building it on the first call by the
   * usual double-checked steps.
   */
  @Override
  public FileShareDao fileShareDao() {
    if (_fileShareDao != null) {
      return _fileShareDao;
    } else {
      synchronized(this) {
        if(_fileShareDao == null) {
          _fileShareDao = new FileShareDao_Impl(this);
        }
        return _fileShareDao;
      }
    }
  }

  /**
   * Gives the same guarantee as the other getters: at most one InvitationDao_Impl per database
   * object, visible to all threads through the volatile field.
   */
  @Override
  public InvitationDao invitationDao() {
    if (_invitationDao != null) {
      return _invitationDao;
    } else {
      synchronized(this) {
        if(_invitationDao == null) {
          _invitationDao = new InvitationDao_Impl(this);
        }
        return _invitationDao;
      }
    }
  }

  /**
   * Reads and writes the field localFileDao. The steps match the other getters exactly.
   */
  @Override
  public LocalFileDao localFileDao() {
    if (localFileDao != null) {
      return localFileDao;
    } else {
      synchronized(this) {
        if(localFileDao == null) {
          localFileDao = new LocalFileDao_Impl(this);
        }
        return localFileDao;
      }
    }
  }

  /**
   * Lazily creates MessageFileRefDao_Impl with the same null check, lock and re-check.
   */
  @Override
  public MessageFileRefDao messageFileRefDao() {
    if (messageFileRefDao != null) {
      return messageFileRefDao;
    } else {
      synchronized(this) {
        if(messageFileRefDao == null) {
          messageFileRefDao = new MessageFileRefDao_Impl(this);
        }
        return messageFileRefDao;
      }
    }
  }

  /**
   * The first caller builds ShareLinkDao_Impl under the database lock, and every later caller gets
   * that instance.
   */
  @Override
  public ShareLinkDao shareLinkDao() {
    if (_shareLinkDao != null) {
      return _shareLinkDao;
    } else {
      synchronized(this) {
        if(_shareLinkDao == null) {
          _shareLinkDao = new ShareLinkDao_Impl(this);
        }
        return _shareLinkDao;
      }
    }
  }

  /**
   * Same pattern again. _stickerDao is set once and then only read.
   */
  @Override
  public StickerDao stickerDao() {
    if (_stickerDao != null) {
      return _stickerDao;
    } else {
      synchronized(this) {
        if(_stickerDao == null) {
          _stickerDao = new StickerDao_Impl(this);
        }
        return _stickerDao;
      }
    }
  }

  /**
   * Builds a UserDao_Impl from the users package with this database object, so it shares the
   * connection, the transactions and the lock with the encrypted-package DAOs.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Builds CompanyMapDao_Impl on first use. A thread that loses the race takes the instance that
   * the winner stored.
   */
  @Override
  public CompanyMapDao companyMapDao() {
    if (_companyMapDao != null) {
      return _companyMapDao;
    } else {
      synchronized(this) {
        if(_companyMapDao == null) {
          _companyMapDao = new CompanyMapDao_Impl(this);
        }
        return _companyMapDao;
      }
    }
  }

  /**
   * GroupDao comes from the users package too, but it is cached and locked here exactly like the
   * others.
   */
  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  /**
   * Returns the shared RoleDao_Impl, creating it only when the volatile field is still null under
   * the lock.
   */
  @Override
  public RoleDao roleDao() {
    if (_roleDao != null) {
      return _roleDao;
    } else {
      synchronized(this) {
        if(_roleDao == null) {
          _roleDao = new RoleDao_Impl(this);
        }
        return _roleDao;
      }
    }
  }

  /**
   * Lazily creates UserStatusDao_Impl, using the same lock as every other getter in this class.
   */
  @Override
  public UserStatusDao userStatusDao() {
    if (_userStatusDao != null) {
      return _userStatusDao;
    } else {
      synchronized(this) {
        if(_userStatusDao == null) {
          _userStatusDao = new UserStatusDao_Impl(this);
        }
        return _userStatusDao;
      }
    }
  }

  /**
   * Builds BroadcastListDao_Impl once. Each later call is a single volatile read.
   */
  @Override
  public BroadcastListDao broadcastListDao() {
    if (_broadcastListDao != null) {
      return _broadcastListDao;
    } else {
      synchronized(this) {
        if(_broadcastListDao == null) {
          _broadcastListDao = new BroadcastListDao_Impl(this);
        }
        return _broadcastListDao;
      }
    }
  }

  /**
   * Caches UserAttributeDao_Impl in _userAttributeDao after its first construction under the lock.
   */
  @Override
  public UserAttributeDao userAttributeDao() {
    if (_userAttributeDao != null) {
      return _userAttributeDao;
    } else {
      synchronized(this) {
        if(_userAttributeDao == null) {
          _userAttributeDao = new UserAttributeDao_Impl(this);
        }
        return _userAttributeDao;
      }
    }
  }

  /**
   * Returns one UserPublicKeyDao_Impl per database object, built on the first call.
   */
  @Override
  public UserPublicKeyDao userPublicKeyDao() {
    if (_userPublicKeyDao != null) {
      return _userPublicKeyDao;
    } else {
      synchronized(this) {
        if(_userPublicKeyDao == null) {
          _userPublicKeyDao = new UserPublicKeyDao_Impl(this);
        }
        return _userPublicKeyDao;
      }
    }
  }

  /**
   * Lazily creates VerifiedPublicKeyDao_Impl, re-checking the field under the lock before
   * constructing it.
   */
  @Override
  public VerifiedPublicKeyDao verifiedPublicKeyDao() {
    if (_verifiedPublicKeyDao != null) {
      return _verifiedPublicKeyDao;
    } else {
      synchronized(this) {
        if(_verifiedPublicKeyDao == null) {
          _verifiedPublicKeyDao = new VerifiedPublicKeyDao_Impl(this);
        }
        return _verifiedPublicKeyDao;
      }
    }
  }

  /**
   * Builds OlmSessionDao_Impl on first use and caches it in the volatile _olmSessionDao.
   */
  @Override
  public OlmSessionDao olmSessionDao() {
    if (_olmSessionDao != null) {
      return _olmSessionDao;
    } else {
      synchronized(this) {
        if(_olmSessionDao == null) {
          _olmSessionDao = new OlmSessionDao_Impl(this);
        }
        return _olmSessionDao;
      }
    }
  }

  /**
   * The method and field names drop the Mg prefix, but the object built and cached is
   * MgInboundGroupSessionDao_Impl.
   */
  @Override
  public MgInboundGroupSessionDao inboundGroupSessionDao() {
    if (_inboundGroupSessionDao != null) {
      return _inboundGroupSessionDao;
    } else {
      synchronized(this) {
        if(_inboundGroupSessionDao == null) {
          _inboundGroupSessionDao = new MgInboundGroupSessionDao_Impl(this);
        }
        return _inboundGroupSessionDao;
      }
    }
  }

  /**
   * Builds MgOutboundGroupSessionDao_Impl into _outboundGroupSessionDao with the same locked
   * re-check.
   */
  @Override
  public MgOutboundGroupSessionDao outboundGroupSessionDao() {
    if (_outboundGroupSessionDao != null) {
      return _outboundGroupSessionDao;
    } else {
      synchronized(this) {
        if(_outboundGroupSessionDao == null) {
          _outboundGroupSessionDao = new MgOutboundGroupSessionDao_Impl(this);
        }
        return _outboundGroupSessionDao;
      }
    }
  }

  /**
   * Returns the single MgSharedSessionDao_Impl, caching it in _sharedSessionDao after the first
   * call.
   */
  @Override
  public MgSharedSessionDao sharedSessionDao() {
    if (_sharedSessionDao != null) {
      return _sharedSessionDao;
    } else {
      synchronized(this) {
        if(_sharedSessionDao == null) {
          _sharedSessionDao = new MgSharedSessionDao_Impl(this);
        }
        return _sharedSessionDao;
      }
    }
  }

  /**
   * Builds FileEncryptionKeyDao_Impl once and returns the cached instance on every later call.
   */
  @Override
  public FileEncryptionKeyDao fileEncryptionKeyDao() {
    if (_fileEncryptionKeyDao != null) {
      return _fileEncryptionKeyDao;
    } else {
      synchronized(this) {
        if(_fileEncryptionKeyDao == null) {
          _fileEncryptionKeyDao = new FileEncryptionKeyDao_Impl(this);
        }
        return _fileEncryptionKeyDao;
      }
    }
  }
}
