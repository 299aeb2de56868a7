/*
 * Stores and reads broadcast-list rows in the BroadcastList table through Room. On the way in,
 * each BroadcastList_Room becomes 26 bound statement arguments; on the way out, each cursor row
 * becomes one BroadcastList_Room. The constructor builds the reusable write paths once:
 * insert-or-replace, insert-or-ignore, key-based delete and update adapters, an insert-then-update
 * upsert adapter, and two shared delete statements. All of them share one RoomConverters instance
 * for dates, ID lists, keys, signature status and crypto properties. Blocking methods open a
 * transaction on the caller's thread, while Continuation-taking methods pass a Callable to
 * CoroutinesRoom.execute and open the transaction inside it. Read methods return Flows that re-run
 * a pre-bound query whenever BroadcastList changes.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus;
import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.room.encrypted.entities.BroadcastList_Room;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.channel.CryptoProperties;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room BroadcastListDao implementation
 */
public final class BroadcastListDao_Impl implements BroadcastListDao {
    /**
     * Database that every adapter, shared statement, transaction and Flow in this class runs
     * against. All write methods begin and end their transactions on it, and the read Flows
     * register their table observers with it.
     */
    private final RoomDatabase database;

    /**
     * Backs every plain insert entry point: insertList, insertArray, insertVarargs, both
     * insertCollection overloads and insert. Its REPLACE conflict rule means a row already holding
     * the same broadcastID is removed and the new object takes its place, with all 26 columns
     * overwritten.
     */
    private final EntityInsertionAdapter<BroadcastList_Room> insertOrReplaceAdapter;

    /**
     * One converter instance shared by all five binders and all four row readers, so a value
     * written through one path is read back through the matching to-method. Field initializers run
     * before the constructor body, so it is set before any adapter's bind can run.
     */
    private final RoomConverters converters = new RoomConverters();

    /**
     * Used only by insertIgnoreArray and insertIgnoreCollection. Rows whose broadcastID already
     * exists are skipped silently and keep their stored values. Nothing reports which entities
     * were dropped.
     */
    private final EntityInsertionAdapter<BroadcastList_Room> insertOrIgnoreAdapter;

    /**
     * Deletes by broadcastID alone, so only the key of each passed object matters. The other 25
     * fields may hold anything, including stale data, and the matching row is still removed.
     */
    private final EntityDeletionOrUpdateAdapter<BroadcastList_Room> deleteAdapter;

    /**
     * Shared by updateArray, updateVarargs, updateList, update and both updateCollection
     * overloads. It rewrites every column of an existing row and never creates one, so updating an
     * object whose broadcastID is absent changes nothing.
     */
    private final EntityDeletionOrUpdateAdapter<BroadcastList_Room> updateAdapter;

    /**
     * A single compiled DELETE-by-id statement kept for reuse. Each use must acquire it and then
     * release it, so that a later call can take the same compiled statement again.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Reusable statement that empties the whole table; it is acquired and released the same way as
     * deleteByIdStatement.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Pairs a plain INSERT with a plain UPDATE so that upserts keep an existing row in place
     * instead of deleting it first, which is the difference from insertOrReplaceAdapter.
     */
    private final EntityUpsertionAdapter<BroadcastList_Room> upsertAdapter;

