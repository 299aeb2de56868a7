/*
 * Implements VerifiedPublicKeyDao against a Room database, mapping VerifiedPublicKey objects to
 * rows of the VerifiedPublicKey table with the columns userID, keyFingerprint, keySignature and
 * time. Writes go through adapters built once in the constructor: insert-or-replace,
 * insert-or-ignore, upsert, update and delete by userID. Each write is wrapped in a database
 * transaction, either blocking on the caller's thread or as a suspending call through
 * CoroutinesRoom.execute. Reads return Flows that re-run their query whenever a watched table
 * changes. The relation reads collect the userIDs of the VerifiedPublicKey rows, load the matching
 * UserPublicKey rows in batches through fillPublicKeys, and pair each row with its list, all
 * inside one transaction.
 */
package de.weldetia.zennolin.users.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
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
import de.weldetia.zennolin.room.encrypted.VerifiedWithPublicKeys;
import de.weldetia.zennolin.users.db.UserPublicKey;
import de.weldetia.zennolin.users.db.VerifiedPublicKey;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.enums.KeyFormat;
import de.weldetia.zennolin_api.model.enums.KeyPairType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds one adapter per write strategy and reuses it for every call; all adapters and statements
 * are bound to the same database, so a transaction begun on it covers them all.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VerifiedPublicKeyDao_Impl implements VerifiedPublicKeyDao {
  // Every adapter, statement and query below runs against this database; its begin and end
  // transaction calls bracket each write so that a multi-row write commits or rolls back as a
  // whole.
  private final RoomDatabase database;

  // On a conflict with an existing row, SQLite removes the old row and writes the new one, so
  // inserting a key that is already stored overwrites it instead of failing.
  private final EntityInsertionAdapter<VerifiedPublicKey> insertOrReplaceAdapter;

  // On a conflict the new row is skipped without an error, so an existing row keeps its values;
  // only the insertIgnore suspend methods use this adapter.
  private final EntityInsertionAdapter<VerifiedPublicKey> insertOrIgnoreAdapter;

  // Deletes match on userID alone; the other fields of the passed entity are never bound, so only
  // its userID decides which row is removed.
  private final EntityDeletionOrUpdateAdapter<VerifiedPublicKey> deleteAdapter;

  // UPDATE OR ABORT makes a constraint violation abort the statement with an exception; an entity
  // whose userID matches no row changes nothing and raises no error.
  private final EntityDeletionOrUpdateAdapter<VerifiedPublicKey> updateAdapter;

  // Deletes by a bare userID without needing an entity; the statement is acquired, bound and
  // released on each call.
  private final SharedSQLiteStatement deleteByUserIdStatement;

  // Tries a plain INSERT first and, when that fails on a conflict, runs the UPDATE for the same
  // entity, so an existing row is updated in place rather than deleted and inserted again as with
  // insert-or-replace.
  private final EntityUpsertionAdapter<VerifiedPublicKey> upsertAdapter;

  // Converts between APIDate and the Long stored in the time column, in both directions; one
  // instance serves every adapter and every query.
  private final RoomConverters __converters = new RoomConverters();

  public VerifiedPublicKeyDao_Impl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<VerifiedPublicKey>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `VerifiedPublicKey` (`userID`,`keyFingerprint`,`keySignature`,`time`) VALUES (?,?,?,?)";
      }

      // Placeholders are bound in the column order of the query: 1 userID, 2 fingerprint, 3
      // signature, 4 time. For example, userID 42 with a null fingerprint, signature "s" and a
      // null time binds 42, NULL, "s", NULL.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VerifiedPublicKey entity) {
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
        // When the converter returns null the time column is bound to SQL NULL; otherwise the Long
        // it returns is stored.
        final Long _tmp = __converters.fromAPIDate(entity.getTime());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
      }
    };
    // Binds exactly as the replace adapter does; only the conflict clause of the query differs.
    this.insertOrIgnoreAdapter = new EntityInsertionAdapter<VerifiedPublicKey>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `VerifiedPublicKey` (`userID`,`keyFingerprint`,`keySignature`,`time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VerifiedPublicKey entity) {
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
        final Long _tmp = __converters.fromAPIDate(entity.getTime());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<VerifiedPublicKey>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `VerifiedPublicKey` WHERE `userID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VerifiedPublicKey entity) {
        // Only the first placeholder exists in the DELETE query, so only userID is bound.
        statement.bindLong(1, entity.getUserID());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<VerifiedPublicKey>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `VerifiedPublicKey` SET `userID` = ?,`keyFingerprint` = ?,`keySignature` = ?,`time` = ? WHERE `userID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VerifiedPublicKey entity) {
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
        final Long _tmp = __converters.fromAPIDate(entity.getTime());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        // The fifth placeholder is the WHERE clause and takes userID again from the same getter as
        // the first, so the matched row keeps its userID and only the other three columns change.
        statement.bindLong(5, entity.getUserID());
      }
    };
    // A SharedSQLiteStatement reuses one compiled statement while it is free and compiles a fresh
    // one otherwise.
    this.deleteByUserIdStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM VerifiedPublicKey WHERE userID = ?";
        return _query;
      }
    };
    // The insert half has no conflict clause, so it throws on a conflict, and that failure is what
    // makes the upsert fall back to the update half below.
    this.upsertAdapter = new EntityUpsertionAdapter<VerifiedPublicKey>(new EntityInsertionAdapter<VerifiedPublicKey>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT INTO `VerifiedPublicKey` (`userID`,`keyFingerprint`,`keySignature`,`time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VerifiedPublicKey entity) {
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
        final Long _tmp = __converters.fromAPIDate(entity.getTime());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<VerifiedPublicKey>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE `VerifiedPublicKey` SET `userID` = ?,`keyFingerprint` = ?,`keySignature` = ?,`time` = ? WHERE `userID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VerifiedPublicKey entity) {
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
        final Long _tmp = __converters.fromAPIDate(entity.getTime());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        // The fifth placeholder repeats userID for the WHERE clause, as in the update adapter.
        statement.bindLong(5, entity.getUserID());
      }
    });
  }

  // Fills each list in the map with the UserPublicKey rows whose userID equals that list's key;
  // the lists must already exist, because rows are only added to lists found in the map. Keys are
  // bound as SQL parameters, so a map of more than 999 keys is split into chunks of at most 999,
  // each handled by a recursive call; 2500 keys give calls with 999, 999 and 502 keys.
  private void fillPublicKeys(@NonNull final LongSparseArray<ArrayList<UserPublicKey>> _map) {
    // With no keys there is nothing to look up, so no query is run and the map is left as it is.
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<UserPublicKey>> _tmpInnerMap = new LongSparseArray<ArrayList<UserPublicKey>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Entries are copied in key order; the lists themselves are shared rather than copied, so
        // rows added during a recursive call land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Once a chunk holds 999 keys it is sent on and a new chunk is started; a remainder of
        // fewer than 999 keys is sent after the loop.
        if (_tmpIndex == 999) {
          fillPublicKeys(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<UserPublicKey>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        fillPublicKeys(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The order of this SELECT list fixes the cursor indices 0 to 5 set below; changing the
    // columns here means changing those indices as well.
    _stringBuilder.append("SELECT `userID`,`type`,`publicKey`,`keyFormat`,`signature`,`serverSignature` FROM `UserPublicKey` WHERE `userID` IN (");
    final int _inputSize = _map.size();
    // Appends one placeholder per key, separated by commas, so three keys give (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys to parameters 1 to n in the same order the placeholders were counted,
    // matching the argument count passed to acquire.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // When the caller holds a transaction, this read sees the same database state as the query
    // that produced the keys.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "userID");
      // Without a userID column the rows cannot be matched to lists, so every list is left empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUserID = 0;
      final int _cursorIndexOfType = 1;
      final int _cursorIndexOfPublicKey = 2;
      final int _cursorIndexOfKeyFormat = 3;
      final int _cursorIndexOfSignature = 4;
      final int _cursorIndexOfServerSignature = 5;
      while (_cursor.moveToNext()) {
        // Finds the list for this row's userID; a row whose userID is not a key of this map is
        // skipped.
        final ArrayList<UserPublicKey> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final UserPublicKey _item_1;
          final long _tmpUserId;
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserID);
          final KeyPairType _tmpType;
          // Type and key format are stored as enum names; an unknown name makes the parse throw,
          // which aborts the whole read.
          _tmpType = __parseKeyPairType(_cursor.getString(_cursorIndexOfType));
          final String _tmpPublicKey;
          if (_cursor.isNull(_cursorIndexOfPublicKey)) {
            _tmpPublicKey = null;
          } else {
            _tmpPublicKey = _cursor.getString(_cursorIndexOfPublicKey);
          }
          final KeyFormat _tmpKeyFormat;
          _tmpKeyFormat = __parseKeyFormat(_cursor.getString(_cursorIndexOfKeyFormat));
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
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Maps a stored name to KeyPairType: null stays null, the four listed names map to their
  // constants, and any other string throws IllegalArgumentException, so a lower-case "signing"
  // fails.
  private KeyPairType __parseKeyPairType(final String _value) {
    if (_value == null) {
      return null;
    }
    switch(_value) {
      case "SIGNING": return KeyPairType.SIGNING;
      case "ENCRYPTION": return KeyPairType.ENCRYPTION;
      case "ALL": return KeyPairType.ALL;
      case "UNKNOWN": return KeyPairType.UNKNOWN;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Maps a stored name to KeyFormat by the same rules: null gives null, JWK, PEM and UNKNOWN map
  // to their constants, and anything else throws.
  private KeyFormat __parseKeyFormat(final String _value) {
    if (_value == null) {
      return null;
    }
    switch(_value) {
      case "JWK": return KeyFormat.JWK;
      case "PEM": return KeyFormat.PEM;
      case "UNKNOWN": return KeyFormat.UNKNOWN;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Blocking insert-or-replace of all keys in one transaction, so either every key is written or,
  // after an exception, none is. assertNotSuspendingTransaction fails when called inside a
  // suspending Room transaction, where a blocking call is not allowed.
  public void insertArray(@NonNull final VerifiedPublicKey... keys) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertOrReplaceAdapter.insert(keys);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  // Collection form of insertArray, with the same transaction and replace-on-conflict behaviour;
  // an empty collection writes nothing.
  @Override
  public void insertCollection(@NonNull final Collection<? extends VerifiedPublicKey> keys) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertOrReplaceAdapter.insert(keys);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  // Suspending insert-or-replace: CoroutinesRoom.execute with true runs the callable on Room's
  // transaction dispatcher and resumes the continuation with Unit, and the callable opens its own
  // transaction around the insert. The Object return is what Kotlin callers see as the result of a
  // suspend call.
  public Object insertArraySuspend(final VerifiedPublicKey[] keys,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertOrReplaceAdapter.insert(keys);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Suspending insert that skips keys conflicting with existing rows instead of overwriting them;
  // the other keys are still written in the same transaction.
  public Object insertIgnoreArraySuspend(final VerifiedPublicKey[] keys,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertOrIgnoreAdapter.insert(keys);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Collection form of insertIgnoreArraySuspend, with the same skip-on-conflict behaviour.
  public Object insertIgnoreCollectionSuspend(final Collection<? extends VerifiedPublicKey> keys,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertOrIgnoreAdapter.insert(keys);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Collection form of insertArraySuspend; conflicting rows are replaced.
  public Object insertCollectionSuspend(final Collection<? extends VerifiedPublicKey> keys,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertOrReplaceAdapter.insert(keys);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes each passed key by its userID in one transaction; a key with no matching row is passed
  // over, and the affected-row count returned by handleMultiple is dropped.
  public Object deleteArraySuspend(final VerifiedPublicKey[] keys,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          deleteAdapter.handleMultiple(keys);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Collection form of deleteArraySuspend.
  public Object deleteCollectionSuspend(final Collection<? extends VerifiedPublicKey> keys,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          deleteAdapter.handleMultiple(keys);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking update of each key by userID in one transaction; an abort on any key leaves the
  // transaction unmarked, so updates already made for earlier keys are rolled back too.
  public void updateArray(@NonNull final VerifiedPublicKey... keys) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.updateAdapter.handleMultiple(keys);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  // Collection form of updateArray, with the same all-or-nothing behaviour.
  @Override
  public void updateCollection(@NonNull final Collection<? extends VerifiedPublicKey> keys) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.updateAdapter.handleMultiple(keys);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  // Suspending form of updateArray, run on Room's transaction dispatcher.
  public Object updateArraySuspend(final VerifiedPublicKey[] keys,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          updateAdapter.handleMultiple(keys);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Collection form of updateArraySuspend.
  public Object updateCollectionSuspend(final Collection<? extends VerifiedPublicKey> keys,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          updateAdapter.handleMultiple(keys);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Suspending upsert: each key is inserted, or updated in place when its insert hits a conflict,
  // all within one transaction.
  public Object upsertArraySuspend(final VerifiedPublicKey[] keys,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          upsertAdapter.upsert(keys);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Collection form of upsertArraySuspend.
  public Object upsertCollectionSuspend(final Collection<? extends VerifiedPublicKey> keys,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          upsertAdapter.upsert(keys);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Removes the row for one userID without needing an entity; a userID with no row makes this a
  // no-op.
  @Override
  public Object deleteVerifiedPublicKeysByUserId(final long userId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired before the transaction and released in the finally block after endTransaction,
        // so the shared statement goes back for reuse even when execution throws.
        final SupportSQLiteStatement _stmt = deleteByUserIdStatement.acquire();
        _stmt.bindLong(1, userId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteByUserIdStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  // Emits the whole table as a list and emits again whenever VerifiedPublicKey changes; no
  // transaction is used because a single query reads a single table.
  @Override
  public Flow<List<VerifiedPublicKey>> getAllVerifiedPublicKeys() {
    final String _sql = "SELECT * FROM VerifiedPublicKey";
    // Acquired once and held for the Flow's lifetime, since every new emission runs the same
    // statement; finalize below hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, false, new String[]{"VerifiedPublicKey"}, new Callable<List<VerifiedPublicKey>>() {
      public List<VerifiedPublicKey> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfKeyFingerprint = CursorUtil.getColumnIndexOrThrow(_cursor, "keyFingerprint");
          final int _cursorIndexOfKeySignature = CursorUtil.getColumnIndexOrThrow(_cursor, "keySignature");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          // Presized to the row count so the list does not have to grow while it is filled.
          final List<VerifiedPublicKey> _result = new ArrayList<VerifiedPublicKey>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VerifiedPublicKey _item;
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
            // A NULL time column becomes a null Long, and the converter then turns that Long back
            // into an APIDate.
            final Long _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            }
            final APIDate _tmpTime_1;
            _tmpTime_1 = __converters.toAPIDate(_tmpTime);
            _item = new VerifiedPublicKey(_tmpUserId,_tmpKeyFingerprint,_tmpKeySignature,_tmpTime_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is garbage collected, which can only happen
      // after the Flow no longer holds it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits every VerifiedPublicKey row paired with its UserPublicKey rows and runs again when
  // either table changes. It reads in three steps inside one transaction: collect the distinct
  // userIDs, load the public keys for them, then build the pairs, so both queries see the same
  // database state.
  @Override
  public Flow<List<VerifiedWithPublicKeys>> getAllVerifiedWithPublicKeys() {
    final String _sql = "SELECT * FROM VerifiedPublicKey";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, true, new String[]{"UserPublicKey","VerifiedPublicKey"}, new Callable<List<VerifiedWithPublicKeys>>() {
      public List<VerifiedWithPublicKeys> call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
            final int _cursorIndexOfKeyFingerprint = CursorUtil.getColumnIndexOrThrow(_cursor, "keyFingerprint");
            final int _cursorIndexOfKeySignature = CursorUtil.getColumnIndexOrThrow(_cursor, "keySignature");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            // Maps each userID to its list of public keys; LongSparseArray keys on a primitive
            // long, so no boxing is needed.
            final LongSparseArray<ArrayList<UserPublicKey>> _collectionUserPublicKeys = new LongSparseArray<ArrayList<UserPublicKey>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
              // Repeated userIDs share a single list, so each distinct userID is looked up only
              // once.
              ArrayList<UserPublicKey> _tmpRelation = _collectionUserPublicKeys.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<UserPublicKey>();
                _collectionUserPublicKeys.put(_tmpKey, _tmpRelation);
              }
            }
            // Rewinds to before the first row so that moveToNext in the second loop starts at the
            // first row again.
            _cursor.moveToPosition(-1);
            // Must run after every key has been collected and before the second pass reads the
            // lists.
            fillPublicKeys(_collectionUserPublicKeys);
            final List<VerifiedWithPublicKeys> _result = new ArrayList<VerifiedWithPublicKeys>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final VerifiedWithPublicKeys _item;
              final VerifiedPublicKey _tmpVerifiedPublicKey;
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
              final Long _tmpTime;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmpTime = null;
              } else {
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
              }
              final APIDate _tmpTime_1;
              _tmpTime_1 = __converters.toAPIDate(_tmpTime);
              _tmpVerifiedPublicKey = new VerifiedPublicKey(_tmpUserId,_tmpKeyFingerprint,_tmpKeySignature,_tmpTime_1);
              final ArrayList<UserPublicKey> _tmpPublicKeysCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfUserId);
              // Every userID was put into the map during the first pass, so this finds the filled
              // list; the empty-list fallback only keeps the value non-null.
              final ArrayList<UserPublicKey> _tmp_1 = _collectionUserPublicKeys.get(_tmpKey_1);
              if (_tmp_1 != null) {
                _tmpPublicKeysCollection = _tmp_1;
              } else {
                _tmpPublicKeysCollection = new ArrayList<UserPublicKey>();
              }
              _item = new VerifiedWithPublicKeys(_tmpVerifiedPublicKey,_tmpPublicKeysCollection);
              _result.add(_item);
            }
            // Marked successful only after every row is built; an exception, such as one from an
            // unknown enum name, leaves it unmarked, and endTransaction then rolls back.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the row for one userID, or null when there is none, and emits again on any change to the
  // VerifiedPublicKey table, including changes to other users' rows.
  @Override
  public Flow<VerifiedPublicKey> getVerifiedPublicKey(final long userId) {
    final String _sql = "SELECT * FROM VerifiedPublicKey WHERE userID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here, so every emission queries the userId given when the Flow was created.
    _statement.bindLong(_argIndex, userId);
    return CoroutinesRoom.createFlow(database, false, new String[]{"VerifiedPublicKey"}, new Callable<VerifiedPublicKey>() {
      public VerifiedPublicKey call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfKeyFingerprint = CursorUtil.getColumnIndexOrThrow(_cursor, "keyFingerprint");
          final int _cursorIndexOfKeySignature = CursorUtil.getColumnIndexOrThrow(_cursor, "keySignature");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final VerifiedPublicKey _result;
          // Only the first row is read; moveToFirst returns false on an empty result, which yields
          // null.
          if (_cursor.moveToFirst()) {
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
            final Long _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            }
            final APIDate _tmpTime_1;
            _tmpTime_1 = __converters.toAPIDate(_tmpTime);
            _result = new VerifiedPublicKey(_tmpUserId,_tmpKeyFingerprint,_tmpKeySignature,_tmpTime_1);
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

  // Single-user form of getAllVerifiedWithPublicKeys, using the same two-pass relation loading;
  // only the first row becomes the result, and null is emitted when the userID has no
  // VerifiedPublicKey row.
  @Override
  public Flow<VerifiedWithPublicKeys> getVerifiedWithPublicKeys(final long userId) {
    final String _sql = "SELECT * FROM VerifiedPublicKey WHERE userID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return CoroutinesRoom.createFlow(database, true, new String[]{"UserPublicKey","VerifiedPublicKey"}, new Callable<VerifiedWithPublicKeys>() {
      public VerifiedWithPublicKeys call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
            final int _cursorIndexOfKeyFingerprint = CursorUtil.getColumnIndexOrThrow(_cursor, "keyFingerprint");
            final int _cursorIndexOfKeySignature = CursorUtil.getColumnIndexOrThrow(_cursor, "keySignature");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final LongSparseArray<ArrayList<UserPublicKey>> _collectionUserPublicKeys = new LongSparseArray<ArrayList<UserPublicKey>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
              ArrayList<UserPublicKey> _tmpRelation = _collectionUserPublicKeys.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<UserPublicKey>();
                _collectionUserPublicKeys.put(_tmpKey, _tmpRelation);
              }
            }
            _cursor.moveToPosition(-1);
            // With no matching row the map is empty and fillPublicKeys returns without querying.
            fillPublicKeys(_collectionUserPublicKeys);
            final VerifiedWithPublicKeys _result;
            if (_cursor.moveToFirst()) {
              final VerifiedPublicKey _tmpVerifiedPublicKey;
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
              final Long _tmpTime;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmpTime = null;
              } else {
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
              }
              final APIDate _tmpTime_1;
              _tmpTime_1 = __converters.toAPIDate(_tmpTime);
              _tmpVerifiedPublicKey = new VerifiedPublicKey(_tmpUserId,_tmpKeyFingerprint,_tmpKeySignature,_tmpTime_1);
              final ArrayList<UserPublicKey> _tmpPublicKeysCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfUserId);
              final ArrayList<UserPublicKey> _tmp_1 = _collectionUserPublicKeys.get(_tmpKey_1);
              if (_tmp_1 != null) {
                _tmpPublicKeysCollection = _tmp_1;
              } else {
                _tmpPublicKeysCollection = new ArrayList<UserPublicKey>();
              }
              _result = new VerifiedWithPublicKeys(_tmpVerifiedPublicKey,_tmpPublicKeysCollection);
            } else {
              _result = null;
            }
            // Marked successful even when the result is null, since an empty read is not an error.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns no converter classes; the only converter used, RoomConverters, is created directly in
  // a field of this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // The shared insert, upsert, update and delete methods of BaseDao, through the entity adapters.

  @Override
  public void insert(final VerifiedPublicKey... entities) {
    // Blocking replace-on-conflict insert in one transaction, behaving like insertArray.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertOrReplaceAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void upsert(final VerifiedPublicKey... entities) {
    // Blocking upsert of the given entities in one transaction; an exception on any entity rolls
    // back the whole batch.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      upsertAdapter.upsert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends VerifiedPublicKey> entities) {
    // Collection form of the blocking upsert, with the same transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      upsertAdapter.upsert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(final VerifiedPublicKey... entities) {
    // Blocking update by userID in one transaction, behaving like updateArray.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final VerifiedPublicKey... entities) {
    // Blocking delete by userID in one transaction, like the delete suspend methods but run on the
    // caller's thread.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends VerifiedPublicKey> entities) {
    // Collection form of the blocking delete; an empty collection removes nothing.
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
