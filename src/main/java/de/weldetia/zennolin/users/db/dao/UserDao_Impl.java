/*
 * Maps rows of the Users, VerifiedPublicKey and UserPublicKey tables to and from User_Room,
 * VerifiedPublicKey, UserPublicKey, UserLite and the two combined user types, on top of a Room
 * database. The constructor builds one statement adapter per write pattern: replace-insert,
 * ignore-insert, abort-update, delete by userID and insert-then-update upsert. Each write method
 * wraps one adapter call in a begin, setTransactionSuccessful, endTransaction block, either
 * blocking on the caller's thread or inside CoroutinesRoom.execute for suspending callers. Each
 * read method returns a Flow whose Callable re-runs its SELECT after writes to the tables it
 * lists, decodes columns through one shared RoomConverters, and releases its query object in
 * finalize. Reads that return keys first collect the result's userIDs, then fill them from a
 * second table through loadVerifiedPublicKeys or loadUserPublicKeys, which split large key sets
 * into chunks under the bind-parameter limit.
 */
package de.weldetia.zennolin.users.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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

import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.room.encrypted.UserWithPublicKeys;
import de.weldetia.zennolin.room.encrypted.VerifiedUser;
import de.weldetia.zennolin.room.encrypted.lite.UserLite;
import de.weldetia.zennolin.users.db.UserPublicKey;
import de.weldetia.zennolin.users.db.User_Room;
import de.weldetia.zennolin.users.db.VerifiedPublicKey;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.account.APIStatus;
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier;
import de.weldetia.zennolin_api.model.enums.KeyFormat;
import de.weldetia.zennolin_api.model.enums.KeyPairType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements UserDao and the shared BaseDao operations for User_Room. Every method shares the
 * single database handle and the converter instance held in the fields below. The blocking methods
 * run on the caller's thread. The methods taking a Continuation run through
 * CoroutinesRoom.execute. The methods returning Flow defer all database work until the Flow is
 * collected.
 */
public final class UserDao_Impl implements UserDao {
  /**
   * The one database that every adapter, shared statement, transaction and Flow in this class is
   * tied to. The constructor hands it to each adapter, so their statements compile against this
   * database and run inside the transactions opened on it.
   */
  private final RoomDatabase __db;

  /**
   * Replace-on-conflict insert for Users. It is used by insertUsers, replaceUsers,
   * insertUsersArray, insertUsersCollection, insert and insertCollection. With INSERT OR REPLACE,
   * SQLite deletes a row that clashes on a unique key before inserting, so the stored row ends up
   * exactly as the entity. Old and new values are never merged.
   */
  private final EntityInsertionAdapter<User_Room> __insertionAdapterOfUser;

  /**
   * Ignore-on-conflict twin of the adapter above, with the same column list and the same bind
   * body. A row that clashes with an existing one is silently skipped, and the stored row keeps
   * its old values. Only insertIgnoredUsersArray and insertIgnoredUsers use it.
   */
  private final EntityInsertionAdapter<User_Room> __insertionAdapterOfUser_1;

  /**
   * Replace-on-conflict insert for VerifiedPublicKey rows. upsertVerifiedPublicKeyArray and
   * upsertVerifiedPublicKeys both write through it, so their overwrite behaviour comes from the OR
   * REPLACE clause and not from an upsertion adapter.
   */
  private final EntityInsertionAdapter<VerifiedPublicKey> __insertionAdapterOfVerifiedPublicKey;

  /**
   * Deletes one Users row per entity, matched on userID alone. Every other field of the entity is
   * ignored, so a stale copy of a user still deletes the current row.
   */
  private final EntityDeletionOrUpdateAdapter<User_Room> __deletionAdapterOfUser;

  /**
   * Per-entity UPDATE OR ABORT keyed on userID. An entity with no matching row changes nothing and
   * raises no error. A constraint violation aborts the statement and throws, so the caller's
   * setTransactionSuccessful is skipped and the whole batch rolls back.
   */
  private final EntityDeletionOrUpdateAdapter<User_Room> __updateAdapterOfUser;

  /**
   * Reusable DELETE of one Users row by id, serving deleteUserById only. It is acquired before
   * each use and released after it, so concurrent callers each get a usable statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  /**
   * Reusable DELETE of all VerifiedPublicKey rows of one userID. Only
   * deleteVerifiedPublicKeysForUser uses it, with the same acquire and release pairing as the
   * statement above.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVerifiedKey;

  /**
   * Upsert pairing a plain INSERT with a plain UPDATE by userID. Room's EntityUpsertionAdapter
   * tries the insert for each entity and runs the update only when that insert fails on a unique
   * constraint. An existing row is therefore updated in place rather than deleted and re-inserted
   * as OR REPLACE would do.
   */
  private final EntityUpsertionAdapter<User_Room> __upsertionAdapterOfUser;

  /**
   * Single converter instance shared by every bind and every read in this class. The write paths
   * call fromAPIStatus, fromAPIDate and mxUserIdentifierToString. The read paths call the matching
   * toAPIStatus, toAPIDate, stringToMxUserIdentifier and toBoolean, so both directions must stay
   * inverse for values to round-trip.
   */
  private final RoomConverters __roomConverters = new RoomConverters();