    /**
     * Wires every adapter and shared statement to the given database. The SQL text is only handed
     * over here; Room compiles each statement the first time an adapter or shared statement is
     * acquired, so constructing this class does not touch the database file.
     */
    public BroadcastListDao_Impl(RoomDatabase database) {
        this.database = database;
        // REPLACE adapter. For an existing broadcastID, SQLite deletes the old row and inserts the
        // new one, so a field left null on the object becomes NULL in the row. No stored value is
        // merged in.
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<BroadcastList_Room>(database) {
            // The column list fixes placeholder positions 1 to 26, and the bind method below must
            // fill exactly those positions in this order. Reordering one without the other shifts
            // every later value into the wrong column.
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `BroadcastList` (`broadcastID`,`uniqueIdentifier`,`name`,`userID`,`created`,`unread`,`isEncrypted`,`isFavorite`,`image`,`memberIDs`,`membersWithoutKeys`,`membersWithoutKeysCount`,`muted`,`lastAction`,`lastMembersUpdate`,`serviceTimestamp`,`keyRequested`,`isLiteObject`,`encryptionKey`,`encryptionKeySignature`,`signatureExpiry`,`encryptionKeySenderID`,`encryptionKeySignatureStatus`,`memberCount`,`deletedMemberCount`,`cryptoProperties`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Maps the object onto placeholders 1 to 26 in the same order as the column list. The
            // same sequence is repeated in the insert-or-ignore, update, upsert-insert and
            // upsert-update binders, so a schema change has to touch all five binders and their
            // SQL strings together.
            @Override
            public void bind(SupportSQLiteStatement statement, BroadcastList_Room room) {
                // broadcastID is the key used by every delete and update WHERE clause in this
                // class. It is bound unconditionally, so the object always supplies a numeric id;
                // a null entity in the batch throws here, and the surrounding transaction rolls
                // back.
                statement.bindLong(1, room.getId());
                // Nullable text columns branch between bindNull and bindString because the Android
                // bindString rejects a null argument. uniqueIdentifier, name, image and
                // encryptionKeySignature all follow this pattern.
                if (room.getUniqueIdentifier() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, room.getUniqueIdentifier());
                }
                if (room.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, room.getName());
                }
                // userID, like unread and the count columns further down, is bound without a null
                // branch, so these columns always receive a number from the object.
                statement.bindLong(4, room.getUserID());
                // Dates go through fromAPIDate into a nullable Long. A null result stores SQL
                // NULL, and the readers turn that back into a null before calling toAPIDate. The
                // same route is used for muted, lastAction, lastMembersUpdate, serviceTimestamp,
                // keyRequested and signatureExpiry.
                Long _tmp;
                _tmp = converters.fromAPIDate(room.getCreated());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                statement.bindLong(6, room.getUnread());
                // isEncrypted and isFavorite pass through fromBoolean and are bound directly as a
                // number, with no NULL branch. The readers reverse this by narrowing the stored
                // value to a byte and calling toBoolean.
                statement.bindLong(7, converters.fromBoolean(room.isEncrypted()));
                statement.bindLong(8, converters.fromBoolean(room.isFavorite()));
                if (room.getImage() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, room.getImage());
                }
                // The member ID list is flattened into a single text column by joinLongs. When the
                // converter returns null the column becomes NULL, and the readers pass that null
                // straight to splitLongs.
                final String _tmp_3;
                _tmp_3 = converters.joinLongs(room.getMemberIDs());
                if (_tmp_3 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_3);
                }
                // membersWithoutKeys is stored with the same joinLongs conversion as memberIDs. It
                // is independent of membersWithoutKeysCount, which is bound on its own and never
                // recomputed from the list here.
                final String _tmp_4;
                _tmp_4 = converters.joinLongs(room.getMembersWithoutKeys());
                if (_tmp_4 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp_4);
                }
                // The count is written as given by the object. Nothing in this class checks it
                // against the size of the stored membersWithoutKeys list.
                statement.bindLong(12, room.getMembersWithoutKeysCount());
                Long _tmp_5;
                _tmp_5 = converters.fromAPIDate(room.getMuted());
                if (_tmp_5 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, _tmp_5);
                }
                Long _tmp_6;
                _tmp_6 = converters.fromAPIDate(room.getLastAction());
                if (_tmp_6 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, _tmp_6);
                }
                Long _tmp_7;
                _tmp_7 = converters.fromAPIDate(room.getLastMembersUpdate());
                if (_tmp_7 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, _tmp_7);
                }
                Long _tmp_8;
                _tmp_8 = converters.fromAPIDate(room.getServiceTimestamp());
                if (_tmp_8 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, _tmp_8);
                }
                Long _tmp_9;
                _tmp_9 = converters.fromAPIDate(room.getKeyRequested());
                if (_tmp_9 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, _tmp_9);
                }
                // isLiteObject bypasses the converters: true is bound as 1 and false as 0. The
                // readers treat any nonzero value as true, so a stored 1 reads back as true and a
                // stored 0 as false.
                final int _tmp_10;
                _tmp_10 = (room.isLiteObject()) ? 1 : 0;
                statement.bindLong(18, _tmp_10);
                // The encryption key object is serialized to text by fromChatEncryptionKey. A null
                // result is stored as NULL, and toChatEncryptionKey receives that null on the way
                // back.
                final String _tmp_11;
                _tmp_11 = converters.fromChatEncryptionKey(room.getEncryptionKey());
                if (_tmp_11 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, _tmp_11);
                }
                if (room.getEncryptionKeySignature() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, room.getEncryptionKeySignature());
                }
                // signatureExpiry is converted like the other dates; a null expiry stores NULL and
                // reads back as whatever toAPIDate returns for null.
                Long _tmp_12;
                _tmp_12 = converters.fromAPIDate(room.getSignatureExpiry());
                if (_tmp_12 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, _tmp_12);
                }
                // encryptionKeySenderID is bound as a plain number with no NULL branch, unlike the
                // signature text and status around it.
                statement.bindLong(22, room.getEncryptionKeySenderID());
                // The signature status enum-like value is stored as text from fromSignatureStatus
                // and rebuilt by toSignatureStatus in every reader.
                final String _tmp_13;
                _tmp_13 = converters.fromSignatureStatus(room.getEncryptionKeySignatureStatus());
                if (_tmp_13 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp_13);
                }
                // memberCount and deletedMemberCount occupy placeholders 24 and 25 and are stored
                // exactly as the object reports them.
                statement.bindLong(24, room.getMemberCount());
                statement.bindLong(25, room.getDeletedMemberCount());
                // cryptoProperties is the last of the 26 columns. Its text form comes from
                // fromCryptoProperties and is the only value at position 26.
                final String _tmp_14;
                _tmp_14 = converters.fromCryptoProperties(room.getCryptoProperties());
                if (_tmp_14 == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, _tmp_14);
                }
            }
        };
        // IGNORE adapter. When a row with the same broadcastID already exists, SQLite skips the
        // new row and leaves the stored one untouched. For example, inserting two objects with id
        // 7 into an empty table keeps the first and drops the second.
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<BroadcastList_Room>(database) {
            // Differs from the REPLACE query only in its conflict clause. The column list and
            // placeholder count of 26 must stay aligned with the bind method just below.
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `BroadcastList` (`broadcastID`,`uniqueIdentifier`,`name`,`userID`,`created`,`unread`,`isEncrypted`,`isFavorite`,`image`,`memberIDs`,`membersWithoutKeys`,`membersWithoutKeysCount`,`muted`,`lastAction`,`lastMembersUpdate`,`serviceTimestamp`,`keyRequested`,`isLiteObject`,`encryptionKey`,`encryptionKeySignature`,`signatureExpiry`,`encryptionKeySenderID`,`encryptionKeySignatureStatus`,`memberCount`,`deletedMemberCount`,`cryptoProperties`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds the same 26 positions in the same order as the REPLACE binder, so a column
            // added or moved there must be mirrored here.
            @Override
            public void bind(SupportSQLiteStatement statement, BroadcastList_Room room) {
                // Because conflicts are ignored rather than replaced, this id decides whether the
                // rest of the bound values are stored at all.
                statement.bindLong(1, room.getId());
                if (room.getUniqueIdentifier() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, room.getUniqueIdentifier());
                }
                if (room.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, room.getName());
                }
                statement.bindLong(4, room.getUserID());
                Long _tmp;
                // Dates in this binder take the same fromAPIDate route, with NULL for a null
                // result, so a row inserted here reads back identically to one written by the
                // REPLACE path.
                _tmp = converters.fromAPIDate(room.getCreated());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                statement.bindLong(6, room.getUnread());
                statement.bindLong(7, converters.fromBoolean(room.isEncrypted()));
                statement.bindLong(8, converters.fromBoolean(room.isFavorite()));
                if (room.getImage() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, room.getImage());
                }
                final String _tmp_3;
                // The same joinLongs encoding is used here as in the other binders, so splitLongs
                // can read rows from any insert path.
                _tmp_3 = converters.joinLongs(room.getMemberIDs());
                if (_tmp_3 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = converters.joinLongs(room.getMembersWithoutKeys());
                if (_tmp_4 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp_4);
                }
                statement.bindLong(12, room.getMembersWithoutKeysCount());
                Long _tmp_5;
                _tmp_5 = converters.fromAPIDate(room.getMuted());
                if (_tmp_5 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, _tmp_5);
                }
                Long _tmp_6;
                _tmp_6 = converters.fromAPIDate(room.getLastAction());
                if (_tmp_6 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, _tmp_6);
                }
                Long _tmp_7;
                _tmp_7 = converters.fromAPIDate(room.getLastMembersUpdate());
                if (_tmp_7 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, _tmp_7);
                }
                Long _tmp_8;
                _tmp_8 = converters.fromAPIDate(room.getServiceTimestamp());
                if (_tmp_8 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, _tmp_8);
                }
                Long _tmp_9;
                _tmp_9 = converters.fromAPIDate(room.getKeyRequested());
                if (_tmp_9 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, _tmp_9);
                }
                final int _tmp_10;
                // isLiteObject is again encoded inline as 1 or 0 and not through RoomConverters.
                _tmp_10 = (room.isLiteObject()) ? 1 : 0;
                statement.bindLong(18, _tmp_10);
                final String _tmp_11;
                // Same text serialization of the encryption key as in the REPLACE binder.
                _tmp_11 = converters.fromChatEncryptionKey(room.getEncryptionKey());
                if (_tmp_11 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, _tmp_11);
                }
                if (room.getEncryptionKeySignature() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, room.getEncryptionKeySignature());
                }
                Long _tmp_12;
                _tmp_12 = converters.fromAPIDate(room.getSignatureExpiry());
                if (_tmp_12 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, _tmp_12);
                }
                statement.bindLong(22, room.getEncryptionKeySenderID());
                final String _tmp_13;
                _tmp_13 = converters.fromSignatureStatus(room.getEncryptionKeySignatureStatus());
                if (_tmp_13 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp_13);
                }
                statement.bindLong(24, room.getMemberCount());
                // deletedMemberCount at 25 and cryptoProperties at 26 close the binding; every
                // placeholder has been filled once.
                statement.bindLong(25, room.getDeletedMemberCount());
                final String _tmp_14;
                _tmp_14 = converters.fromCryptoProperties(room.getCryptoProperties());
                if (_tmp_14 == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, _tmp_14);
                }
            }
        };
        // Key-only deletion. Room runs this statement once per entity and adds up the affected
        // rows. An entity whose broadcastID has no row contributes 0 and causes no error.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<BroadcastList_Room>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `BroadcastList` WHERE `broadcastID` = ?";
            }

            // Only placeholder 1 exists, so only the id is read from each object. A null entity in
            // the batch still throws here and rolls back the whole transaction.
            @Override
            public void bind(SupportSQLiteStatement statement, BroadcastList_Room room) {
                statement.bindLong(1, room.getId());
            }
        };
        // ABORT update keyed on broadcastID. If a new value breaks a table constraint, SQLite
        // aborts this statement and undoes its changes, and the resulting exception leaves the
        // caller's transaction uncommitted.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<BroadcastList_Room>(database) {
            // The SET list has 26 placeholders and the WHERE clause adds a 27th. The bind method
            // fills all 27, with the id appearing twice.
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `BroadcastList` SET `broadcastID` = ?,`uniqueIdentifier` = ?,`name` = ?,`userID` = ?,`created` = ?,`unread` = ?,`isEncrypted` = ?,`isFavorite` = ?,`image` = ?,`memberIDs` = ?,`membersWithoutKeys` = ?,`membersWithoutKeysCount` = ?,`muted` = ?,`lastAction` = ?,`lastMembersUpdate` = ?,`serviceTimestamp` = ?,`keyRequested` = ?,`isLiteObject` = ?,`encryptionKey` = ?,`encryptionKeySignature` = ?,`signatureExpiry` = ?,`encryptionKeySenderID` = ?,`encryptionKeySignatureStatus` = ?,`memberCount` = ?,`deletedMemberCount` = ?,`cryptoProperties` = ? WHERE `broadcastID` = ?";
            }

            // The first 26 positions mirror the insert binders so the SET values land in the right
            // columns; position 27 selects the row.
            @Override
            public void bind(SupportSQLiteStatement statement, BroadcastList_Room room) {
                // The id is written into the SET clause as well. Since position 27 matches on that
                // same id, the key is rewritten to its current value, and this path cannot move a
                // row to a new broadcastID.
                statement.bindLong(1, room.getId());
                if (room.getUniqueIdentifier() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, room.getUniqueIdentifier());
                }
                if (room.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, room.getName());
                }
                statement.bindLong(4, room.getUserID());
                Long _tmp;
                _tmp = converters.fromAPIDate(room.getCreated());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                statement.bindLong(6, room.getUnread());
                statement.bindLong(7, converters.fromBoolean(room.isEncrypted()));
                statement.bindLong(8, converters.fromBoolean(room.isFavorite()));
                if (room.getImage() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, room.getImage());
                }
                final String _tmp_3;
                _tmp_3 = converters.joinLongs(room.getMemberIDs());
                if (_tmp_3 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = converters.joinLongs(room.getMembersWithoutKeys());
                if (_tmp_4 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp_4);
                }
                statement.bindLong(12, room.getMembersWithoutKeysCount());
                Long _tmp_5;
                _tmp_5 = converters.fromAPIDate(room.getMuted());
                if (_tmp_5 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, _tmp_5);
                }
                Long _tmp_6;
                _tmp_6 = converters.fromAPIDate(room.getLastAction());
                if (_tmp_6 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, _tmp_6);
                }
                Long _tmp_7;
                _tmp_7 = converters.fromAPIDate(room.getLastMembersUpdate());
                if (_tmp_7 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, _tmp_7);
                }
                Long _tmp_8;
                _tmp_8 = converters.fromAPIDate(room.getServiceTimestamp());
                if (_tmp_8 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, _tmp_8);
                }
                Long _tmp_9;
                _tmp_9 = converters.fromAPIDate(room.getKeyRequested());
                if (_tmp_9 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, _tmp_9);
                }
                final int _tmp_10;
                _tmp_10 = (room.isLiteObject()) ? 1 : 0;
                statement.bindLong(18, _tmp_10);
                final String _tmp_11;
                _tmp_11 = converters.fromChatEncryptionKey(room.getEncryptionKey());
                if (_tmp_11 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, _tmp_11);
                }
                if (room.getEncryptionKeySignature() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, room.getEncryptionKeySignature());
                }
                Long _tmp_12;
                _tmp_12 = converters.fromAPIDate(room.getSignatureExpiry());
                if (_tmp_12 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, _tmp_12);
                }
                statement.bindLong(22, room.getEncryptionKeySenderID());
                final String _tmp_13;
                _tmp_13 = converters.fromSignatureStatus(room.getEncryptionKeySignatureStatus());
                if (_tmp_13 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp_13);
                }
                statement.bindLong(24, room.getMemberCount());
                statement.bindLong(25, room.getDeletedMemberCount());
                final String _tmp_14;
                _tmp_14 = converters.fromCryptoProperties(room.getCryptoProperties());
                if (_tmp_14 == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, _tmp_14);
                }
                // The WHERE key comes from the same getter as position 1. For an object with id
                // 42, the statement becomes SET broadcastID = 42, ... WHERE broadcastID = 42, and
                // it matches nothing if row 42 is absent.
                statement.bindLong(27, room.getId());
            }
        };
        // Raw-id counterpart of deleteAdapter. It takes a bare long instead of an entity, and its
        // compiled form is reused across calls through acquire and release.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM BroadcastList WHERE broadcastID = ?";
                return _query;
            }
        };
        // Has no placeholders, so nothing is bound before execution; running it removes every row
        // of the table.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM BroadcastList";
                return _query;
            }
        };
        // Room's upsertion adapter first tries the INSERT below. When that throws a
        // unique-constraint conflict, it runs the UPDATE below for the same entity, so an existing
        // row is changed in place rather than deleted and re-inserted.
        this.upsertAdapter = new EntityUpsertionAdapter<BroadcastList_Room>(
                new EntityInsertionAdapter<BroadcastList_Room>(database) {
                    // Uses a plain INSERT with the default ABORT behavior so that a duplicate key
                    // surfaces as an exception. That exception is what triggers the update branch;
                    // an IGNORE or REPLACE clause here would stop the update from ever running.
                    @Override
                    public String createQuery() {
                        return "INSERT INTO `BroadcastList` (`broadcastID`,`uniqueIdentifier`,`name`,`userID`,`created`,`unread`,`isEncrypted`,`isFavorite`,`image`,`memberIDs`,`membersWithoutKeys`,`membersWithoutKeysCount`,`muted`,`lastAction`,`lastMembersUpdate`,`serviceTimestamp`,`keyRequested`,`isLiteObject`,`encryptionKey`,`encryptionKeySignature`,`signatureExpiry`,`encryptionKeySenderID`,`encryptionKeySignatureStatus`,`memberCount`,`deletedMemberCount`,`cryptoProperties`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    }

                    // Same 26-position binding as the other insert binders, so a row created
                    // through an upsert is indistinguishable from one created by
                    // insertOrReplaceAdapter.
                    @Override
                    public void bind(SupportSQLiteStatement statement,
                                     BroadcastList_Room room) {
                        // This id both decides whether the insert collides and later selects the
                        // row for the fallback UPDATE.
                        statement.bindLong(1, room.getId());
                        if (room.getUniqueIdentifier() == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindString(2, room.getUniqueIdentifier());
                        }
                        if (room.getName() == null) {
                            statement.bindNull(3);
                        } else {
                            statement.bindString(3, room.getName());
                        }
                        statement.bindLong(4, room.getUserID());
                        Long _tmp;
                        _tmp = converters.fromAPIDate(room.getCreated());
                        if (_tmp == null) {
                            statement.bindNull(5);
                        } else {
                            statement.bindLong(5, _tmp);
                        }
                        statement.bindLong(6, room.getUnread());
                        statement.bindLong(7, converters.fromBoolean(room.isEncrypted()));
                        statement.bindLong(8, converters.fromBoolean(room.isFavorite()));
                        if (room.getImage() == null) {
                            statement.bindNull(9);
                        } else {
                            statement.bindString(9, room.getImage());
                        }
                        final String _tmp_3;
                        // Member ID lists are joined to text the same way here, so upserted rows
                        // stay readable by splitLongs.
                        _tmp_3 = converters.joinLongs(room.getMemberIDs());
                        if (_tmp_3 == null) {
                            statement.bindNull(10);
                        } else {
                            statement.bindString(10, _tmp_3);
                        }
                        final String _tmp_4;
                        _tmp_4 = converters.joinLongs(room.getMembersWithoutKeys());
                        if (_tmp_4 == null) {
                            statement.bindNull(11);
                        } else {
                            statement.bindString(11, _tmp_4);
                        }
                        statement.bindLong(12, room.getMembersWithoutKeysCount());
                        Long _tmp_5;
                        _tmp_5 = converters.fromAPIDate(room.getMuted());
                        if (_tmp_5 == null) {
                            statement.bindNull(13);
                        } else {
                            statement.bindLong(13, _tmp_5);
                        }
                        Long _tmp_6;
                        _tmp_6 = converters.fromAPIDate(room.getLastAction());
                        if (_tmp_6 == null) {
                            statement.bindNull(14);
                        } else {
                            statement.bindLong(14, _tmp_6);
                        }
                        Long _tmp_7;
                        _tmp_7 = converters.fromAPIDate(room.getLastMembersUpdate());
                        if (_tmp_7 == null) {
                            statement.bindNull(15);
                        } else {
                            statement.bindLong(15, _tmp_7);
                        }
                        Long _tmp_8;
                        _tmp_8 = converters.fromAPIDate(room.getServiceTimestamp());
                        if (_tmp_8 == null) {
                            statement.bindNull(16);
                        } else {
                            statement.bindLong(16, _tmp_8);
                        }
                        Long _tmp_9;
                        _tmp_9 = converters.fromAPIDate(room.getKeyRequested());
                        if (_tmp_9 == null) {
                            statement.bindNull(17);
                        } else {
                            statement.bindLong(17, _tmp_9);
                        }
                        final int _tmp_10;
                        // Inline 1 or 0 encoding again; it must match the != 0 test used by the
                        // readers.
                        _tmp_10 = (room.isLiteObject()) ? 1 : 0;
                        statement.bindLong(18, _tmp_10);
                        final String _tmp_11;
                        _tmp_11 = converters.fromChatEncryptionKey(room.getEncryptionKey());
                        if (_tmp_11 == null) {
                            statement.bindNull(19);
                        } else {
                            statement.bindString(19, _tmp_11);
                        }
                        if (room.getEncryptionKeySignature() == null) {
                            statement.bindNull(20);
                        } else {
                            statement.bindString(20, room.getEncryptionKeySignature());
                        }
                        Long _tmp_12;
                        _tmp_12 = converters.fromAPIDate(room.getSignatureExpiry());
                        if (_tmp_12 == null) {
                            statement.bindNull(21);
                        } else {
                            statement.bindLong(21, _tmp_12);
                        }
                        statement.bindLong(22, room.getEncryptionKeySenderID());
                        final String _tmp_13;
                        _tmp_13 = converters.fromSignatureStatus(room.getEncryptionKeySignatureStatus());
                        if (_tmp_13 == null) {
                            statement.bindNull(23);
                        } else {
                            statement.bindString(23, _tmp_13);
                        }
                        statement.bindLong(24, room.getMemberCount());
                        statement.bindLong(25, room.getDeletedMemberCount());
                        final String _tmp_14;
                        _tmp_14 = converters.fromCryptoProperties(room.getCryptoProperties());
                        if (_tmp_14 == null) {
                            statement.bindNull(26);
                        } else {
                            statement.bindString(26, _tmp_14);
                        }
                    }
                }, new EntityDeletionOrUpdateAdapter<BroadcastList_Room>(database) {
                    // The fallback UPDATE has no conflict clause of its own. It runs only after
                    // the insert above has collided on a unique constraint.
                    @Override
                    public String createQuery() {
                        return "UPDATE `BroadcastList` SET `broadcastID` = ?,`uniqueIdentifier` = ?,`name` = ?,`userID` = ?,`created` = ?,`unread` = ?,`isEncrypted` = ?,`isFavorite` = ?,`image` = ?,`memberIDs` = ?,`membersWithoutKeys` = ?,`membersWithoutKeysCount` = ?,`muted` = ?,`lastAction` = ?,`lastMembersUpdate` = ?,`serviceTimestamp` = ?,`keyRequested` = ?,`isLiteObject` = ?,`encryptionKey` = ?,`encryptionKeySignature` = ?,`signatureExpiry` = ?,`encryptionKeySenderID` = ?,`encryptionKeySignatureStatus` = ?,`memberCount` = ?,`deletedMemberCount` = ?,`cryptoProperties` = ? WHERE `broadcastID` = ?";
                    }

                    // Binds the 26 SET values, then the key again at 27, in the same layout as
                    // updateAdapter's binder.
                    @Override
                    public void bind(SupportSQLiteStatement statement,
                                     BroadcastList_Room room) {
                        // The key is re-bound into the SET clause, so the upsert never changes
                        // which broadcastID a row has.
                        statement.bindLong(1, room.getId());
                        if (room.getUniqueIdentifier() == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindString(2, room.getUniqueIdentifier());
                        }
                        if (room.getName() == null) {
                            statement.bindNull(3);
                        } else {
                            statement.bindString(3, room.getName());
                        }
                        statement.bindLong(4, room.getUserID());
                        Long _tmp;
                        _tmp = converters.fromAPIDate(room.getCreated());
                        if (_tmp == null) {
                            statement.bindNull(5);
                        } else {
                            statement.bindLong(5, _tmp);
                        }
                        statement.bindLong(6, room.getUnread());
                        statement.bindLong(7, converters.fromBoolean(room.isEncrypted()));
                        statement.bindLong(8, converters.fromBoolean(room.isFavorite()));
                        if (room.getImage() == null) {
                            statement.bindNull(9);
                        } else {
                            statement.bindString(9, room.getImage());
                        }
                        final String _tmp_3;
                        _tmp_3 = converters.joinLongs(room.getMemberIDs());
                        if (_tmp_3 == null) {
                            statement.bindNull(10);
                        } else {
                            statement.bindString(10, _tmp_3);
                        }
                        final String _tmp_4;
                        _tmp_4 = converters.joinLongs(room.getMembersWithoutKeys());
                        if (_tmp_4 == null) {
                            statement.bindNull(11);
                        } else {
                            statement.bindString(11, _tmp_4);
                        }
                        statement.bindLong(12, room.getMembersWithoutKeysCount());
                        Long _tmp_5;
                        _tmp_5 = converters.fromAPIDate(room.getMuted());
                        if (_tmp_5 == null) {
                            statement.bindNull(13);
                        } else {
                            statement.bindLong(13, _tmp_5);
                        }
                        Long _tmp_6;
                        _tmp_6 = converters.fromAPIDate(room.getLastAction());
                        if (_tmp_6 == null) {
                            statement.bindNull(14);
                        } else {
                            statement.bindLong(14, _tmp_6);
                        }
                        Long _tmp_7;
                        _tmp_7 = converters.fromAPIDate(room.getLastMembersUpdate());
                        if (_tmp_7 == null) {
                            statement.bindNull(15);
                        } else {
                            statement.bindLong(15, _tmp_7);
                        }
                        Long _tmp_8;
                        _tmp_8 = converters.fromAPIDate(room.getServiceTimestamp());
                        if (_tmp_8 == null) {
                            statement.bindNull(16);
                        } else {
                            statement.bindLong(16, _tmp_8);
                        }
                        Long _tmp_9;
                        _tmp_9 = converters.fromAPIDate(room.getKeyRequested());
                        if (_tmp_9 == null) {
                            statement.bindNull(17);
                        } else {
                            statement.bindLong(17, _tmp_9);
                        }
                        final int _tmp_10;
                        _tmp_10 = (room.isLiteObject()) ? 1 : 0;
                        statement.bindLong(18, _tmp_10);
                        final String _tmp_11;
                        _tmp_11 = converters.fromChatEncryptionKey(room.getEncryptionKey());
                        if (_tmp_11 == null) {
                            statement.bindNull(19);
                        } else {
                            statement.bindString(19, _tmp_11);
                        }
                        if (room.getEncryptionKeySignature() == null) {
                            statement.bindNull(20);
                        } else {
                            statement.bindString(20, room.getEncryptionKeySignature());
                        }
                        Long _tmp_12;
                        _tmp_12 = converters.fromAPIDate(room.getSignatureExpiry());
                        if (_tmp_12 == null) {
                            statement.bindNull(21);
                        } else {
                            statement.bindLong(21, _tmp_12);
                        }
                        statement.bindLong(22, room.getEncryptionKeySenderID());
                        final String _tmp_13;
                        _tmp_13 = converters.fromSignatureStatus(room.getEncryptionKeySignatureStatus());
                        if (_tmp_13 == null) {
                            statement.bindNull(23);
                        } else {
                            statement.bindString(23, _tmp_13);
                        }
                        statement.bindLong(24, room.getMemberCount());
                        statement.bindLong(25, room.getDeletedMemberCount());
                        final String _tmp_14;
                        _tmp_14 = converters.fromCryptoProperties(room.getCryptoProperties());
                        if (_tmp_14 == null) {
                            statement.bindNull(26);
                        } else {
                            statement.bindString(26, _tmp_14);
                        }
                        // Position 27 is the WHERE key. With id 42 already present, the insert
                        // fails and this UPDATE rewrites row 42 with all 26 new values.
                        statement.bindLong(27, room.getId());
                    }
                });
    }

    /**
     * Reports no converter classes that the database must be handed from outside. This class
     * creates its RoomConverters instance itself in the converters field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    /**
     * Blocking REPLACE insert of a collection, run on the caller's thread. Either all rows are
     * written or none: if the third of five entities throws, the first two are rolled back because
     * setTransactionSuccessful is never reached.
     */
    @Override
    public void insertList(Collection<? extends BroadcastList_Room> rooms) {
        // Room throws here if a blocking call is made from a coroutine context that inherited a
        // suspending transaction but is not on that transaction's thread, since the write could
        // not join that transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertOrReplaceAdapter.insert(rooms);
            // Marks the transaction for commit only after every entity has been inserted.
            // endTransaction in the finally block then commits, or rolls back if an exception
            // skipped this line.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Suspend form of the entity delete. The Object return is Kotlin's suspend convention: either
     * Unit or the suspension marker. Passing true makes CoroutinesRoom.execute run the Callable on
     * the current transaction's dispatcher, or on Room's transaction dispatcher if no transaction
     * is active.
     */
    @Override
    public Object deleteArray(final BroadcastList_Room[] rooms, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The dispatcher choice does not open a transaction by itself, so the Callable
                // opens one here. Then all deletions in the array commit or roll back together.
                database.beginTransaction();
                try {
                    // Runs the key-only DELETE once per array element. IDs with no matching row
                    // are skipped without error, and an empty array commits an empty transaction.
                    deleteAdapter.handleMultiple(rooms);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspend insert that keeps existing rows. Elements whose broadcastID is already stored, or
     * that repeat an earlier id in the same array, are skipped rather than failing the call.
     */
    @Override
    public Object insertIgnoreArray(final BroadcastList_Room[] rooms,
                                    final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Each element is inserted in array order inside the one transaction, so for
                    // repeated ids the first occurrence is the one kept.
                    insertOrIgnoreAdapter.insert(rooms);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspend REPLACE insert of an array. For repeated ids within one array the last element wins,
     * because each later insert replaces the row the earlier one created.
     */
    @Override
    public Object insertArray(final BroadcastList_Room[] rooms, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertOrReplaceAdapter.insert(rooms);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Blocking varargs counterpart of insertArray. It runs on the caller's thread with the same
     * all-or-nothing transaction.
     */
    @Override
    public void insertVarargs(BroadcastList_Room... rooms) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertOrReplaceAdapter.insert(rooms);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Suspend upsert of a collection. New ids are inserted and existing ids are updated in place,
     * all inside one transaction, so a failure on any element undoes the inserts and updates
     * already made.
     */
    @Override
    public Object upsertCollection(final Collection<? extends BroadcastList_Room> rooms,
                                   final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Processes the elements in the collection's iteration order; with repeated
                    // ids, the later element's values are the ones left in the row.
                    upsertAdapter.upsert(rooms);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspend update of an array. Only rows that already exist change; elements without a stored
     * row are skipped and counted as zero affected rows.
     */
    @Override
    public Object updateArray(final BroadcastList_Room[] rooms, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Runs the 27-parameter UPDATE once per element within the transaction opened
                    // just above.
                    updateAdapter.handleMultiple(rooms);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns a Flow for one id. The query is acquired from Room's pool and bound here, when the
     * method is called, not when the Flow is collected. Every emission re-runs this same bound
     * statement, so the id is fixed for the Flow's lifetime.
     */
    @Override
    public Flow<BroadcastList_Room> findBroadcastById(final long broadcastId) {
        final String _sql = "SELECT * FROM BroadcastList WHERE broadcastID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, broadcastId);
        // Passing false keeps the query off the transaction dispatcher. Room re-runs the Callable
        // on first collection and again whenever BroadcastList is invalidated, including writes to
        // rows with other ids, so identical results can be emitted repeatedly.
        return CoroutinesRoom.createFlow(database, false, new String[]{"BroadcastList"}, new Callable<BroadcastList_Room>() {
            @Override
            public BroadcastList_Room call() throws Exception {
                // The query is run without copying the cursor and without a cancellation signal;
                // the cursor is closed in the finally block whether or not mapping succeeds.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name on each run. A missing column throws
                    // here, before any row is read, for example when the table lacks one of the 26
                    // expected columns.
                    final int _cursorIndexOfBroadcastID = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastID");
                    final int _cursorIndexOfUniqueIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueIdentifier");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
                    final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
                    final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfMemberIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIDs");
                    final int _cursorIndexOfMembersWithoutKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeys");
                    final int _cursorIndexOfMembersWithoutKeysCount = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeysCount");
                    final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
                    final int _cursorIndexOfLastAction = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAction");
                    final int _cursorIndexOfLastMembersUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMembersUpdate");
                    final int _cursorIndexOfServiceTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceTimestamp");
                    final int _cursorIndexOfKeyRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "keyRequested");
                    final int _cursorIndexOfIsLiteObject = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiteObject");
                    final int _cursorIndexOfEncryptionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKey");
                    final int _cursorIndexOfEncryptionKeySignature = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKeySignature");
                    final int _cursorIndexOfSignatureExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureExpiry");
                    final int _cursorIndexOfEncryptionKeySenderID = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKeySenderID");
                    final int _cursorIndexOfEncryptionKeySignatureStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKeySignatureStatus");
                    final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
                    final int _cursorIndexOfDeletedMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMemberCount");
                    final int _cursorIndexOfCryptoProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "cryptoProperties");
                    final BroadcastList_Room _result;
                    // At most one row can match because the query filters on the broadcastID key.
                    // moveToFirst returning false means no such row, and the Callable then yields
                    // null.
                    if (_cursor.moveToFirst()) {
                        final long _tmpBroadcastID;
                        // Non-null numeric columns are read directly with getLong or getInt;
                        // nullable ones are checked with isNull first, because getLong cannot
                        // return null.
                        _tmpBroadcastID = _cursor.getLong(_cursorIndexOfBroadcastID);
                        final String _tmpUniqueIdentifier;
                        if (_cursor.isNull(_cursorIndexOfUniqueIdentifier)) {
                            _tmpUniqueIdentifier = null;
                        } else {
                            _tmpUniqueIdentifier = _cursor.getString(_cursorIndexOfUniqueIdentifier);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final long _tmpUserID;
                        _tmpUserID = _cursor.getLong(_cursorIndexOfUserID);
                        final APIDate _tmpCreated;
                        final Long _tmp;
                        // A NULL creation date becomes a null Long, and toAPIDate decides what
                        // object, if any, represents it. The same pattern applies to each date
                        // column below.
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        _tmpCreated = converters.toAPIDate(_tmp);
                        final int _tmpUnread;
                        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                        final Boolean _tmpIsEncrypted;
                        final byte _tmp_1;
                        // Reverses the write path: the stored flag is read as a short, narrowed to
                        // a byte and handed to toBoolean, the counterpart of fromBoolean.
                        _tmp_1 = (byte) _cursor.getShort(_cursorIndexOfIsEncrypted);
                        _tmpIsEncrypted = converters.toBoolean(_tmp_1);
                        final Boolean _tmpIsFavorite;
                        final byte _tmp_2;
                        _tmp_2 = (byte) _cursor.getShort(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = converters.toBoolean(_tmp_2);
                        final String _tmpImage;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmpImage = null;
                        } else {
                            _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        }
                        // A NULL memberIDs column passes null into splitLongs. Whatever splitLongs
                        // returns for null becomes the object's member list.
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMemberIDs)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfMemberIDs);
                        }
                        final List<Long> _tmpMemberIDs;
                        _tmpMemberIDs = converters.splitLongs(_tmp_3);
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfMembersWithoutKeys)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfMembersWithoutKeys);
                        }
                        final List<Long> _tmpMembersWithoutKeys;
                        _tmpMembersWithoutKeys = converters.splitLongs(_tmp_4);
                        final long _tmpMembersWithoutKeysCount;
                        _tmpMembersWithoutKeysCount = _cursor.getLong(_cursorIndexOfMembersWithoutKeysCount);
                        final APIDate _tmpMuted;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfMuted)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfMuted);
                        }
                        _tmpMuted = converters.toAPIDate(_tmp_5);
                        final APIDate _tmpLastAction;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfLastAction)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLastAction);
                        }
                        _tmpLastAction = converters.toAPIDate(_tmp_6);
                        final APIDate _tmpLastMembersUpdate;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfLastMembersUpdate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfLastMembersUpdate);
                        }
                        _tmpLastMembersUpdate = converters.toAPIDate(_tmp_7);
                        final APIDate _tmpServiceTimestamp;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfServiceTimestamp)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfServiceTimestamp);
                        }
                        _tmpServiceTimestamp = converters.toAPIDate(_tmp_8);
                        final APIDate _tmpKeyRequested;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfKeyRequested)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfKeyRequested);
                        }
                        _tmpKeyRequested = converters.toAPIDate(_tmp_9);
                        final boolean _tmpIsLiteObject;
                        final int _tmp_10;
                        // Any nonzero value counts as true. Writers only store 1 or 0, so true
                        // round-trips as 1 and false as 0.
                        _tmp_10 = _cursor.getInt(_cursorIndexOfIsLiteObject);
                        _tmpIsLiteObject = _tmp_10 != 0;
                        final ChatEncryptionKey _tmpEncryptionKey;
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKey)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfEncryptionKey);
                        }
                        // A NULL key column gives toChatEncryptionKey a null to convert, mirroring
                        // the write path, where a null converter result was stored as NULL.
                        _tmpEncryptionKey = converters.toChatEncryptionKey(_tmp_11);
                        final String _tmpEncryptionKeySignature;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeySignature)) {
                            _tmpEncryptionKeySignature = null;
                        } else {
                            _tmpEncryptionKeySignature = _cursor.getString(_cursorIndexOfEncryptionKeySignature);
                        }
                        final APIDate _tmpSignatureExpiry;
                        final Long _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfSignatureExpiry)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getLong(_cursorIndexOfSignatureExpiry);
                        }
                        _tmpSignatureExpiry = converters.toAPIDate(_tmp_12);
                        final long _tmpEncryptionKeySenderID;
                        _tmpEncryptionKeySenderID = _cursor.getLong(_cursorIndexOfEncryptionKeySenderID);
                        final ChatAccessSignatureStatus _tmpEncryptionKeySignatureStatus;
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeySignatureStatus)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfEncryptionKeySignatureStatus);
                        }
                        // Signature status text, or null, is turned back into a
                        // ChatAccessSignatureStatus by the converter.
                        _tmpEncryptionKeySignatureStatus = converters.toSignatureStatus(_tmp_13);
                        final long _tmpMemberCount;
                        _tmpMemberCount = _cursor.getLong(_cursorIndexOfMemberCount);
                        final long _tmpDeletedMemberCount;
                        _tmpDeletedMemberCount = _cursor.getLong(_cursorIndexOfDeletedMemberCount);
                        final CryptoProperties _tmpCryptoProperties;
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfCryptoProperties)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfCryptoProperties);
                        }
                        _tmpCryptoProperties = converters.toCryptoProperties(_tmp_14);
                        // The constructor is positional and follows column order. Two adjacent
                        // String or long arguments swapped here would still compile but would
                        // silently cross the fields, so this call must track the column list.
                        _result = new BroadcastList_Room(_tmpBroadcastID, _tmpUniqueIdentifier, _tmpName, _tmpUserID, _tmpCreated, _tmpUnread, _tmpIsEncrypted, _tmpIsFavorite, _tmpImage, _tmpMemberIDs, _tmpMembersWithoutKeys, _tmpMembersWithoutKeysCount, _tmpMuted, _tmpLastAction, _tmpLastMembersUpdate, _tmpServiceTimestamp, _tmpKeyRequested, _tmpIsLiteObject, _tmpEncryptionKey, _tmpEncryptionKeySignature, _tmpSignatureExpiry, _tmpEncryptionKeySenderID, _tmpEncryptionKeySignatureStatus, _tmpMemberCount, _tmpDeletedMemberCount, _tmpCryptoProperties);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the pooled query to Room only when the Callable is garbage collected. The
            // bound statement therefore stays reserved for as long as the Flow that owns it is
            // reachable.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking varargs update on the caller's thread. It uses the same ABORT update as
     * updateArray, and the whole batch commits or rolls back as one.
     */
    @Override
    public void updateVarargs(BroadcastList_Room... rooms) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handleMultiple(rooms);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Suspend upsert of an array, with the same insert-then-update behavior and single transaction
     * as upsertCollection.
     */
    @Override
    public Object upsertArray(final BroadcastList_Room[] rooms, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    upsertAdapter.upsert(rooms);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Builds the IN list per call. Ids {4, 9} give "IN (?,?)" with 4 bound at position 1 and 9 at
     * position 2. An empty array gives "IN ()", which SQLite accepts and which matches nothing, so
     * the Flow emits empty lists.
     */
    @Override
    public Flow<List<BroadcastList_Room>> findBroadcastsByIds(long... broadcastIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM BroadcastList WHERE broadcastID IN (");
        final int _inputSize = broadcastIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One placeholder per id and no other arguments, so the argument count equals the array
        // length.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Placeholders are numbered from 1 in array order. Repeating an id adds a placeholder, but
        // a matching row is still returned only once.
        for (long _item : broadcastIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Like the single-row Flows, this one is re-queried on every BroadcastList invalidation,
        // with the ids frozen at the values bound above.
        return CoroutinesRoom.createFlow(database, false, new String[]{"BroadcastList"}, new Callable<List<BroadcastList_Room>>() {
            @Override
            public List<BroadcastList_Room> call() throws Exception {
                // The same cursor handling as the single-row reader: one query per emission, with
                // the cursor closed in finally.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfBroadcastID = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastID");
                    final int _cursorIndexOfUniqueIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueIdentifier");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
                    final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
                    final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfMemberIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIDs");
                    final int _cursorIndexOfMembersWithoutKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeys");
                    final int _cursorIndexOfMembersWithoutKeysCount = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeysCount");
                    final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
                    final int _cursorIndexOfLastAction = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAction");
                    final int _cursorIndexOfLastMembersUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMembersUpdate");
                    final int _cursorIndexOfServiceTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceTimestamp");
                    final int _cursorIndexOfKeyRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "keyRequested");
                    final int _cursorIndexOfIsLiteObject = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiteObject");
                    final int _cursorIndexOfEncryptionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKey");
                    final int _cursorIndexOfEncryptionKeySignature = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKeySignature");
                    final int _cursorIndexOfSignatureExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureExpiry");
                    final int _cursorIndexOfEncryptionKeySenderID = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKeySenderID");
                    final int _cursorIndexOfEncryptionKeySignatureStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKeySignatureStatus");
                    final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
                    final int _cursorIndexOfDeletedMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMemberCount");
                    final int _cursorIndexOfCryptoProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "cryptoProperties");
                    // The list is sized to the cursor's row count. The query has no ORDER BY, so
                    // the order of the result is whatever SQLite produces, not the order of the
                    // requested ids.
                    final List<BroadcastList_Room> _result = new ArrayList<BroadcastList_Room>(_cursor.getCount());
                    // moveToNext starts before the first row, so the loop body runs once per row
                    // and not at all for an empty result.
                    while (_cursor.moveToNext()) {
                        final BroadcastList_Room _item_1;
                        final long _tmpBroadcastID;
                        _tmpBroadcastID = _cursor.getLong(_cursorIndexOfBroadcastID);
                        final String _tmpUniqueIdentifier;
                        if (_cursor.isNull(_cursorIndexOfUniqueIdentifier)) {
                            _tmpUniqueIdentifier = null;
                        } else {
                            _tmpUniqueIdentifier = _cursor.getString(_cursorIndexOfUniqueIdentifier);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final long _tmpUserID;
                        _tmpUserID = _cursor.getLong(_cursorIndexOfUserID);
                        final APIDate _tmpCreated;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        _tmpCreated = converters.toAPIDate(_tmp);
                        final int _tmpUnread;
                        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                        final Boolean _tmpIsEncrypted;
                        final byte _tmp_1;
                        // Both boolean-like columns go through the byte narrowing and toBoolean
                        // here, exactly as in the single-row reader.
                        _tmp_1 = (byte) _cursor.getShort(_cursorIndexOfIsEncrypted);
                        _tmpIsEncrypted = converters.toBoolean(_tmp_1);
                        final Boolean _tmpIsFavorite;
                        final byte _tmp_2;
                        _tmp_2 = (byte) _cursor.getShort(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = converters.toBoolean(_tmp_2);
                        final String _tmpImage;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmpImage = null;
                        } else {
                            _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        }
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMemberIDs)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfMemberIDs);
                        }
                        final List<Long> _tmpMemberIDs;
                        // Each row's joined ID text is split back into a List<Long> independently
                        // of the other rows.
                        _tmpMemberIDs = converters.splitLongs(_tmp_3);
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfMembersWithoutKeys)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfMembersWithoutKeys);
                        }
                        final List<Long> _tmpMembersWithoutKeys;
                        _tmpMembersWithoutKeys = converters.splitLongs(_tmp_4);
                        final long _tmpMembersWithoutKeysCount;
                        _tmpMembersWithoutKeysCount = _cursor.getLong(_cursorIndexOfMembersWithoutKeysCount);
                        final APIDate _tmpMuted;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfMuted)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfMuted);
                        }
                        _tmpMuted = converters.toAPIDate(_tmp_5);
                        final APIDate _tmpLastAction;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfLastAction)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLastAction);
                        }
                        _tmpLastAction = converters.toAPIDate(_tmp_6);
                        final APIDate _tmpLastMembersUpdate;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfLastMembersUpdate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfLastMembersUpdate);
                        }
                        _tmpLastMembersUpdate = converters.toAPIDate(_tmp_7);
                        final APIDate _tmpServiceTimestamp;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfServiceTimestamp)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfServiceTimestamp);
                        }
                        _tmpServiceTimestamp = converters.toAPIDate(_tmp_8);
                        final APIDate _tmpKeyRequested;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfKeyRequested)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfKeyRequested);
                        }
                        _tmpKeyRequested = converters.toAPIDate(_tmp_9);
                        final boolean _tmpIsLiteObject;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfIsLiteObject);
                        // The nonzero test for isLiteObject must stay in step with the 1 or 0
                        // written by every binder.
                        _tmpIsLiteObject = _tmp_10 != 0;
                        final ChatEncryptionKey _tmpEncryptionKey;
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKey)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfEncryptionKey);
                        }
                        _tmpEncryptionKey = converters.toChatEncryptionKey(_tmp_11);
                        final String _tmpEncryptionKeySignature;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeySignature)) {
                            _tmpEncryptionKeySignature = null;
                        } else {
                            _tmpEncryptionKeySignature = _cursor.getString(_cursorIndexOfEncryptionKeySignature);
                        }
                        final APIDate _tmpSignatureExpiry;
                        final Long _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfSignatureExpiry)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getLong(_cursorIndexOfSignatureExpiry);
                        }
                        _tmpSignatureExpiry = converters.toAPIDate(_tmp_12);
                        final long _tmpEncryptionKeySenderID;
                        _tmpEncryptionKeySenderID = _cursor.getLong(_cursorIndexOfEncryptionKeySenderID);
                        final ChatAccessSignatureStatus _tmpEncryptionKeySignatureStatus;
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeySignatureStatus)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfEncryptionKeySignatureStatus);
                        }
                        _tmpEncryptionKeySignatureStatus = converters.toSignatureStatus(_tmp_13);
                        final long _tmpMemberCount;
                        _tmpMemberCount = _cursor.getLong(_cursorIndexOfMemberCount);
                        final long _tmpDeletedMemberCount;
                        _tmpDeletedMemberCount = _cursor.getLong(_cursorIndexOfDeletedMemberCount);
                        final CryptoProperties _tmpCryptoProperties;
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfCryptoProperties)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfCryptoProperties);
                        }
                        _tmpCryptoProperties = converters.toCryptoProperties(_tmp_14);
                        // Same positional constructor call as in findBroadcastById; each row
                        // yields a fresh object that is added to the result list.
                        _item_1 = new BroadcastList_Room(_tmpBroadcastID, _tmpUniqueIdentifier, _tmpName, _tmpUserID, _tmpCreated, _tmpUnread, _tmpIsEncrypted, _tmpIsFavorite, _tmpImage, _tmpMemberIDs, _tmpMembersWithoutKeys, _tmpMembersWithoutKeysCount, _tmpMuted, _tmpLastAction, _tmpLastMembersUpdate, _tmpServiceTimestamp, _tmpKeyRequested, _tmpIsLiteObject, _tmpEncryptionKey, _tmpEncryptionKeySignature, _tmpSignatureExpiry, _tmpEncryptionKeySenderID, _tmpEncryptionKeySignatureStatus, _tmpMemberCount, _tmpDeletedMemberCount, _tmpCryptoProperties);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled query once this Callable is collected, as in the other Flow
            // readers.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Whole-table Flow with no arguments. Each invalidation of BroadcastList re-reads every row,
     * so the cost of an emission grows with the table size.
     */
    @Override
    public Flow<List<BroadcastList_Room>> getAllBroadcasts() {
        final String _sql = "SELECT * FROM BroadcastList";
        // Zero bound arguments; the pooled query is acquired once here and reused by every
        // emission.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"BroadcastList"}, new Callable<List<BroadcastList_Room>>() {
            @Override
            public List<BroadcastList_Room> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfBroadcastID = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastID");
                    final int _cursorIndexOfUniqueIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueIdentifier");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
                    final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
                    final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfMemberIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIDs");
                    final int _cursorIndexOfMembersWithoutKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeys");
                    final int _cursorIndexOfMembersWithoutKeysCount = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeysCount");
                    final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
                    final int _cursorIndexOfLastAction = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAction");
                    final int _cursorIndexOfLastMembersUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMembersUpdate");
                    final int _cursorIndexOfServiceTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceTimestamp");
                    final int _cursorIndexOfKeyRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "keyRequested");
                    final int _cursorIndexOfIsLiteObject = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiteObject");
                    final int _cursorIndexOfEncryptionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKey");
                    final int _cursorIndexOfEncryptionKeySignature = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKeySignature");
                    final int _cursorIndexOfSignatureExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureExpiry");
                    final int _cursorIndexOfEncryptionKeySenderID = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKeySenderID");
                    final int _cursorIndexOfEncryptionKeySignatureStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKeySignatureStatus");
                    final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
                    final int _cursorIndexOfDeletedMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMemberCount");
                    final int _cursorIndexOfCryptoProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "cryptoProperties");
                    // Pre-sized to the row count; with no ORDER BY, the list order is not defined
                    // by this query.
                    final List<BroadcastList_Room> _result = new ArrayList<BroadcastList_Room>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BroadcastList_Room _item;
                        final long _tmpBroadcastID;
                        _tmpBroadcastID = _cursor.getLong(_cursorIndexOfBroadcastID);
                        final String _tmpUniqueIdentifier;
                        if (_cursor.isNull(_cursorIndexOfUniqueIdentifier)) {
                            _tmpUniqueIdentifier = null;
                        } else {
                            _tmpUniqueIdentifier = _cursor.getString(_cursorIndexOfUniqueIdentifier);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final long _tmpUserID;
                        _tmpUserID = _cursor.getLong(_cursorIndexOfUserID);
                        final APIDate _tmpCreated;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        _tmpCreated = converters.toAPIDate(_tmp);
                        final int _tmpUnread;
                        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                        final Boolean _tmpIsEncrypted;
                        final byte _tmp_1;
                        // Flags are read back through toBoolean after narrowing, matching how
                        // fromBoolean wrote them.
                        _tmp_1 = (byte) _cursor.getShort(_cursorIndexOfIsEncrypted);
                        _tmpIsEncrypted = converters.toBoolean(_tmp_1);
                        final Boolean _tmpIsFavorite;
                        final byte _tmp_2;
                        _tmp_2 = (byte) _cursor.getShort(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = converters.toBoolean(_tmp_2);
                        final String _tmpImage;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmpImage = null;
                        } else {
                            _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        }
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMemberIDs)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfMemberIDs);
                        }
                        final List<Long> _tmpMemberIDs;
                        // splitLongs restores the member list from the joined text or from null.
                        _tmpMemberIDs = converters.splitLongs(_tmp_3);
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfMembersWithoutKeys)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfMembersWithoutKeys);
                        }
                        final List<Long> _tmpMembersWithoutKeys;
                        _tmpMembersWithoutKeys = converters.splitLongs(_tmp_4);
                        final long _tmpMembersWithoutKeysCount;
                        _tmpMembersWithoutKeysCount = _cursor.getLong(_cursorIndexOfMembersWithoutKeysCount);
                        final APIDate _tmpMuted;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfMuted)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfMuted);
                        }
                        _tmpMuted = converters.toAPIDate(_tmp_5);
                        final APIDate _tmpLastAction;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfLastAction)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLastAction);
                        }
                        _tmpLastAction = converters.toAPIDate(_tmp_6);
                        final APIDate _tmpLastMembersUpdate;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfLastMembersUpdate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfLastMembersUpdate);
                        }
                        _tmpLastMembersUpdate = converters.toAPIDate(_tmp_7);
                        final APIDate _tmpServiceTimestamp;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfServiceTimestamp)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfServiceTimestamp);
                        }
                        _tmpServiceTimestamp = converters.toAPIDate(_tmp_8);
                        final APIDate _tmpKeyRequested;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfKeyRequested)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfKeyRequested);
                        }
                        _tmpKeyRequested = converters.toAPIDate(_tmp_9);
                        final boolean _tmpIsLiteObject;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfIsLiteObject);
                        _tmpIsLiteObject = _tmp_10 != 0;
                        final ChatEncryptionKey _tmpEncryptionKey;
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKey)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfEncryptionKey);
                        }
                        // Encryption key text is rebuilt into a ChatEncryptionKey here for each
                        // row.
                        _tmpEncryptionKey = converters.toChatEncryptionKey(_tmp_11);
                        final String _tmpEncryptionKeySignature;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeySignature)) {
                            _tmpEncryptionKeySignature = null;
                        } else {
                            _tmpEncryptionKeySignature = _cursor.getString(_cursorIndexOfEncryptionKeySignature);
                        }
                        final APIDate _tmpSignatureExpiry;
                        final Long _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfSignatureExpiry)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getLong(_cursorIndexOfSignatureExpiry);
                        }
                        _tmpSignatureExpiry = converters.toAPIDate(_tmp_12);
                        final long _tmpEncryptionKeySenderID;
                        _tmpEncryptionKeySenderID = _cursor.getLong(_cursorIndexOfEncryptionKeySenderID);
                        final ChatAccessSignatureStatus _tmpEncryptionKeySignatureStatus;
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeySignatureStatus)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfEncryptionKeySignatureStatus);
                        }
                        _tmpEncryptionKeySignatureStatus = converters.toSignatureStatus(_tmp_13);
                        final long _tmpMemberCount;
                        _tmpMemberCount = _cursor.getLong(_cursorIndexOfMemberCount);
                        final long _tmpDeletedMemberCount;
                        _tmpDeletedMemberCount = _cursor.getLong(_cursorIndexOfDeletedMemberCount);
                        final CryptoProperties _tmpCryptoProperties;
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfCryptoProperties)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfCryptoProperties);
                        }
                        _tmpCryptoProperties = converters.toCryptoProperties(_tmp_14);
                        // Column order and constructor argument order must agree here as in the
                        // other readers.
                        _item = new BroadcastList_Room(_tmpBroadcastID, _tmpUniqueIdentifier, _tmpName, _tmpUserID, _tmpCreated, _tmpUnread, _tmpIsEncrypted, _tmpIsFavorite, _tmpImage, _tmpMemberIDs, _tmpMembersWithoutKeys, _tmpMembersWithoutKeysCount, _tmpMuted, _tmpLastAction, _tmpLastMembersUpdate, _tmpServiceTimestamp, _tmpKeyRequested, _tmpIsLiteObject, _tmpEncryptionKey, _tmpEncryptionKeySignature, _tmpSignatureExpiry, _tmpEncryptionKeySenderID, _tmpEncryptionKeySignatureStatus, _tmpMemberCount, _tmpDeletedMemberCount, _tmpCryptoProperties);
                        _result.add(_item);
                    }
                    // Returns an empty list, not null, when the table has no rows.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Pooled query released when the Callable becomes unreachable.
                _statement.release();
            }
        });
    }

    /**
     * Runs the same key-filtered query and mapping as findBroadcastById. It emits null while the
     * row is absent, and a fresh object after each change to the table.
     */
    @Override
    public Flow<BroadcastList_Room> observeBroadcastById(final long broadcastId) {
        final String _sql = "SELECT * FROM BroadcastList WHERE broadcastID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound once here; a Flow for another id needs a new call.
        _statement.bindLong(_argIndex, broadcastId);
        return CoroutinesRoom.createFlow(database, false, new String[]{"BroadcastList"}, new Callable<BroadcastList_Room>() {
            @Override
            public BroadcastList_Room call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfBroadcastID = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastID");
                    final int _cursorIndexOfUniqueIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueIdentifier");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
                    final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
                    final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfMemberIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIDs");
                    final int _cursorIndexOfMembersWithoutKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeys");
                    final int _cursorIndexOfMembersWithoutKeysCount = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeysCount");
                    final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
                    final int _cursorIndexOfLastAction = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAction");
                    final int _cursorIndexOfLastMembersUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMembersUpdate");
                    final int _cursorIndexOfServiceTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceTimestamp");
                    final int _cursorIndexOfKeyRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "keyRequested");
                    final int _cursorIndexOfIsLiteObject = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiteObject");
                    final int _cursorIndexOfEncryptionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKey");
                    final int _cursorIndexOfEncryptionKeySignature = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKeySignature");
                    final int _cursorIndexOfSignatureExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureExpiry");
                    final int _cursorIndexOfEncryptionKeySenderID = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKeySenderID");
                    final int _cursorIndexOfEncryptionKeySignatureStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKeySignatureStatus");
                    final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
                    final int _cursorIndexOfDeletedMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMemberCount");
                    final int _cursorIndexOfCryptoProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "cryptoProperties");
                    final BroadcastList_Room _result;
                    // moveToFirst picks the single keyed row; absence yields null rather than an
                    // exception.
                    if (_cursor.moveToFirst()) {
                        final long _tmpBroadcastID;
                        _tmpBroadcastID = _cursor.getLong(_cursorIndexOfBroadcastID);
                        final String _tmpUniqueIdentifier;
                        if (_cursor.isNull(_cursorIndexOfUniqueIdentifier)) {
                            _tmpUniqueIdentifier = null;
                        } else {
                            _tmpUniqueIdentifier = _cursor.getString(_cursorIndexOfUniqueIdentifier);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final long _tmpUserID;
                        _tmpUserID = _cursor.getLong(_cursorIndexOfUserID);
                        final APIDate _tmpCreated;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        _tmpCreated = converters.toAPIDate(_tmp);
                        final int _tmpUnread;
                        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                        final Boolean _tmpIsEncrypted;
                        final byte _tmp_1;
                        _tmp_1 = (byte) _cursor.getShort(_cursorIndexOfIsEncrypted);
                        // The same short-to-byte narrowing and toBoolean conversion as in the
                        // other readers.
                        _tmpIsEncrypted = converters.toBoolean(_tmp_1);
                        final Boolean _tmpIsFavorite;
                        final byte _tmp_2;
                        _tmp_2 = (byte) _cursor.getShort(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = converters.toBoolean(_tmp_2);
                        final String _tmpImage;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmpImage = null;
                        } else {
                            _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        }
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMemberIDs)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfMemberIDs);
                        }
                        final List<Long> _tmpMemberIDs;
                        _tmpMemberIDs = converters.splitLongs(_tmp_3);
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfMembersWithoutKeys)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfMembersWithoutKeys);
                        }
                        final List<Long> _tmpMembersWithoutKeys;
                        _tmpMembersWithoutKeys = converters.splitLongs(_tmp_4);
                        final long _tmpMembersWithoutKeysCount;
                        _tmpMembersWithoutKeysCount = _cursor.getLong(_cursorIndexOfMembersWithoutKeysCount);
                        final APIDate _tmpMuted;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfMuted)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfMuted);
                        }
                        _tmpMuted = converters.toAPIDate(_tmp_5);
                        final APIDate _tmpLastAction;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfLastAction)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLastAction);
                        }
                        _tmpLastAction = converters.toAPIDate(_tmp_6);
                        final APIDate _tmpLastMembersUpdate;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfLastMembersUpdate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfLastMembersUpdate);
                        }
                        _tmpLastMembersUpdate = converters.toAPIDate(_tmp_7);
                        final APIDate _tmpServiceTimestamp;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfServiceTimestamp)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfServiceTimestamp);
                        }
                        _tmpServiceTimestamp = converters.toAPIDate(_tmp_8);
                        final APIDate _tmpKeyRequested;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfKeyRequested)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfKeyRequested);
                        }
                        _tmpKeyRequested = converters.toAPIDate(_tmp_9);
                        final boolean _tmpIsLiteObject;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfIsLiteObject);
                        // Nonzero means true, as elsewhere.
                        _tmpIsLiteObject = _tmp_10 != 0;
                        final ChatEncryptionKey _tmpEncryptionKey;
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKey)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfEncryptionKey);
                        }
                        _tmpEncryptionKey = converters.toChatEncryptionKey(_tmp_11);
                        final String _tmpEncryptionKeySignature;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeySignature)) {
                            _tmpEncryptionKeySignature = null;
                        } else {
                            _tmpEncryptionKeySignature = _cursor.getString(_cursorIndexOfEncryptionKeySignature);
                        }
                        final APIDate _tmpSignatureExpiry;
                        final Long _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfSignatureExpiry)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getLong(_cursorIndexOfSignatureExpiry);
                        }
                        _tmpSignatureExpiry = converters.toAPIDate(_tmp_12);
                        final long _tmpEncryptionKeySenderID;
                        _tmpEncryptionKeySenderID = _cursor.getLong(_cursorIndexOfEncryptionKeySenderID);
                        final ChatAccessSignatureStatus _tmpEncryptionKeySignatureStatus;
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeySignatureStatus)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfEncryptionKeySignatureStatus);
                        }
                        _tmpEncryptionKeySignatureStatus = converters.toSignatureStatus(_tmp_13);
                        final long _tmpMemberCount;
                        _tmpMemberCount = _cursor.getLong(_cursorIndexOfMemberCount);
                        final long _tmpDeletedMemberCount;
                        _tmpDeletedMemberCount = _cursor.getLong(_cursorIndexOfDeletedMemberCount);
                        final CryptoProperties _tmpCryptoProperties;
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfCryptoProperties)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfCryptoProperties);
                        }
                        _tmpCryptoProperties = converters.toCryptoProperties(_tmp_14);
                        // Positional constructor call tied to the column order.
                        _result = new BroadcastList_Room(_tmpBroadcastID, _tmpUniqueIdentifier, _tmpName, _tmpUserID, _tmpCreated, _tmpUnread, _tmpIsEncrypted, _tmpIsFavorite, _tmpImage, _tmpMemberIDs, _tmpMembersWithoutKeys, _tmpMembersWithoutKeysCount, _tmpMuted, _tmpLastAction, _tmpLastMembersUpdate, _tmpServiceTimestamp, _tmpKeyRequested, _tmpIsLiteObject, _tmpEncryptionKey, _tmpEncryptionKeySignature, _tmpSignatureExpiry, _tmpEncryptionKeySenderID, _tmpEncryptionKeySignatureStatus, _tmpMemberCount, _tmpDeletedMemberCount, _tmpCryptoProperties);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query once this Callable is collected.
                _statement.release();
            }
        });
    }

    /**
     * Suspend bulk delete by raw ids. The SQL is built and compiled inside the Callable on the
     * transaction dispatcher, one placeholder per id: {3, 5} produces "in (?,?)". An empty array
     * gives "in ()", which matches no row, so nothing is deleted.
     */
    @Override
    public Object deleteBroadcastsByIds(final long[] broadcastIds, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("DELETE FROM BroadcastList WHERE broadcastID in (");
                StringUtil.appendPlaceholders(_stringBuilder, broadcastIds.length);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                // This statement is compiled fresh on each call, because the placeholder count
                // varies; unlike deleteByIdStatement, it is not drawn from a shared slot.
                final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
                int _argIndex = 1;
                // Ids are bound in array order starting at position 1; a repeated id only repeats
                // a placeholder and deletes that row once.
                for (long _item : broadcastIds) {
                    _stmt.bindLong(_argIndex, _item);
                    _argIndex++;
                }
                // Binding happens before the transaction opens, but execution happens inside it,
                // so the delete commits or rolls back as one statement.
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspend delete of a single id through the shared statement. Acquire and release bracket its
     * use, so concurrent callers do not rebind the same compiled statement at the same time.
     */
    @Override
    public Object deleteBroadcastById(final long broadcastId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
                int _argIndex = 1;
                // The id is bound before the transaction opens; a missing id simply deletes zero
                // rows.
                _stmt.bindLong(_argIndex, broadcastId);
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Released after endTransaction in the finally block, so the shared statement
                    // goes back for reuse even when the delete throws.
                    deleteByIdStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Suspend wipe of the whole table through the shared statement. It fires invalidation for
     * every Flow reading BroadcastList, and getAllBroadcasts then emits an empty list.
     */
    @Override
    public Object deleteAllBroadcasts(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Release follows endTransaction even on failure, so the next
                    // deleteAllBroadcasts call can acquire the statement again.
                    deleteAllStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Suspend overload of deleteCollection, distinguished from the blocking one further down only
     * by its Continuation parameter. It deletes by each entity's broadcastID in one transaction.
     */
    public Object deleteCollection(final Collection<? extends BroadcastList_Room> entities,
                                   final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Iterates the collection and runs the key-only DELETE per element, adding up
                    // the affected rows without returning them.
                    deleteAdapter.handleMultiple(entities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes every row whose id is not in the list. For [1, 2], rows 1 and 2 stay and all others
     * go. An empty list produces "NOT broadcastID IN ()", which is true for every row, so the
     * table is emptied.
     */
    @Override
    public Object deleteBroadcastsNotIn(final List<Long> broadcastIds,
                                        final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                // NOT is applied to the whole IN test. If the list contains a null, the IN test is
                // NULL for ids not in the list, NOT keeps it NULL, and no row is deleted at all.
                _stringBuilder.append("DELETE FROM BroadcastList WHERE NOT broadcastID IN (");
                StringUtil.appendPlaceholders(_stringBuilder, broadcastIds.size());
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
                int _argIndex = 1;
                for (Long _item : broadcastIds) {
                    // Null elements are bound as SQL NULL rather than skipped, so each one still
                    // occupies a placeholder and affects the NOT IN result as described above.
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // The single DELETE runs inside its own transaction, so a failure leaves the table
                // unchanged.
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspend overload of updateCollection; the blocking form at the end of the class shares its
     * name and adapter. Only existing rows are rewritten.
     */
    public Object updateCollection(final Collection<? extends BroadcastList_Room> entities,
                                   final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Applies the 27-parameter UPDATE per element in iteration order, inside the
                    // transaction.
                    updateAdapter.handleMultiple(entities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Blocking collection update on the caller's thread, with all-or-nothing commit through the
     * finally block.
     */
    @Override
    public void updateList(Collection<? extends BroadcastList_Room> rooms) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handleMultiple(rooms);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Suspend collection form of insertIgnoreArray. Existing ids and repeats within the collection
     * are skipped, not overwritten.
     */
    @Override
    public Object insertIgnoreCollection(final Collection<? extends BroadcastList_Room> rooms,
                                         final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertOrIgnoreAdapter.insert(rooms);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspend overload of insertCollection, set apart from the blocking overload below by its
     * Continuation parameter. Both use the REPLACE adapter.
     */
    public Object insertCollection(final Collection<? extends BroadcastList_Room> rooms,
                                   final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertOrReplaceAdapter.insert(rooms);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

  /**
   * Blocking varargs REPLACE insert, with the same behavior as insertVarargs.
   */
  @Override
  public void insert(final BroadcastList_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertOrReplaceAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Blocking REPLACE insert of a collection; a failing element rolls back the ones inserted before
   * it.
   */
  @Override
  public void insertCollection(final Collection<? extends BroadcastList_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertOrReplaceAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Blocking varargs upsert. New ids are inserted and existing ids updated in place, without the
   * delete-then-insert that REPLACE performs.
   */
  @Override
  public void upsert(final BroadcastList_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Each element either inserts or, after a key collision, falls back to the UPDATE; both
      // steps run inside this transaction.
      upsertAdapter.upsert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Blocking collection upsert, overloaded with the varargs form by parameter type.
   */
  @Override
  public void upsert(final Collection<? extends BroadcastList_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      upsertAdapter.upsert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Blocking varargs update. Elements without a stored row change nothing, and the call still
   * commits.
   */
  @Override
  public void update(final BroadcastList_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Blocking overload of updateCollection with the same all-or-nothing commit.
   */
  @Override
  public void updateCollection(final Collection<? extends BroadcastList_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Blocking varargs delete by each entity's broadcastID. Only the key of each object is used.
   */
  @Override
  public void delete(final BroadcastList_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Blocking overload of deleteCollection. An empty collection opens and commits a transaction
   * without deleting anything.
   */
  @Override
  public void deleteCollection(final Collection<? extends BroadcastList_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