  /**
   * Builds every adapter and shared statement once per DAO instance, all bound to the same
   * database. Each adapter only records its createQuery text here; the SQL is compiled on first
   * use. Constructing the DAO therefore does not touch the database file.
   */
  public UserDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User_Room>(__db) {
      @Override
      public String createQuery() {
        // Eighteen columns whose order fixes the bind indices below: index n fills the n-th column
        // named here. Adding, removing or reordering a column means changing this list and every
        // bind body together, in all five User_Room adapters.
        return "INSERT OR REPLACE INTO `Users` (`userID`,`socketID`,`firstName`,`lastName`,`online`,`status`,`userStatus`,`isUserStatusKnown`,`active`,`deleted`,`timeJoined`,`registered`,`manager`,`image`,`allowsVoipCalls`,`ldapLogin`,`mxUserId`,`federated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final User_Room entity) {
        // A null id is bound as SQL NULL through a separate branch. bindLong takes a primitive
        // long, and unboxing a null Long would throw before anything reached the database. The
        // same null branch guards every nullable text and date column below.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getSocketID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSocketID());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastName());
        }
        // online is a primitive byte, so it is always bound, widened to long. A byte of 1 binds as
        // 1 and a byte of -1 binds as -1, since widening keeps the sign.
        statement.bindLong(5, entity.getOnline());
        if (entity.getStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getStatus());
        }
        // The enum status is first turned into text by the converter. A null result is stored as
        // SQL NULL, whether the entity held no status or the converter itself mapped the value to
        // null. toAPIStatus on the read side receives that null unchanged.
        final String _tmp = __roomConverters.fromAPIStatus(entity.getUserStatus());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        // SQLite has no boolean storage class, so the flag is written as 1 for true and 0 for
        // false. Every reader in this class turns any non-zero integer back into true.
        final int _tmp_1 = entity.isUserStatusKnown() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        // Each APIDate is converted to a nullable Long before binding, and a null Long becomes SQL
        // NULL. On read, a NULL column is handed to toAPIDate as a null Long, so a missing date
        // survives the round trip as null.
        final Long _tmp_2 = __roomConverters.fromAPIDate(entity.getActive());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        final Long _tmp_3 = __roomConverters.fromAPIDate(entity.getDeleted());
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
        final Long _tmp_4 = __roomConverters.fromAPIDate(entity.getTimeJoined());
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_4);
        }
        final Long _tmp_5 = __roomConverters.fromAPIDate(entity.getRegistered());
        if (_tmp_5 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_5);
        }
        // manager, allowsVoipCalls, ldapLogin and federated are primitives bound with no null
        // branch. Their columns always receive a number, and the readers decode them with getShort
        // and a cast to byte.
        statement.bindLong(13, entity.getManager());
        if (entity.getImage() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getImage());
        }
        statement.bindLong(15, entity.getAllowsVoipCalls());
        statement.bindLong(16, entity.getLdapLogin());
        // mxUserId is stored as text. stringToMxUserIdentifier reverses it on read.
        final String _tmp_6 = __roomConverters.mxUserIdentifierToString(entity.getMxUserId());
        if (_tmp_6 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_6);
        }
        statement.bindLong(18, entity.getFederated());
      }
    };
    // Same column list and bindings as the replace adapter above; only the OR IGNORE conflict
    // clause differs. When several entities are passed in one call, an ignored row does not stop
    // the remaining ones from being inserted.
    this.__insertionAdapterOfUser_1 = new EntityInsertionAdapter<User_Room>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `Users` (`userID`,`socketID`,`firstName`,`lastName`,`online`,`status`,`userStatus`,`isUserStatusKnown`,`active`,`deleted`,`timeJoined`,`registered`,`manager`,`image`,`allowsVoipCalls`,`ldapLogin`,`mxUserId`,`federated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final User_Room entity) {
        // The bind body must match the replace adapter's index by index. Both statements name the
        // same eighteen columns, so a change to one body has to be copied into the other to keep
        // each value in its column.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getSocketID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSocketID());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastName());
        }
        statement.bindLong(5, entity.getOnline());
        if (entity.getStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getStatus());
        }
        final String _tmp = __roomConverters.fromAPIStatus(entity.getUserStatus());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        // The same 1 or 0 encoding as the replace adapter, so rows written through either adapter
        // read back identically.
        final int _tmp_1 = entity.isUserStatusKnown() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final Long _tmp_2 = __roomConverters.fromAPIDate(entity.getActive());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        final Long _tmp_3 = __roomConverters.fromAPIDate(entity.getDeleted());
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
        final Long _tmp_4 = __roomConverters.fromAPIDate(entity.getTimeJoined());
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_4);
        }
        final Long _tmp_5 = __roomConverters.fromAPIDate(entity.getRegistered());
        if (_tmp_5 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_5);
        }
        statement.bindLong(13, entity.getManager());
        if (entity.getImage() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getImage());
        }
        statement.bindLong(15, entity.getAllowsVoipCalls());
        statement.bindLong(16, entity.getLdapLogin());
        final String _tmp_6 = __roomConverters.mxUserIdentifierToString(entity.getMxUserId());
        if (_tmp_6 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_6);
        }
        statement.bindLong(18, entity.getFederated());
      }
    };
    // Writes one VerifiedPublicKey row per entity. Its four bind indices follow the four columns
    // named in createQuery.
    this.__insertionAdapterOfVerifiedPublicKey = new EntityInsertionAdapter<VerifiedPublicKey>(__db) {
      @Override
      public String createQuery() {
        // Four columns: userID is bound without a null branch, while keyFingerprint, keySignature
        // and time may each be SQL NULL. With OR REPLACE, a clash removes the old row and stores
        // all four new values.
        return "INSERT OR REPLACE INTO `VerifiedPublicKey` (`userID`,`keyFingerprint`,`keySignature`,`time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final VerifiedPublicKey entity) {
        // userID has no null branch, so this column always receives a number. It is the value
        // loadVerifiedPublicKeys later groups rows by.
        statement.bindLong(1, entity.getUserID());
        if (entity.getKeyFingerprint() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getKeyFingerprint());
        }
        if (entity.getKeySignature() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getKeySignature());
        }
        // time uses the same APIDate-to-Long conversion as the Users dates. A null time is stored
        // as NULL and reads back as whatever toAPIDate returns for a null Long.
        final Long _tmp = __roomConverters.fromAPIDate(entity.getTime());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
      }
    };
    // Deletion adapter used by deleteUsers, deleteUserCollection, delete and deleteCollection.
    // handleMultiple runs it once per entity.
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User_Room>(__db) {
      @Override
      public String createQuery() {
        // Only userID is compared. An entity with a null id binds NULL, and userID = NULL is never
        // true in SQL, so such an entity deletes no row and raises no error.
        return "DELETE FROM `Users` WHERE `userID` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final User_Room entity) {
        // Binds only index 1. The statement has a single placeholder, so the rest of the entity is
        // never read.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // Update adapter shared by every blocking and suspending update method. Each entity becomes
    // one UPDATE whose changed-row count handleMultiple adds up.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User_Room>(__db) {
      @Override
      public String createQuery() {
        // Nineteen placeholders: the eighteen SET values followed by the WHERE key. userID appears
        // in both places, so the key column is rewritten with the value it was just matched on and
        // no row ever moves to a new id.
        return "UPDATE OR ABORT `Users` SET `userID` = ?,`socketID` = ?,`firstName` = ?,`lastName` = ?,`online` = ?,`status` = ?,`userStatus` = ?,`isUserStatusKnown` = ?,`active` = ?,`deleted` = ?,`timeJoined` = ?,`registered` = ?,`manager` = ?,`image` = ?,`allowsVoipCalls` = ?,`ldapLogin` = ?,`mxUserId` = ?,`federated` = ? WHERE `userID` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final User_Room entity) {
        // Index 1 sets the userID column, and the same id is bound again at index 19 for the WHERE
        // clause. Both reads come from one getId result, so they agree.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getSocketID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSocketID());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastName());
        }
        statement.bindLong(5, entity.getOnline());
        if (entity.getStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getStatus());
        }
        final String _tmp = __roomConverters.fromAPIStatus(entity.getUserStatus());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        final int _tmp_1 = entity.isUserStatusKnown() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final Long _tmp_2 = __roomConverters.fromAPIDate(entity.getActive());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        final Long _tmp_3 = __roomConverters.fromAPIDate(entity.getDeleted());
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
        final Long _tmp_4 = __roomConverters.fromAPIDate(entity.getTimeJoined());
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_4);
        }
        final Long _tmp_5 = __roomConverters.fromAPIDate(entity.getRegistered());
        if (_tmp_5 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_5);
        }
        statement.bindLong(13, entity.getManager());
        if (entity.getImage() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getImage());
        }
        statement.bindLong(15, entity.getAllowsVoipCalls());
        statement.bindLong(16, entity.getLdapLogin());
        final String _tmp_6 = __roomConverters.mxUserIdentifierToString(entity.getMxUserId());
        if (_tmp_6 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_6);
        }
        statement.bindLong(18, entity.getFederated());
        // Parameter 19 is the WHERE key. With a null id it binds NULL, the WHERE matches nothing,
        // and the update silently changes no row.
        if (entity.getId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getId());
        }
      }
    };
    // Plain DELETE by userID with one placeholder. deleteUserById binds index 1 to its argument
    // and must release the statement afterwards so later calls can reuse it.
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Users WHERE userID = ?";
        return _query;
      }
    };
    // Removes every VerifiedPublicKey row of one user in a single statement, however many rows
    // that user has.
    this.__preparedStmtOfDeleteVerifiedKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM VerifiedPublicKey WHERE userID = ?";
        return _query;
      }
    };
    // The first argument is the insert half of the upsert and the second is the update half. The
    // two halves bind the same User_Room fields, so a row looks the same whichever path wrote it.
    this.__upsertionAdapterOfUser = new EntityUpsertionAdapter<User_Room>(new EntityInsertionAdapter<User_Room>(__db) {
      @Override
      public String createQuery() {
        // Plain INSERT with no conflict clause, so a clash throws instead of being resolved by
        // SQLite. EntityUpsertionAdapter relies on that exception to switch to the update half for
        // the entity concerned.
        return "INSERT INTO `Users` (`userID`,`socketID`,`firstName`,`lastName`,`online`,`status`,`userStatus`,`isUserStatusKnown`,`active`,`deleted`,`timeJoined`,`registered`,`manager`,`image`,`allowsVoipCalls`,`ldapLogin`,`mxUserId`,`federated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final User_Room entity) {
        // The insert half binds the same eighteen values in the same order as the other insert
        // adapters. Only the conflict handling of the SQL text differs.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getSocketID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSocketID());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastName());
        }
        statement.bindLong(5, entity.getOnline());
        if (entity.getStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getStatus());
        }
        final String _tmp = __roomConverters.fromAPIStatus(entity.getUserStatus());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        final int _tmp_1 = entity.isUserStatusKnown() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final Long _tmp_2 = __roomConverters.fromAPIDate(entity.getActive());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        final Long _tmp_3 = __roomConverters.fromAPIDate(entity.getDeleted());
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
        final Long _tmp_4 = __roomConverters.fromAPIDate(entity.getTimeJoined());
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_4);
        }
        final Long _tmp_5 = __roomConverters.fromAPIDate(entity.getRegistered());
        if (_tmp_5 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_5);
        }
        statement.bindLong(13, entity.getManager());
        if (entity.getImage() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getImage());
        }
        statement.bindLong(15, entity.getAllowsVoipCalls());
        statement.bindLong(16, entity.getLdapLogin());
        final String _tmp_6 = __roomConverters.mxUserIdentifierToString(entity.getMxUserId());
        if (_tmp_6 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_6);
        }
        statement.bindLong(18, entity.getFederated());
      }
    }, new EntityDeletionOrUpdateAdapter<User_Room>(__db) {
      @Override
      public String createQuery() {
        // Update half of the upsert, run for an entity only after its insert collided. It has no
        // OR ABORT clause but binds exactly like __updateAdapterOfUser, ending with the id again
        // at index 19.
        return "UPDATE `Users` SET `userID` = ?,`socketID` = ?,`firstName` = ?,`lastName` = ?,`online` = ?,`status` = ?,`userStatus` = ?,`isUserStatusKnown` = ?,`active` = ?,`deleted` = ?,`timeJoined` = ?,`registered` = ?,`manager` = ?,`image` = ?,`allowsVoipCalls` = ?,`ldapLogin` = ?,`mxUserId` = ?,`federated` = ? WHERE `userID` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final User_Room entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getSocketID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSocketID());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastName());
        }
        statement.bindLong(5, entity.getOnline());
        if (entity.getStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getStatus());
        }
        final String _tmp = __roomConverters.fromAPIStatus(entity.getUserStatus());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        final int _tmp_1 = entity.isUserStatusKnown() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final Long _tmp_2 = __roomConverters.fromAPIDate(entity.getActive());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        final Long _tmp_3 = __roomConverters.fromAPIDate(entity.getDeleted());
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
        final Long _tmp_4 = __roomConverters.fromAPIDate(entity.getTimeJoined());
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_4);
        }
        final Long _tmp_5 = __roomConverters.fromAPIDate(entity.getRegistered());
        if (_tmp_5 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_5);
        }
        statement.bindLong(13, entity.getManager());
        if (entity.getImage() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getImage());
        }
        statement.bindLong(15, entity.getAllowsVoipCalls());
        statement.bindLong(16, entity.getLdapLogin());
        final String _tmp_6 = __roomConverters.mxUserIdentifierToString(entity.getMxUserId());
        if (_tmp_6 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_6);
        }
        statement.bindLong(18, entity.getFederated());
        // The WHERE key repeats the id from index 1, so the update targets the same row the failed
        // insert collided with.
        if (entity.getId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getId());
        }
      }
    });
  }

  /**
   * Lists converter classes that must be supplied to the database when it is built. The list is
   * empty, in line with the field above, which constructs RoomConverters itself rather than
   * receiving it.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps stored keyFormat text to its enum by exact, case-sensitive match. null stays null, and
   * "JWK", "PEM" and "UNKNOWN" map to their constants. Any other text, e.g. "pem" or "Jwk", throws
   * IllegalArgumentException, which escapes loadUserPublicKeys and rolls back the read that called
   * it.
   */
  private KeyFormat toKeyFormat(final String _value) {
    if (_value == null) {
      return null;
    }
    switch(_value) {
      case "JWK": {
        return KeyFormat.JWK;
      }
      case "PEM": {
        return KeyFormat.PEM;
      }
      case "UNKNOWN": {
        return KeyFormat.UNKNOWN;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Same exact-match decoding for the key type column, with the four names SIGNING, ENCRYPTION,
   * ALL and UNKNOWN. null passes through as null, and an unlisted name such as "Signing" throws
   * IllegalArgumentException.
   */
  private KeyPairType toKeyPairType(final String _value) {
    if (_value == null) {
      return null;
    }
    switch(_value) {
      case "SIGNING": {
        return KeyPairType.SIGNING;
      }
      case "ENCRYPTION": {
        return KeyPairType.ENCRYPTION;
      }
      case "ALL": {
        return KeyPairType.ALL;
      }
      case "UNKNOWN": {
        return KeyPairType.UNKNOWN;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Blocking replace-insert of a whole collection in one transaction.
   * assertNotSuspendingTransaction makes Room throw when this is called from inside a coroutine
   * transaction, whose connection belongs to another thread. An empty collection opens and commits
   * an empty transaction.
   */
  public void insertUsers(final Collection<? extends User_Room> user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // The finally always ends the transaction, but it commits only if setTransactionSuccessful
    // ran. An exception from any single row therefore rolls back every row of this call, leaving
    // the table as it was before.
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspending ignore-insert of an array. CoroutinesRoom.execute with true runs the Callable
   * inside Room's transaction context and resumes p1 with Unit. The returned Object is either that
   * result or the coroutine suspension marker, as with every Continuation-taking method here.
   */
  public Object insertIgnoredUsersArray(final User_Room[] users, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the batch all-or-nothing for real failures. Rows skipped
        // by OR IGNORE are not failures and do not cause a rollback.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUser_1.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Collection form of insertIgnoredUsers with the same adapter and transaction shape. The
   * Callable reads userList when it runs, so the collection should not be changed until the call
   * resumes.
   */
  public Object insertIgnoredUsers(final Collection<? extends User_Room> userList,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUser_1.insert(userList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Overwrites through the INSERT OR REPLACE adapter. A row that clashes is removed and written
   * again with all four columns from the new entity, so fields the new entity leaves null become
   * NULL.
   */
  @Override
  public Object upsertVerifiedPublicKeyArray(final VerifiedPublicKey[] publicKey,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // insert accepts the whole array at once. The adapter rebinds and executes its one
          // compiled statement per element inside this transaction.
          __insertionAdapterOfVerifiedPublicKey.insert(publicKey);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Blocking per-entity update by userID. handleMultiple returns the total number of changed rows,
   * but this method discards it, so callers cannot tell whether any entity matched a stored row.
   */
  public void updateUsersBlocking(final User_Room... user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes once per entity in array order. An abort on one entity
      // throws out of the loop, so later entities are not attempted and earlier ones are rolled
      // back.
      __updateAdapterOfUser.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking varargs replace-insert through the same adapter as insertUsers. Calling it with no
   * arguments runs an empty transaction and changes nothing.
   */
  public void replaceUsers(final User_Room... user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes Users rows by raw ids. The IN list is built at call time because its length follows
   * the input: for userIds {4, 9, 12} the SQL becomes DELETE FROM Users WHERE userID IN (?,?,?),
   * and 4, 9 and 12 are bound to indices 1, 2 and 3.
   */
  @Override
  public Object deleteUsersByIds(final long[] userIds, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM Users WHERE userID IN (");
        StringUtil.appendPlaceholders(_stringBuilder, userIds.length);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled fresh on every call, since its text depends on the array
        // length. Compiling and binding happen before the transaction opens; only
        // executeUpdateDelete runs inside it.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (long _item : userIds) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Collection form of updateUsersBlocking. The collection's iteration order decides the order of
   * the updates, which only matters if an abort stops the batch part-way.
   */
  public void updateUsersBlockingCollection(final Collection<? extends User_Room> userList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handleMultiple(userList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspending delete through the deletion adapter, one DELETE per entity. Entities whose id is
   * not stored delete nothing, and the call still completes normally.
   */
  public Object deleteUsers(final User_Room[] users, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUser.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Deletes one user by primitive id through the shared statement. A missing id leaves the table
   * unchanged and returns Unit like any other call.
   */
  @Override
  public Object deleteUserById(final long userId, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared statement, or a new one if another caller currently holds
        // it. Binding index 1 each time overwrites the previous caller's value.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
        _stmt.bindLong(1, userId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction in the same finally, so the statement is returned
          // even when the delete throws. Skipping it would leave the shared statement marked as
          // taken, and every later call would compile a fresh copy.
          __preparedStmtOfDeleteUser.release(_stmt);
        }
      }
    }, p1);
  }

  /**
   * Removes all verified-key rows for one user. It leaves the Users row alone, so deleting a user
   * and that user's keys takes two separate calls.
   */
  @Override
  public Object deleteVerifiedPublicKeysForUser(final long userId,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVerifiedKey.acquire();
        _stmt.bindLong(1, userId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteVerifiedKey.release(_stmt);
        }
      }
    }, p1);
  }

  /**
   * Keeps verified keys only for the listed users. For userIds [3, 5] the SQL is DELETE FROM
   * VerifiedPublicKey WHERE NOT userID IN (?,?), so rows with userID 3 or 5 survive and every
   * other row is removed.
   */
  @Override
  public Object deleteVerifiedPublicKeysNotIn(final Collection<Long> userIds,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM VerifiedPublicKey WHERE NOT userID IN (");
        StringUtil.appendPlaceholders(_stringBuilder, userIds.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : userIds) {
          // A null element binds SQL NULL in its own slot, so the elements after it keep their
          // positions.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Suspending replace-insert of an array through the same adapter as insertUsers. Rows whose key
   * already exists are replaced in full.
   */
  public Object insertUsersArray(final User_Room[] users, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUser.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Suspending upsert of a collection. Each entity is inserted if new and updated by userID if its
   * insert collides, and all of it commits or rolls back together.
   */
  public Object upsertUsers(final Collection<? extends User_Room> userList,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // upsert handles the entities one at a time. A failure other than the unique-constraint
          // clash that triggers the update propagates and rolls back the whole collection.
          __upsertionAdapterOfUser.upsert(userList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Array form of upsertUsers with identical behaviour. A repeated id within one array is inserted
   * once and then updated by its later occurrences, so the last occurrence's values remain.
   */
  public Object upsertUsersArray(final User_Room[] users, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfUser.upsert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Suspending update of an array. As in the blocking form, the changed-row count from
   * handleMultiple is dropped, so entities with unknown ids pass unnoticed.
   */
  public Object updateUsersArray(final User_Room[] users, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfUser.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Suspending collection delete through the deletion adapter. Entities are matched by id only,
   * and the run is all-or-nothing within its transaction.
   */
  public Object deleteUserCollection(final Collection<? extends User_Room> userList,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUser.handleMultiple(userList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Suspending replace-insert of a collection. It shares __insertionAdapterOfUser with the
   * blocking insertUsers, so both give the same result for the same input.
   */
  public Object insertUsersCollection(final Collection<? extends User_Room> userList,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUser.insert(userList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Collection form of upsertVerifiedPublicKeyArray, using the same replace-insert adapter. Keys
   * clash on whatever unique constraint the VerifiedPublicKey table declares.
   */
  @Override
  public Object upsertVerifiedPublicKeys(final Collection<VerifiedPublicKey> publicKeys,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVerifiedPublicKey.insert(publicKeys);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Suspending collection update, the Continuation-based counterpart of
   * updateUsersBlockingCollection.
   */
  public Object updateUsersCollection(final Collection<? extends User_Room> userList,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfUser.handleMultiple(userList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Emits the full Users table. createFlow with false runs each query outside a transaction, and
   * the table list {"Users"} makes the Flow call call() again after any committed write to Users,
   * emitting a fresh list each time.
   */
  @Override
  public Flow<List<User_Room>> getAllUsers() {
    final String _sql = "SELECT * FROM Users";
    // The query object is acquired once per Flow and has no arguments to bind. Every re-run reuses
    // it, which is why it is released only in finalize and not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Users"}, new Callable<List<User_Room>>() {
      @Override
      public List<User_Room> call() throws Exception {
        // DBUtil.query with false asks for a plain cursor. The finally closes it on every run,
        // including when a converter throws part-way through a row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name, so they stay right whatever order SELECT *
          // returns. getColumnIndexOrThrow fails fast if a column listed here is missing from the
          // table.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfSocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "socketID");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
          final int _cursorIndexOfIsUserStatusKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserStatusKnown");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfTimeJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "timeJoined");
          final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAllowsVoipCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsVoipCalls");
          final int _cursorIndexOfLdapLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "ldapLogin");
          final int _cursorIndexOfMxUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserId");
          final int _cursorIndexOfFederated = CursorUtil.getColumnIndexOrThrow(_cursor, "federated");
          // getCount sizes the list to the row count, so no resizing happens while filling. An
          // empty table produces an empty list, never null.
          final List<User_Room> _result = new ArrayList<User_Room>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final User_Room _item;
            final long _tmpId;
            // userID is read with getLong and no NULL branch, unlike the text columns that follow.
            _tmpId = _cursor.getLong(_cursorIndexOfUserId);
            final String _tmpSocketId;
            if (_cursor.isNull(_cursorIndexOfSocketId)) {
              _tmpSocketId = null;
            } else {
              _tmpSocketId = _cursor.getString(_cursorIndexOfSocketId);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final byte _tmpOnline;
            // The small flag columns are read as short and narrowed to byte. Values outside
            // -128..127 wrap on that cast: a stored 300 reads back as 44, because 300 minus 256 is
            // 44.
            _tmpOnline = (byte) _cursor.getShort(_cursorIndexOfOnline);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUserStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUserStatus);
            }
            final APIStatus _tmpUserStatus;
            // The status text is handed to the converter even when NULL. A NULL column yields
            // whatever toAPIStatus returns for null, which mirrors the null case on the write
            // side.
            _tmpUserStatus = __roomConverters.toAPIStatus(_tmp);
            final boolean _tmpIsUserStatusKnown;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUserStatusKnown);
            // Any non-zero integer counts as true, which covers the 1 and 0 the adapters write: a
            // stored 2 still reads as true and only 0 reads as false.
            _tmpIsUserStatusKnown = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfActive);
            }
            final APIDate _tmpActive;
            _tmpActive = __roomConverters.toAPIDate(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDeleted);
            }
            final APIDate _tmpDeleted;
            _tmpDeleted = __roomConverters.toAPIDate(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeJoined)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeJoined);
            }
            final APIDate _tmpTimeJoined;
            _tmpTimeJoined = __roomConverters.toAPIDate(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRegistered)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfRegistered);
            }
            final APIDate _tmpRegistered;
            _tmpRegistered = __roomConverters.toAPIDate(_tmp_5);
            final byte _tmpManager;
            _tmpManager = (byte) _cursor.getShort(_cursorIndexOfManager);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final byte _tmpAllowsVoipCalls;
            _tmpAllowsVoipCalls = (byte) _cursor.getShort(_cursorIndexOfAllowsVoipCalls);
            final byte _tmpLdapLogin;
            _tmpLdapLogin = (byte) _cursor.getShort(_cursorIndexOfLdapLogin);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMxUserId)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMxUserId);
            }
            final MxUserIdentifier _tmpMxUserId;
            _tmpMxUserId = __roomConverters.stringToMxUserIdentifier(_tmp_6);
            final byte _tmpFederated;
            _tmpFederated = (byte) _cursor.getShort(_cursorIndexOfFederated);
            // Constructor arguments follow the same eighteen-column order as the insert column
            // list. Swapping two arguments of the same type would still compile but put values
            // into the wrong fields.
            _item = new User_Room(_tmpId,_tmpSocketId,_tmpFirstName,_tmpLastName,_tmpOnline,_tmpStatus,_tmpUserStatus,_tmpIsUserStatusKnown,_tmpActive,_tmpDeleted,_tmpTimeJoined,_tmpRegistered,_tmpManager,_tmpImage,_tmpAllowsVoipCalls,_tmpLdapLogin,_tmpMxUserId,_tmpFederated);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query object to Room's pool once the Callable itself is garbage collected,
      // which happens after the Flow and its collectors are gone. Until then every re-emission
      // reuses the same bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the Users rows whose id is in the given array. The IN list and its values are fixed when
   * the Flow is built, not when it is collected: for ids {7, 8}, 7 and 8 are bound once and each
   * re-run repeats that same lookup.
   */
  @Override
  public Flow<List<User_Room>> getUsersByIdArray(final long... userIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Users WHERE userID IN (");
    final int _inputSize = userIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // _argCount equals the number of placeholders, so the query object allocates exactly one slot
    // per id. An empty array gives zero slots and a query with an empty IN list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Indices start at 1 and advance once per id, in array order, matching the placeholders left
    // to right.
    for (long _item : userIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Users"}, new Callable<List<User_Room>>() {
      @Override
      public List<User_Room> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfSocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "socketID");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
          final int _cursorIndexOfIsUserStatusKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserStatusKnown");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfTimeJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "timeJoined");
          final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAllowsVoipCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsVoipCalls");
          final int _cursorIndexOfLdapLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "ldapLogin");
          final int _cursorIndexOfMxUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserId");
          final int _cursorIndexOfFederated = CursorUtil.getColumnIndexOrThrow(_cursor, "federated");
          // There is no ORDER BY, so rows come back in the order SQLite yields them, not in the
          // order of the input ids. Ids with no stored row are simply absent from the list.
          final List<User_Room> _result = new ArrayList<User_Room>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final User_Room _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfUserId);
            final String _tmpSocketId;
            if (_cursor.isNull(_cursorIndexOfSocketId)) {
              _tmpSocketId = null;
            } else {
              _tmpSocketId = _cursor.getString(_cursorIndexOfSocketId);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final byte _tmpOnline;
            _tmpOnline = (byte) _cursor.getShort(_cursorIndexOfOnline);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUserStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUserStatus);
            }
            final APIStatus _tmpUserStatus;
            _tmpUserStatus = __roomConverters.toAPIStatus(_tmp);
            final boolean _tmpIsUserStatusKnown;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUserStatusKnown);
            _tmpIsUserStatusKnown = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfActive);
            }
            final APIDate _tmpActive;
            _tmpActive = __roomConverters.toAPIDate(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDeleted);
            }
            final APIDate _tmpDeleted;
            _tmpDeleted = __roomConverters.toAPIDate(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeJoined)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeJoined);
            }
            final APIDate _tmpTimeJoined;
            _tmpTimeJoined = __roomConverters.toAPIDate(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRegistered)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfRegistered);
            }
            final APIDate _tmpRegistered;
            _tmpRegistered = __roomConverters.toAPIDate(_tmp_5);
            final byte _tmpManager;
            _tmpManager = (byte) _cursor.getShort(_cursorIndexOfManager);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final byte _tmpAllowsVoipCalls;
            _tmpAllowsVoipCalls = (byte) _cursor.getShort(_cursorIndexOfAllowsVoipCalls);
            final byte _tmpLdapLogin;
            _tmpLdapLogin = (byte) _cursor.getShort(_cursorIndexOfLdapLogin);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMxUserId)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMxUserId);
            }
            final MxUserIdentifier _tmpMxUserId;
            _tmpMxUserId = __roomConverters.stringToMxUserIdentifier(_tmp_6);
            final byte _tmpFederated;
            _tmpFederated = (byte) _cursor.getShort(_cursorIndexOfFederated);
            _item_1 = new User_Room(_tmpId,_tmpSocketId,_tmpFirstName,_tmpLastName,_tmpOnline,_tmpStatus,_tmpUserStatus,_tmpIsUserStatusKnown,_tmpActive,_tmpDeleted,_tmpTimeJoined,_tmpRegistered,_tmpManager,_tmpImage,_tmpAllowsVoipCalls,_tmpLdapLogin,_tmpMxUserId,_tmpFederated);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Set-based form of getUsersByIdArray. Which id gets which index follows the set's iteration
   * order, which does not change the result because IN ignores order.
   */
  @Override
  public Flow<List<User_Room>> getUsersByIdSet(final Set<Long> userIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Users WHERE userID IN (");
    final int _inputSize = userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : userIds) {
      // A null element binds SQL NULL into its slot, so the later elements keep their positions.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Users"}, new Callable<List<User_Room>>() {
      @Override
      public List<User_Room> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfSocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "socketID");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
          final int _cursorIndexOfIsUserStatusKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserStatusKnown");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfTimeJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "timeJoined");
          final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAllowsVoipCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsVoipCalls");
          final int _cursorIndexOfLdapLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "ldapLogin");
          final int _cursorIndexOfMxUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserId");
          final int _cursorIndexOfFederated = CursorUtil.getColumnIndexOrThrow(_cursor, "federated");
          final List<User_Room> _result = new ArrayList<User_Room>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final User_Room _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfUserId);
            final String _tmpSocketId;
            if (_cursor.isNull(_cursorIndexOfSocketId)) {
              _tmpSocketId = null;
            } else {
              _tmpSocketId = _cursor.getString(_cursorIndexOfSocketId);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final byte _tmpOnline;
            _tmpOnline = (byte) _cursor.getShort(_cursorIndexOfOnline);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUserStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUserStatus);
            }
            final APIStatus _tmpUserStatus;
            _tmpUserStatus = __roomConverters.toAPIStatus(_tmp);
            final boolean _tmpIsUserStatusKnown;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUserStatusKnown);
            _tmpIsUserStatusKnown = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfActive);
            }
            final APIDate _tmpActive;
            _tmpActive = __roomConverters.toAPIDate(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDeleted);
            }
            final APIDate _tmpDeleted;
            _tmpDeleted = __roomConverters.toAPIDate(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeJoined)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeJoined);
            }
            final APIDate _tmpTimeJoined;
            _tmpTimeJoined = __roomConverters.toAPIDate(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRegistered)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfRegistered);
            }
            final APIDate _tmpRegistered;
            _tmpRegistered = __roomConverters.toAPIDate(_tmp_5);
            final byte _tmpManager;
            _tmpManager = (byte) _cursor.getShort(_cursorIndexOfManager);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final byte _tmpAllowsVoipCalls;
            _tmpAllowsVoipCalls = (byte) _cursor.getShort(_cursorIndexOfAllowsVoipCalls);
            final byte _tmpLdapLogin;
            _tmpLdapLogin = (byte) _cursor.getShort(_cursorIndexOfLdapLogin);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMxUserId)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMxUserId);
            }
            final MxUserIdentifier _tmpMxUserId;
            _tmpMxUserId = __roomConverters.stringToMxUserIdentifier(_tmp_6);
            final byte _tmpFederated;
            _tmpFederated = (byte) _cursor.getShort(_cursorIndexOfFederated);
            _item_1 = new User_Room(_tmpId,_tmpSocketId,_tmpFirstName,_tmpLastName,_tmpOnline,_tmpStatus,_tmpUserStatus,_tmpIsUserStatusKnown,_tmpActive,_tmpDeleted,_tmpTimeJoined,_tmpRegistered,_tmpManager,_tmpImage,_tmpAllowsVoipCalls,_tmpLdapLogin,_tmpMxUserId,_tmpFederated);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits a single user, or null when no row has that id. Because the Flow watches the whole Users
   * table, it emits again after any Users write, including the insert that first creates the row.
   */
  @Override
  public Flow<User_Room> getUser(final long userId) {
    final String _sql = "SELECT * FROM Users WHERE userID = ?";
    // One argument slot for the id, bound once here and reused by every re-run of the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Users"}, new Callable<User_Room>() {
      @Override
      public User_Room call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfSocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "socketID");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
          final int _cursorIndexOfIsUserStatusKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserStatusKnown");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfTimeJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "timeJoined");
          final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAllowsVoipCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsVoipCalls");
          final int _cursorIndexOfLdapLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "ldapLogin");
          final int _cursorIndexOfMxUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserId");
          final int _cursorIndexOfFederated = CursorUtil.getColumnIndexOrThrow(_cursor, "federated");
          final User_Room _result;
          // moveToFirst returns false on an empty result, which leads to the null emission below.
          // Otherwise only the first returned row is decoded.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfUserId);
            final String _tmpSocketId;
            if (_cursor.isNull(_cursorIndexOfSocketId)) {
              _tmpSocketId = null;
            } else {
              _tmpSocketId = _cursor.getString(_cursorIndexOfSocketId);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final byte _tmpOnline;
            _tmpOnline = (byte) _cursor.getShort(_cursorIndexOfOnline);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUserStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUserStatus);
            }
            final APIStatus _tmpUserStatus;
            _tmpUserStatus = __roomConverters.toAPIStatus(_tmp);
            final boolean _tmpIsUserStatusKnown;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUserStatusKnown);
            _tmpIsUserStatusKnown = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfActive);
            }
            final APIDate _tmpActive;
            _tmpActive = __roomConverters.toAPIDate(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDeleted);
            }
            final APIDate _tmpDeleted;
            _tmpDeleted = __roomConverters.toAPIDate(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeJoined)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeJoined);
            }
            final APIDate _tmpTimeJoined;
            _tmpTimeJoined = __roomConverters.toAPIDate(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRegistered)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfRegistered);
            }
            final APIDate _tmpRegistered;
            _tmpRegistered = __roomConverters.toAPIDate(_tmp_5);
            final byte _tmpManager;
            _tmpManager = (byte) _cursor.getShort(_cursorIndexOfManager);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final byte _tmpAllowsVoipCalls;
            _tmpAllowsVoipCalls = (byte) _cursor.getShort(_cursorIndexOfAllowsVoipCalls);
            final byte _tmpLdapLogin;
            _tmpLdapLogin = (byte) _cursor.getShort(_cursorIndexOfLdapLogin);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMxUserId)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMxUserId);
            }
            final MxUserIdentifier _tmpMxUserId;
            _tmpMxUserId = __roomConverters.stringToMxUserIdentifier(_tmp_6);
            final byte _tmpFederated;
            _tmpFederated = (byte) _cursor.getShort(_cursorIndexOfFederated);
            _result = new User_Room(_tmpId,_tmpSocketId,_tmpFirstName,_tmpLastName,_tmpOnline,_tmpStatus,_tmpUserStatus,_tmpIsUserStatusKnown,_tmpActive,_tmpDeleted,_tmpTimeJoined,_tmpRegistered,_tmpManager,_tmpImage,_tmpAllowsVoipCalls,_tmpLdapLogin,_tmpMxUserId,_tmpFederated);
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
        _statement.release();
      }
    });
  }

  /**
   * Emits lightweight UserLite objects built from seven columns instead of eighteen. The reads use
   * fixed positions 0 to 6, which must match the SELECT order: userID, firstName, lastName,
   * online, deleted, image, active.
   */
  @Override
  public Flow<List<UserLite>> getAllUserLites() {
    final String _sql = "SELECT userID, firstName, lastName, online, deleted, image, active FROM Users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Users"}, new Callable<List<UserLite>>() {
      @Override
      public List<UserLite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<UserLite> _result = new ArrayList<UserLite>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserLite _item;
            final long _tmpUserId;
            // Reading by position works because the SELECT names its columns explicitly.
            // Reordering the SELECT without updating these numbers would silently put values into
            // the wrong fields.
            _tmpUserId = _cursor.getLong(0);
            final String _tmpFirstName;
            if (_cursor.isNull(1)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(1);
            }
            final String _tmpLastName;
            if (_cursor.isNull(2)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(2);
            }
            final Boolean _tmpOnline;
            final byte _tmpOnlineValue;
            _tmpOnlineValue = (byte) _cursor.getShort(3);
            // online becomes a Boolean through toBoolean, unlike User_Room, which keeps it as a
            // byte. The byte is narrowed from short first, exactly as in the full-row reads.
            _tmpOnline = __roomConverters.toBoolean(_tmpOnlineValue);
            final Long _tmp;
            if (_cursor.isNull(4)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(4);
            }
            final APIDate _tmpDeleted;
            _tmpDeleted = __roomConverters.toAPIDate(_tmp);
            final String _tmpImagePath;
            if (_cursor.isNull(5)) {
              _tmpImagePath = null;
            } else {
              _tmpImagePath = _cursor.getString(5);
            }
            final Long _tmp_1;
            if (_cursor.isNull(6)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(6);
            }
            final APIDate _tmpActive;
            _tmpActive = __roomConverters.toAPIDate(_tmp_1);
            // UserLite's constructor order differs from the SELECT order: deleted, the image path
            // and active come before online. The values are therefore matched up through their
            // named locals, not passed by column position.
            _item = new UserLite(_tmpUserId,_tmpFirstName,_tmpLastName,_tmpDeleted,_tmpImagePath,_tmpActive,_tmpOnline);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits one UserLite, or null when the id is absent, watching the whole Users table like
   * getUser.
   */
  @Override
  public Flow<UserLite> getUserLite(final long userId) {
    // This SELECT has a different order from getAllUserLites, with image at 3, active at 4 and
    // online at 5, and it has no deleted column. The positions used below differ from that method
    // for this reason.
    final String _sql = "SELECT userID, firstName, lastName, image, active, online FROM Users WHERE userID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Users"}, new Callable<UserLite>() {
      @Override
      public UserLite call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final UserLite _result;
          if (_cursor.moveToFirst()) {
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(0);
            final String _tmpFirstName;
            if (_cursor.isNull(1)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(1);
            }
            final String _tmpLastName;
            if (_cursor.isNull(2)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(2);
            }
            final String _tmpImagePath;
            if (_cursor.isNull(3)) {
              _tmpImagePath = null;
            } else {
              _tmpImagePath = _cursor.getString(3);
            }
            final Long _tmp;
            if (_cursor.isNull(4)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(4);
            }
            final APIDate _tmpActive;
            _tmpActive = __roomConverters.toAPIDate(_tmp);
            final Boolean _tmpOnline;
            final byte _tmp_1;
            _tmp_1 = (byte) _cursor.getShort(5);
            _tmpOnline = __roomConverters.toBoolean(_tmp_1);
            // The deleted argument is passed as null because the query never fetches that column.
            // A UserLite from this method therefore never says whether the user was deleted.
            _result = new UserLite(_tmpUserId,_tmpFirstName,_tmpLastName,null,_tmpImagePath,_tmpActive,_tmpOnline);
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
        _statement.release();
      }
    });
  }

  /**
   * Id-filtered form of getAllUserLites, with the same seven columns in the same positions. The
   * ids are bound once at Flow creation, as in getUsersByIdArray.
   */
  @Override
  public Flow<List<UserLite>> getUserLitesByIdArray(final long... userIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT userID, firstName, lastName, online, deleted, image, active FROM Users WHERE userID IN (");
    final int _inputSize = userIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (long _item : userIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Users"}, new Callable<List<UserLite>>() {
      @Override
      public List<UserLite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<UserLite> _result = new ArrayList<UserLite>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserLite _item_1;
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(0);
            final String _tmpFirstName;
            if (_cursor.isNull(1)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(1);
            }
            final String _tmpLastName;
            if (_cursor.isNull(2)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(2);
            }
            final Boolean _tmpOnline;
            final byte _tmpOnlineValue;
            _tmpOnlineValue = (byte) _cursor.getShort(3);
            _tmpOnline = __roomConverters.toBoolean(_tmpOnlineValue);
            final Long _tmp;
            if (_cursor.isNull(4)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(4);
            }
            final APIDate _tmpDeleted;
            _tmpDeleted = __roomConverters.toAPIDate(_tmp);
            final String _tmpImagePath;
            if (_cursor.isNull(5)) {
              _tmpImagePath = null;
            } else {
              _tmpImagePath = _cursor.getString(5);
            }
            final Long _tmp_1;
            if (_cursor.isNull(6)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(6);
            }
            final APIDate _tmpActive;
            _tmpActive = __roomConverters.toAPIDate(_tmp_1);
            _item_1 = new UserLite(_tmpUserId,_tmpFirstName,_tmpLastName,_tmpDeleted,_tmpImagePath,_tmpActive,_tmpOnline);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits one user together with at most one verified key, or null if the user row is absent.
   */
  @Override
  public Flow<VerifiedUser> getVerifiedUser(final long userId) {
    final String _sql = "SELECT * FROM Users WHERE userID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // createFlow with true runs each re-query in a transaction. The table list includes
    // VerifiedPublicKey as well as Users, so a change to a key row re-emits even when the user row
    // is untouched.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"VerifiedPublicKey",
        "Users"}, new Callable<VerifiedUser>() {
      @Override
      public VerifiedUser call() throws Exception {
        // The explicit transaction makes the user query here and the key query inside
        // loadVerifiedPublicKeys see the same database state. setTransactionSuccessful is reached
        // only after both reads have finished.
        __db.beginTransaction();
        try {
          // Passing true lets DBUtil hand back an in-memory copy of the rows when needed, because
          // this cursor is walked twice: once to collect ids and once to build objects.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
            final int _cursorIndexOfSocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "socketID");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
            final int _cursorIndexOfIsUserStatusKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserStatusKnown");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimeJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "timeJoined");
            final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
            final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfAllowsVoipCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsVoipCalls");
            final int _cursorIndexOfLdapLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "ldapLogin");
            final int _cursorIndexOfMxUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserId");
            final int _cursorIndexOfFederated = CursorUtil.getColumnIndexOrThrow(_cursor, "federated");
            // The keys are the userIDs found in the result, each mapped to null as a placeholder.
            // loadVerifiedPublicKeys replaces a placeholder only where a key row exists.
            final LongSparseArray<VerifiedPublicKey> _collectionPublicKey = new LongSparseArray<VerifiedPublicKey>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
              _collectionPublicKey.put(_tmpKey, null);
            }
            // moveToPosition(-1) puts the cursor back before the first row, the position a fresh
            // cursor starts at. The following moveToFirst or moveToNext then revisits the rows
            // from the start.
            _cursor.moveToPosition(-1);
            // The key lookup runs after the first pass and before any User_Room is built, so every
            // key needed by the second pass is already in the map.
            loadVerifiedPublicKeys(_collectionPublicKey);
            final VerifiedUser _result;
            if (_cursor.moveToFirst()) {
              final User_Room _tmpUser;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfUserId);
              final String _tmpSocketId;
              if (_cursor.isNull(_cursorIndexOfSocketId)) {
                _tmpSocketId = null;
              } else {
                _tmpSocketId = _cursor.getString(_cursorIndexOfSocketId);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              final byte _tmpOnline;
              _tmpOnline = (byte) _cursor.getShort(_cursorIndexOfOnline);
              final String _tmpStatus;
              if (_cursor.isNull(_cursorIndexOfStatus)) {
                _tmpStatus = null;
              } else {
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              }
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfUserStatus)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfUserStatus);
              }
              final APIStatus _tmpUserStatus;
              _tmpUserStatus = __roomConverters.toAPIStatus(_tmp);
              final boolean _tmpIsUserStatusKnown;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsUserStatusKnown);
              _tmpIsUserStatusKnown = _tmp_1 != 0;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfActive)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfActive);
              }
              final APIDate _tmpActive;
              _tmpActive = __roomConverters.toAPIDate(_tmp_2);
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDeleted)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfDeleted);
              }
              final APIDate _tmpDeleted;
              _tmpDeleted = __roomConverters.toAPIDate(_tmp_3);
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTimeJoined)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfTimeJoined);
              }
              final APIDate _tmpTimeJoined;
              _tmpTimeJoined = __roomConverters.toAPIDate(_tmp_4);
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRegistered)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfRegistered);
              }
              final APIDate _tmpRegistered;
              _tmpRegistered = __roomConverters.toAPIDate(_tmp_5);
              final byte _tmpManager;
              _tmpManager = (byte) _cursor.getShort(_cursorIndexOfManager);
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
              }
              final byte _tmpAllowsVoipCalls;
              _tmpAllowsVoipCalls = (byte) _cursor.getShort(_cursorIndexOfAllowsVoipCalls);
              final byte _tmpLdapLogin;
              _tmpLdapLogin = (byte) _cursor.getShort(_cursorIndexOfLdapLogin);
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfMxUserId)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfMxUserId);
              }
              final MxUserIdentifier _tmpMxUserId;
              _tmpMxUserId = __roomConverters.stringToMxUserIdentifier(_tmp_6);
              final byte _tmpFederated;
              _tmpFederated = (byte) _cursor.getShort(_cursorIndexOfFederated);
              _tmpUser = new User_Room(_tmpId,_tmpSocketId,_tmpFirstName,_tmpLastName,_tmpOnline,_tmpStatus,_tmpUserStatus,_tmpIsUserStatusKnown,_tmpActive,_tmpDeleted,_tmpTimeJoined,_tmpRegistered,_tmpManager,_tmpImage,_tmpAllowsVoipCalls,_tmpLdapLogin,_tmpMxUserId,_tmpFederated);
              final VerifiedPublicKey _tmpPublicKey;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfUserId);
              // get returns null for a user without a key row, since its placeholder stayed null.
              // The VerifiedUser then carries a null key next to a valid user.
              _tmpPublicKey = _collectionPublicKey.get(_tmpKey_1);
              _result = new VerifiedUser(_tmpUser,_tmpPublicKey);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every user paired with their verified key. Each emission runs one SELECT on Users plus
   * one SELECT on VerifiedPublicKey per chunk of ids, not one key query per user.
   */
  @Override
  public Flow<List<VerifiedUser>> getAllVerifiedUsers() {
    final String _sql = "SELECT * FROM Users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, true, new String[] {"VerifiedPublicKey",
        "Users"}, new Callable<List<VerifiedUser>>() {
      @Override
      public List<VerifiedUser> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
            final int _cursorIndexOfSocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "socketID");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
            final int _cursorIndexOfIsUserStatusKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserStatusKnown");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimeJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "timeJoined");
            final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
            final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfAllowsVoipCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsVoipCalls");
            final int _cursorIndexOfLdapLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "ldapLogin");
            final int _cursorIndexOfMxUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserId");
            final int _cursorIndexOfFederated = CursorUtil.getColumnIndexOrThrow(_cursor, "federated");
            final LongSparseArray<VerifiedPublicKey> _collectionPublicKey = new LongSparseArray<VerifiedPublicKey>();
            // The first pass collects every userID before any object is built, so one batched key
            // query can serve all rows.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
              _collectionPublicKey.put(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            loadVerifiedPublicKeys(_collectionPublicKey);
            // The list is sized from the same cursor. The second loop visits rows in the same
            // order as the first, so each user is matched with the key loaded for its own id.
            final List<VerifiedUser> _result = new ArrayList<VerifiedUser>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final VerifiedUser _item;
              final User_Room _tmpUser;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfUserId);
              final String _tmpSocketId;
              if (_cursor.isNull(_cursorIndexOfSocketId)) {
                _tmpSocketId = null;
              } else {
                _tmpSocketId = _cursor.getString(_cursorIndexOfSocketId);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              final byte _tmpOnline;
              _tmpOnline = (byte) _cursor.getShort(_cursorIndexOfOnline);
              final String _tmpStatus;
              if (_cursor.isNull(_cursorIndexOfStatus)) {
                _tmpStatus = null;
              } else {
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              }
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfUserStatus)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfUserStatus);
              }
              final APIStatus _tmpUserStatus;
              _tmpUserStatus = __roomConverters.toAPIStatus(_tmp);
              final boolean _tmpIsUserStatusKnown;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsUserStatusKnown);
              _tmpIsUserStatusKnown = _tmp_1 != 0;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfActive)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfActive);
              }
              final APIDate _tmpActive;
              _tmpActive = __roomConverters.toAPIDate(_tmp_2);
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDeleted)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfDeleted);
              }
              final APIDate _tmpDeleted;
              _tmpDeleted = __roomConverters.toAPIDate(_tmp_3);
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTimeJoined)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfTimeJoined);
              }
              final APIDate _tmpTimeJoined;
              _tmpTimeJoined = __roomConverters.toAPIDate(_tmp_4);
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRegistered)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfRegistered);
              }
              final APIDate _tmpRegistered;
              _tmpRegistered = __roomConverters.toAPIDate(_tmp_5);
              final byte _tmpManager;
              _tmpManager = (byte) _cursor.getShort(_cursorIndexOfManager);
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
              }
              final byte _tmpAllowsVoipCalls;
              _tmpAllowsVoipCalls = (byte) _cursor.getShort(_cursorIndexOfAllowsVoipCalls);
              final byte _tmpLdapLogin;
              _tmpLdapLogin = (byte) _cursor.getShort(_cursorIndexOfLdapLogin);
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfMxUserId)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfMxUserId);
              }
              final MxUserIdentifier _tmpMxUserId;
              _tmpMxUserId = __roomConverters.stringToMxUserIdentifier(_tmp_6);
              final byte _tmpFederated;
              _tmpFederated = (byte) _cursor.getShort(_cursorIndexOfFederated);
              _tmpUser = new User_Room(_tmpId,_tmpSocketId,_tmpFirstName,_tmpLastName,_tmpOnline,_tmpStatus,_tmpUserStatus,_tmpIsUserStatusKnown,_tmpActive,_tmpDeleted,_tmpTimeJoined,_tmpRegistered,_tmpManager,_tmpImage,_tmpAllowsVoipCalls,_tmpLdapLogin,_tmpMxUserId,_tmpFederated);
              final VerifiedPublicKey _tmpPublicKey;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfUserId);
              _tmpPublicKey = _collectionPublicKey.get(_tmpKey_1);
              _item = new VerifiedUser(_tmpUser,_tmpPublicKey);
              _result.add(_item);
            }
            // Success is marked only after every row is built. A converter exception anywhere in
            // the list leaves the transaction unmarked, and endTransaction rolls it back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits one user with all of their UserPublicKey rows, or null when the user is absent. This
   * relation is one-to-many, and the Flow watches the UserPublicKey and Users tables.
   */
  @Override
  public Flow<UserWithPublicKeys> getUserWithPublicKeys(final long userId) {
    final String _sql = "SELECT * FROM Users WHERE userID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return CoroutinesRoom.createFlow(__db, true, new String[] {"UserPublicKey",
        "Users"}, new Callable<UserWithPublicKeys>() {
      @Override
      public UserWithPublicKeys call() throws Exception {
        __db.beginTransaction();
        try {
          // The cursor is walked twice here as well, once for ids and once for building, so it is
          // requested with the copy flag set.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
            final int _cursorIndexOfSocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "socketID");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
            final int _cursorIndexOfIsUserStatusKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserStatusKnown");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimeJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "timeJoined");
            final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
            final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfAllowsVoipCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsVoipCalls");
            final int _cursorIndexOfLdapLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "ldapLogin");
            final int _cursorIndexOfMxUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserId");
            final int _cursorIndexOfFederated = CursorUtil.getColumnIndexOrThrow(_cursor, "federated");
            final LongSparseArray<ArrayList<UserPublicKey>> _collectionPublicKeys = new LongSparseArray<ArrayList<UserPublicKey>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
              // A list is created only when the id is not mapped yet. A repeated userID in the
              // result would therefore share one list instead of having its keys loaded twice.
              if (_collectionPublicKeys.get(_tmpKey) == null) {
                _collectionPublicKeys.put(_tmpKey, new ArrayList<UserPublicKey>());
              }
            }
            _cursor.moveToPosition(-1);
            // loadUserPublicKeys appends into these same list objects, so nothing is copied back
            // after the call. Every list reachable through the map is already filled when this
            // returns.
            loadUserPublicKeys(_collectionPublicKeys);
            final UserWithPublicKeys _result;
            if (_cursor.moveToFirst()) {
              final User_Room _tmpUser;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfUserId);
              final String _tmpSocketId;
              if (_cursor.isNull(_cursorIndexOfSocketId)) {
                _tmpSocketId = null;
              } else {
                _tmpSocketId = _cursor.getString(_cursorIndexOfSocketId);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              final byte _tmpOnline;
              _tmpOnline = (byte) _cursor.getShort(_cursorIndexOfOnline);
              final String _tmpStatus;
              if (_cursor.isNull(_cursorIndexOfStatus)) {
                _tmpStatus = null;
              } else {
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              }
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfUserStatus)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfUserStatus);
              }
              final APIStatus _tmpUserStatus;
              _tmpUserStatus = __roomConverters.toAPIStatus(_tmp);
              final boolean _tmpIsUserStatusKnown;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsUserStatusKnown);
              _tmpIsUserStatusKnown = _tmp_1 != 0;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfActive)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfActive);
              }
              final APIDate _tmpActive;
              _tmpActive = __roomConverters.toAPIDate(_tmp_2);
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDeleted)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfDeleted);
              }
              final APIDate _tmpDeleted;
              _tmpDeleted = __roomConverters.toAPIDate(_tmp_3);
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTimeJoined)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfTimeJoined);
              }
              final APIDate _tmpTimeJoined;
              _tmpTimeJoined = __roomConverters.toAPIDate(_tmp_4);
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRegistered)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfRegistered);
              }
              final APIDate _tmpRegistered;
              _tmpRegistered = __roomConverters.toAPIDate(_tmp_5);
              final byte _tmpManager;
              _tmpManager = (byte) _cursor.getShort(_cursorIndexOfManager);
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
              }
              final byte _tmpAllowsVoipCalls;
              _tmpAllowsVoipCalls = (byte) _cursor.getShort(_cursorIndexOfAllowsVoipCalls);
              final byte _tmpLdapLogin;
              _tmpLdapLogin = (byte) _cursor.getShort(_cursorIndexOfLdapLogin);
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfMxUserId)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfMxUserId);
              }
              final MxUserIdentifier _tmpMxUserId;
              _tmpMxUserId = __roomConverters.stringToMxUserIdentifier(_tmp_6);
              final byte _tmpFederated;
              _tmpFederated = (byte) _cursor.getShort(_cursorIndexOfFederated);
              _tmpUser = new User_Room(_tmpId,_tmpSocketId,_tmpFirstName,_tmpLastName,_tmpOnline,_tmpStatus,_tmpUserStatus,_tmpIsUserStatusKnown,_tmpActive,_tmpDeleted,_tmpTimeJoined,_tmpRegistered,_tmpManager,_tmpImage,_tmpAllowsVoipCalls,_tmpLdapLogin,_tmpMxUserId,_tmpFederated);
              final ArrayList<UserPublicKey> _tmpPublicKeysCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfUserId);
              final ArrayList<UserPublicKey> _publicKeysCollection_1 = _collectionPublicKeys.get(_tmpKey_1);
              // A missing entry falls back to a new empty list, so UserWithPublicKeys always
              // receives a non-null list. A user with no key rows gets an empty list.
              if (_publicKeysCollection_1 == null) {
                _tmpPublicKeysCollection = new ArrayList<UserPublicKey>();
              } else {
                _tmpPublicKeysCollection = _publicKeysCollection_1;
              }
              _result = new UserWithPublicKeys(_tmpUser,_tmpPublicKeysCollection);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every user with their key lists. The key rows for all users are loaded in chunked
   * batches during the first pass, before any object is built.
   */
  @Override
  public Flow<List<UserWithPublicKeys>> getAllUsersWithPublicKeys() {
    final String _sql = "SELECT * FROM Users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, true, new String[] {"UserPublicKey",
        "Users"}, new Callable<List<UserWithPublicKeys>>() {
      @Override
      public List<UserWithPublicKeys> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
            final int _cursorIndexOfSocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "socketID");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
            final int _cursorIndexOfIsUserStatusKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserStatusKnown");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimeJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "timeJoined");
            final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
            final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfAllowsVoipCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsVoipCalls");
            final int _cursorIndexOfLdapLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "ldapLogin");
            final int _cursorIndexOfMxUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserId");
            final int _cursorIndexOfFederated = CursorUtil.getColumnIndexOrThrow(_cursor, "federated");
            // One list per distinct userID, each empty at first. The map is rebuilt on every
            // emission, so lists from an earlier emission are never appended to again.
            final LongSparseArray<ArrayList<UserPublicKey>> _collectionPublicKeys = new LongSparseArray<ArrayList<UserPublicKey>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
              if (_collectionPublicKeys.get(_tmpKey) == null) {
                _collectionPublicKeys.put(_tmpKey, new ArrayList<UserPublicKey>());
              }
            }
            _cursor.moveToPosition(-1);
            loadUserPublicKeys(_collectionPublicKeys);
            // Rows are built in cursor order, and each user picks up the list loaded under its own
            // id.
            final List<UserWithPublicKeys> _result = new ArrayList<UserWithPublicKeys>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final UserWithPublicKeys _item;
              final User_Room _tmpUser;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfUserId);
              final String _tmpSocketId;
              if (_cursor.isNull(_cursorIndexOfSocketId)) {
                _tmpSocketId = null;
              } else {
                _tmpSocketId = _cursor.getString(_cursorIndexOfSocketId);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              final byte _tmpOnline;
              _tmpOnline = (byte) _cursor.getShort(_cursorIndexOfOnline);
              final String _tmpStatus;
              if (_cursor.isNull(_cursorIndexOfStatus)) {
                _tmpStatus = null;
              } else {
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              }
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfUserStatus)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfUserStatus);
              }
              final APIStatus _tmpUserStatus;
              _tmpUserStatus = __roomConverters.toAPIStatus(_tmp);
              final boolean _tmpIsUserStatusKnown;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsUserStatusKnown);
              _tmpIsUserStatusKnown = _tmp_1 != 0;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfActive)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfActive);
              }
              final APIDate _tmpActive;
              _tmpActive = __roomConverters.toAPIDate(_tmp_2);
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDeleted)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfDeleted);
              }
              final APIDate _tmpDeleted;
              _tmpDeleted = __roomConverters.toAPIDate(_tmp_3);
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTimeJoined)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfTimeJoined);
              }
              final APIDate _tmpTimeJoined;
              _tmpTimeJoined = __roomConverters.toAPIDate(_tmp_4);
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRegistered)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfRegistered);
              }
              final APIDate _tmpRegistered;
              _tmpRegistered = __roomConverters.toAPIDate(_tmp_5);
              final byte _tmpManager;
              _tmpManager = (byte) _cursor.getShort(_cursorIndexOfManager);
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
              }
              final byte _tmpAllowsVoipCalls;
              _tmpAllowsVoipCalls = (byte) _cursor.getShort(_cursorIndexOfAllowsVoipCalls);
              final byte _tmpLdapLogin;
              _tmpLdapLogin = (byte) _cursor.getShort(_cursorIndexOfLdapLogin);
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfMxUserId)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfMxUserId);
              }
              final MxUserIdentifier _tmpMxUserId;
              _tmpMxUserId = __roomConverters.stringToMxUserIdentifier(_tmp_6);
              final byte _tmpFederated;
              _tmpFederated = (byte) _cursor.getShort(_cursorIndexOfFederated);
              _tmpUser = new User_Room(_tmpId,_tmpSocketId,_tmpFirstName,_tmpLastName,_tmpOnline,_tmpStatus,_tmpUserStatus,_tmpIsUserStatusKnown,_tmpActive,_tmpDeleted,_tmpTimeJoined,_tmpRegistered,_tmpManager,_tmpImage,_tmpAllowsVoipCalls,_tmpLdapLogin,_tmpMxUserId,_tmpFederated);
              final ArrayList<UserPublicKey> _tmpPublicKeysCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfUserId);
              final ArrayList<UserPublicKey> _publicKeysCollection_1 = _collectionPublicKeys.get(_tmpKey_1);
              if (_publicKeysCollection_1 == null) {
                _tmpPublicKeysCollection = new ArrayList<UserPublicKey>();
              } else {
                _tmpPublicKeysCollection = _publicKeysCollection_1;
              }
              _item = new UserWithPublicKeys(_tmpUser,_tmpPublicKeysCollection);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the users whose id is in existingUsers but not in knownMissingUsers. For existingUsers
   * {1, 2, 3} and knownMissingUsers {2}, the SQL is IN (?,?,?) AND NOT userID IN (?), and the rows
   * for 1 and 3 are returned if they are stored.
   */
  @Override
  public Flow<List<User_Room>> getMissingUsers(final Set<Long> existingUsers,
      final Set<Long> knownMissingUsers) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Users WHERE userID IN (");
    final int _inputSize = existingUsers.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND NOT userID IN (");
    final int _inputSize_1 = knownMissingUsers.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is the sum of both set sizes, one slot per placeholder across the two IN
    // lists.
    final int _argCount = 0 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : existingUsers) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The index is reset to one past the first set's size, so the second set always starts right
    // after it. With three existing ids, the first knownMissing id goes to index 4.
    _argIndex = 1 + _inputSize;
    for (Long _item_1 : knownMissingUsers) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
      }
      _argIndex++;
    }
    // Both sets are bound once when the Flow is built. Later emissions re-run the same filter
    // against a changed Users table, with no new ids.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Users"}, new Callable<List<User_Room>>() {
      @Override
      public List<User_Room> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfSocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "socketID");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
          final int _cursorIndexOfIsUserStatusKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserStatusKnown");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfTimeJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "timeJoined");
          final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAllowsVoipCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsVoipCalls");
          final int _cursorIndexOfLdapLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "ldapLogin");
          final int _cursorIndexOfMxUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserId");
          final int _cursorIndexOfFederated = CursorUtil.getColumnIndexOrThrow(_cursor, "federated");
          final List<User_Room> _result = new ArrayList<User_Room>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final User_Room _item_2;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfUserId);
            final String _tmpSocketId;
            if (_cursor.isNull(_cursorIndexOfSocketId)) {
              _tmpSocketId = null;
            } else {
              _tmpSocketId = _cursor.getString(_cursorIndexOfSocketId);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final byte _tmpOnline;
            _tmpOnline = (byte) _cursor.getShort(_cursorIndexOfOnline);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUserStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUserStatus);
            }
            final APIStatus _tmpUserStatus;
            _tmpUserStatus = __roomConverters.toAPIStatus(_tmp);
            final boolean _tmpIsUserStatusKnown;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUserStatusKnown);
            _tmpIsUserStatusKnown = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfActive);
            }
            final APIDate _tmpActive;
            _tmpActive = __roomConverters.toAPIDate(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDeleted);
            }
            final APIDate _tmpDeleted;
            _tmpDeleted = __roomConverters.toAPIDate(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeJoined)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeJoined);
            }
            final APIDate _tmpTimeJoined;
            _tmpTimeJoined = __roomConverters.toAPIDate(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRegistered)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfRegistered);
            }
            final APIDate _tmpRegistered;
            _tmpRegistered = __roomConverters.toAPIDate(_tmp_5);
            final byte _tmpManager;
            _tmpManager = (byte) _cursor.getShort(_cursorIndexOfManager);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final byte _tmpAllowsVoipCalls;
            _tmpAllowsVoipCalls = (byte) _cursor.getShort(_cursorIndexOfAllowsVoipCalls);
            final byte _tmpLdapLogin;
            _tmpLdapLogin = (byte) _cursor.getShort(_cursorIndexOfLdapLogin);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMxUserId)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMxUserId);
            }
            final MxUserIdentifier _tmpMxUserId;
            _tmpMxUserId = __roomConverters.stringToMxUserIdentifier(_tmp_6);
            final byte _tmpFederated;
            _tmpFederated = (byte) _cursor.getShort(_cursorIndexOfFederated);
            _item_2 = new User_Room(_tmpId,_tmpSocketId,_tmpFirstName,_tmpLastName,_tmpOnline,_tmpStatus,_tmpUserStatus,_tmpIsUserStatusKnown,_tmpActive,_tmpDeleted,_tmpTimeJoined,_tmpRegistered,_tmpManager,_tmpImage,_tmpAllowsVoipCalls,_tmpLdapLogin,_tmpMxUserId,_tmpFederated);
            _result.add(_item_2);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Fills each list in _map with the UserPublicKey rows whose userID equals that list's key. The
   * callers fill every key with a non-null list first and call this inside their own transaction,
   * so it sees the same state as the parent query.
   */
  private void loadUserPublicKeys(final LongSparseArray<ArrayList<UserPublicKey>> _map) {
    // An empty map returns before any SQL is built, so no query with an empty IN list runs.
    if (_map.isEmpty()) {
      return;
    }
    // load in chunks when the key count exceeds the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk's map receives the very list objects stored in _map, so the recursive call
      // appends directly into the lists the caller will read. With a limit of L and 2L+1 keys, the
      // calls handle L, L and then 1 key.
      LongSparseArray<ArrayList<UserPublicKey>> _tmpInnerMap = new LongSparseArray<ArrayList<UserPublicKey>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadUserPublicKeys(_tmpInnerMap);
          // A new chunk map is allocated after each full chunk instead of clearing the old one.
          // The map already passed to the recursive call is never changed afterwards.
          _tmpInnerMap = new LongSparseArray<ArrayList<UserPublicKey>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the partial last chunk. When the key count is an exact multiple of the limit,
      // _tmpIndex is 0 here and no extra query runs.
      if (_tmpIndex > 0) {
        loadUserPublicKeys(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are named explicitly, which lets the reads below use fixed positions 0 to 5 in
    // this order.
    _stringBuilder.append("SELECT `userID`,`type`,`publicKey`,`keyFormat`,`signature`,`serverSignature` FROM `UserPublicKey` WHERE `userID` IN (");
    // The placeholder count and the bind loop both use _map.size(), so they stay equal. Each key
    // binds to exactly one "?" in order, starting at index 1.
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // A plain cursor suffices because this result is walked once.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing when userID is absent. In that case no list
      // is filled and the method returns, leaving the callers' lists empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "userID");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUserId = 0;
      final int _cursorIndexOfType = 1;
      final int _cursorIndexOfPublicKey = 2;
      final int _cursorIndexOfKeyFormat = 3;
      final int _cursorIndexOfSignature = 4;
      final int _cursorIndexOfServerSignature = 5;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose userID has no list in the map are skipped, so rows outside the requested
        // chunk can never reach a list.
        final ArrayList<UserPublicKey> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final UserPublicKey _item_1;
          final long _tmpUserId;
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
          final KeyPairType _tmpType;
          final String _tmp;
          // type and keyFormat are read as text with no NULL branch and decoded by the exact-match
          // helpers. A throw from either leaves this method through the finally, which still
          // closes the cursor.
          _tmp = _cursor.getString(_cursorIndexOfType);
          _tmpType = toKeyPairType(_tmp);
          final String _tmpPublicKey;
          if (_cursor.isNull(_cursorIndexOfPublicKey)) {
            _tmpPublicKey = null;
          } else {
            _tmpPublicKey = _cursor.getString(_cursorIndexOfPublicKey);
          }
          final KeyFormat _tmpKeyFormat;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfKeyFormat);
          _tmpKeyFormat = toKeyFormat(_tmp_1);
          final String _tmpSignature;
          if (_cursor.isNull(_cursorIndexOfSignature)) {
            _tmpSignature = null;
          } else {
            _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
          }
          final String _tmpServerSignature;
          if (_cursor.isNull(_cursorIndexOfServerSignature)) {
            _tmpServerSignature = null;
          } else {
            _tmpServerSignature = _cursor.getString(_cursorIndexOfServerSignature);
          }
          _item_1 = new UserPublicKey(_tmpUserId,_tmpType,_tmpPublicKey,_tmpKeyFormat,_tmpSignature,_tmpServerSignature);
          // Appends to a list shared with the caller's map. When a user has several key rows, all
          // of them end up in the list in cursor order.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Replaces each null placeholder in _map with the VerifiedPublicKey row for that key, and keys
   * without a row stay null. The values are replaced rather than mutated, which is why the chunked
   * path below copies its results back into _map.
   */
  private void loadVerifiedPublicKeys(
      final LongSparseArray<VerifiedPublicKey> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // load in chunks when the key count exceeds the bind parameter limit
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<VerifiedPublicKey> _tmpInnerMap = new LongSparseArray<VerifiedPublicKey>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // Chunk maps start with null values, and the loaded objects exist only in the chunk map
        // until putAll copies them into _map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        ++_mapIndex;
        ++_tmpIndex;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadVerifiedPublicKeys(_tmpInnerMap);
          // putAll writes the chunk's results back into _map. Without this step the caller would
          // see null for every key of the chunk, even where a row exists.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<VerifiedPublicKey>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        loadVerifiedPublicKeys(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `userID`,`keyFingerprint`,`keySignature`,`time` FROM `VerifiedPublicKey` WHERE `userID` IN (");
    // Placeholder count and bind loop both follow _map.size(), so each key gets exactly one slot,
    // starting at index 1.
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i=0; _i<_map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // As in loadUserPublicKeys, a missing userID column makes the method return and leaves every
      // placeholder null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "userID");
      if (_itemKeyIndex == -1) {
        return;
      }

      final int _cursorIndexOfUserId = 0;

      final int _cursorIndexOfKeyFingerprint = 1;

      final int _cursorIndexOfKeySignature = 2;

      final int _cursorIndexOfTime = 3;

      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // containsKey is used rather than a null test because every requested key starts mapped to
        // null. Rows for ids outside the request are skipped.
        if(_map.containsKey(_tmpKey)) {
          final VerifiedPublicKey _item_1;
          final long _tmpUserId;
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
          final String _tmpKeyFingerprint;
          if (_cursor.isNull(_cursorIndexOfKeyFingerprint)) {
            _tmpKeyFingerprint = null;
          } else {
            _tmpKeyFingerprint = _cursor.getString(_cursorIndexOfKeyFingerprint);
          }
          final String _tmpKeySignature;
          if (_cursor.isNull(_cursorIndexOfKeySignature)) {
            _tmpKeySignature = null;
          } else {
            _tmpKeySignature = _cursor.getString(_cursorIndexOfKeySignature);
          }
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfTime)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfTime);
          }
          final APIDate _tmpTime;
          // time goes through the same converter as the Users dates, so a NULL time arrives as the
          // converter's result for a null Long.
          _tmpTime = __roomConverters.toAPIDate(_tmp);
          _item_1 = new VerifiedPublicKey(_tmpUserId,_tmpKeyFingerprint,_tmpKeySignature,_tmpTime);
          // put overwrites the entry, so when several rows share a userID the last one the cursor
          // returns is the one kept.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // The shared insert, upsert, update and delete methods of BaseDao, through the entity adapters.

  @Override
  public void insert(final User_Room... entities) {
    // Blocking varargs insert from BaseDao, using the replace adapter, so it behaves like
    // replaceUsers.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go through one adapter call inside one transaction. A failing row undoes the
      // rows inserted before it in this call.
      __insertionAdapterOfUser.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends User_Room> entities) {
    // Collection form of insert. It matches insertUsers step for step and replaces rows on a
    // clash.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final User_Room... entities) {
    // Blocking upsert through the insert-then-update adapter. Existing rows are updated in place
    // instead of being deleted and re-inserted.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity either inserts or falls back to the update half. Any other failure rolls back
      // every entity of the call.
      __upsertionAdapterOfUser.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends User_Room> entities) {
    // Collection form of the blocking upsert. It shares its adapter with upsertUsers and
    // upsertUsersArray, so all three give the same result.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfUser.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final User_Room... entities) {
    // Blocking BaseDao update by userID through the OR ABORT adapter. Entities with no stored row
    // change nothing, and the changed-row count is not returned.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends User_Room> entities) {
    // Collection form of update. An abort on any entity throws out of handleMultiple and rolls
    // back the updates already made in this call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User_Room... entities) {
    // Blocking BaseDao delete by userID. The entity's other fields play no part, and unknown ids
    // delete nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends User_Room> entities) {
    // Collection form of delete, one DELETE per entity inside a single transaction, so either all
    // matching rows go or none do.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
