/*
 * Stores and reads UserPublicKey rows through Room, matching rows by userID and type. Blocking
 * writes each run in a single transaction. The two delete-by-id methods are suspend functions run
 * by Room's coroutine helper. Every read is a Flow that re-runs its query whenever the table
 * changes. Inserts and updates bind their six columns through bindRow in the order of COLUMNS, and
 * KeyPairType and KeyFormat are stored as their constant names and read back with valueOf.
 */
package de.weldetia.zennolin.users.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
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

import de.weldetia.zennolin.users.db.UserPublicKey;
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
 * Room DAO for the UserPublicKey table, in the form of the generated DAOs beside it: rows are keyed
 * by user and key type, enums are stored by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserPublicKeyDao_Impl implements UserPublicKeyDao {
  // Both insert statements use this column list. bindRow's indexes 1 to 6 depend on this order, so
  // a reordering here needs the same change there.
  private static final String COLUMNS = "`userID`,`type`,`publicKey`,`keyFormat`,`signature`,`serverSignature`";

  // Every statement, transaction and flow in this class runs against this database.
  private final RoomDatabase __db;

  // INSERT OR REPLACE means a row with an existing key replaces the stored row instead of failing.
  private final EntityInsertionAdapter<UserPublicKey> __insertionAdapterOfUserPublicKey;

  // Deletes by key alone; the entity's other fields are ignored.
  private final EntityDeletionOrUpdateAdapter<UserPublicKey> __deletionAdapterOfUserPublicKey;

  // UPDATE OR ABORT means a constraint conflict aborts the statement, and a key with no row
  // updates nothing.
  private final EntityDeletionOrUpdateAdapter<UserPublicKey> __updateAdapterOfUserPublicKey;

  // Room's upsert tries a plain INSERT first and, on a unique-constraint failure, runs the UPDATE
  // for that entity instead.
  private final EntityUpsertionAdapter<UserPublicKey> __upsertionAdapterOfUserPublicKey;

  // The statement is compiled once and reused through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserPublicKeyByType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserPublicKeys;

  public UserPublicKeyDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPublicKey = new EntityInsertionAdapter<UserPublicKey>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UserPublicKey` (" + COLUMNS + ") VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserPublicKey entity) {
        bindRow(statement, entity);
      }
    };
    this.__deletionAdapterOfUserPublicKey = new EntityDeletionOrUpdateAdapter<UserPublicKey>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `UserPublicKey` WHERE `userID` = ? AND `type` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserPublicKey entity) {
        // Only the key columns are bound, matching the two placeholders.
        statement.bindLong(1, entity.userId);
        statement.bindString(2, __KeyPairType_enumToString(entity.type));
      }
    };
    this.__updateAdapterOfUserPublicKey = new EntityDeletionOrUpdateAdapter<UserPublicKey>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `UserPublicKey` SET `userID` = ?,`type` = ?,`publicKey` = ?,`keyFormat` = ?,`signature` = ?,`serverSignature` = ? WHERE `userID` = ? AND `type` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserPublicKey entity) {
        bindRow(statement, entity);
        // Parameters 7 and 8 form the WHERE key and come from the same entity as the new values,
        // so the row's key is written back unchanged.
        statement.bindLong(7, entity.userId);
        statement.bindString(8, __KeyPairType_enumToString(entity.type));
      }
    };
    // This is the insert half of the upsert. It uses a plain INSERT so that a duplicate key raises
    // the conflict that triggers the update half.
    this.__upsertionAdapterOfUserPublicKey = new EntityUpsertionAdapter<UserPublicKey>(new EntityInsertionAdapter<UserPublicKey>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT INTO `UserPublicKey` (" + COLUMNS + ") VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserPublicKey entity) {
        bindRow(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<UserPublicKey>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // This is the update half of the upsert, with no OR ABORT clause.
        return "UPDATE `UserPublicKey` SET `userID` = ?,`type` = ?,`publicKey` = ?,`keyFormat` = ?,`signature` = ?,`serverSignature` = ? WHERE `userID` = ? AND `type` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserPublicKey entity) {
        bindRow(statement, entity);
        statement.bindLong(7, entity.userId);
        statement.bindString(8, __KeyPairType_enumToString(entity.type));
      }
    });
    this.__preparedStmtOfDeleteUserPublicKeyByType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM UserPublicKey WHERE userID = ? AND type = ?";
      }
    };
    // Removes every key type of one user.
    this.__preparedStmtOfDeleteUserPublicKeys = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM UserPublicKey WHERE userID = ?";
      }
    };
  }

  // Parameters 1 to 6 follow the column order of COLUMNS.
  private void bindRow(final SupportSQLiteStatement statement, final UserPublicKey entity) {
    // userID and type are bound with no null branch. publicKey, signature and serverSignature
    // become SQL NULL when they are null.
    statement.bindLong(1, entity.userId);
    statement.bindString(2, __KeyPairType_enumToString(entity.type));
    if (entity.publicKey == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.publicKey);
    }
    // keyFormat is stored by its constant name, like type.
    statement.bindString(4, __KeyFormat_enumToString(entity.keyFormat));
    if (entity.signature == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.signature);
    }
    if (entity.serverSignature == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.serverSignature);
    }
  }

  @Override
  public void insert(final UserPublicKey... entities) {
    // Throws when called from a coroutine context inherited from a suspending Room transaction
    // without being inside that transaction.
    __db.assertNotSuspendingTransaction();
    // All entities share one transaction, so if one insert throws, none of them are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserPublicKey.insert(entities);
      // This is reached only when every statement succeeded; without it, endTransaction rolls
      // everything back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends UserPublicKey> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserPublicKey.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final UserPublicKey... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is inserted or, on a duplicate key, updated, all within this one transaction.
      __upsertionAdapterOfUserPublicKey.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends UserPublicKey> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfUserPublicKey.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserPublicKey... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded; entities with no matching row are skipped without
      // an error.
      __updateAdapterOfUserPublicKey.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends UserPublicKey> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserPublicKey.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserPublicKey... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing row is not an error.
      __deletionAdapterOfUserPublicKey.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends UserPublicKey> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserPublicKey.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteUserPublicKeyByType(final long userID, final KeyPairType type,
      final Continuation<? super Unit> $completion) {
    // With true, the callable runs inside a transaction on Room's transaction executor, off the
    // caller's thread, and the coroutine resumes with its result.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in finally after the
        // transaction ends, so it is freed for the next call even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserPublicKeyByType.acquire();
        _stmt.bindLong(1, userID);
        _stmt.bindString(2, __KeyPairType_enumToString(type));
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteUserPublicKeyByType.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteUserPublicKeys(final long userID, final Continuation<? super Unit> $completion) {
    // Same flow as the delete by type, but with only the user id bound.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserPublicKeys.acquire();
        _stmt.bindLong(1, userID);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteUserPublicKeys.release(_stmt);
        }
      }
    }, $completion);
  }

  // Matches any key type. If the user has several rows, the flow emits the first one returned, and
  // without ORDER BY SQLite decides which one that is.
  @Override
  public Flow<UserPublicKey> getUserPublicKey(final long userID) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserPublicKey WHERE userID = ?", 1);
    _statement.bindLong(1, userID);
    return firstOf(_statement);
  }

  // The key is userID plus type, so at most one row matches; the flow emits null when none does.
  @Override
  public Flow<UserPublicKey> getUserPublicKeyByType(final long userID, final KeyPairType type) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserPublicKey WHERE userID = ? AND type = ?", 2);
    _statement.bindLong(1, userID);
    _statement.bindString(2, __KeyPairType_enumToString(type));
    return firstOf(_statement);
  }

  // The set is bound once when the query is built, so later changes to the set do not reach the
  // flow.
  @Override
  public Flow<List<UserPublicKey>> getUserPublicKeysByUserIds(final Set<Long> userIDs) {
    return listOf(inUserIds(userIDs, null));
  }

  @Override
  public Flow<List<UserPublicKey>> getUserPublicKeysByUserIdsAndType(final Set<Long> userIDs,
      final KeyPairType type) {
    // Same id list, narrowed to one key type.
    return listOf(inUserIds(userIDs, type));
  }

  // Emits one row per key type the user holds, or an empty list.
  @Override
  public Flow<List<UserPublicKey>> getUserPublicKeys(final long userID) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserPublicKey WHERE userID = ?", 1);
    _statement.bindLong(1, userID);
    return listOf(_statement);
  }

  @Override
  public Flow<List<UserPublicKey>> getAllUserPublicKeys() {
    // Has no arguments; the flow emits the whole table on each change.
    return listOf(RoomSQLiteQuery.acquire("SELECT * FROM UserPublicKey", 0));
  }

  // SELECT ... WHERE userID IN (...) [AND type = ?]: one placeholder per id; an empty set matches
  // no row.
  private RoomSQLiteQuery inUserIds(final Set<Long> userIDs, final KeyPairType type) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM UserPublicKey WHERE userID IN (");
    final int _inputSize = userIDs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    if (type != null) {
      _stringBuilder.append(" AND type = ?");
    }
    // With ids {7, 9} and a type, the SQL ends in "IN (?,?) AND type = ?" with 3 arguments: the
    // ids at 1 and 2 and the type at 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + (type != null ? 1 : 0));
    int _argIndex = 1;
    for (Long _item : userIDs) {
      // A null id is bound as NULL, which IN never matches.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // After the loop, _argIndex is size + 1, the slot of the type placeholder.
    if (type != null) {
      _statement.bindString(_argIndex, __KeyPairType_enumToString(type));
    }
    return _statement;
  }

  // The flow re-runs the query whenever the UserPublicKey table changes and emits the first row
  // or null.
  private Flow<UserPublicKey> firstOf(final RoomSQLiteQuery _statement) {
    return CoroutinesRoom.createFlow(__db, false, new String[]{"UserPublicKey"}, new Callable<UserPublicKey>() {
      @Override
      public UserPublicKey call() throws Exception {
        // Reads every matching row and keeps only the first.
        final List<UserPublicKey> _rows = readRows(_statement);
        return _rows.isEmpty() ? null : _rows.get(0);
      }

      @Override
      protected void finalize() {
        // The query object is reused on each re-run, so it returns to Room's pool only when the
        // callable is garbage collected.
        _statement.release();
      }
    });
  }

  // Like firstOf, but emits the whole list; no rows gives an empty list, not null.
  private Flow<List<UserPublicKey>> listOf(final RoomSQLiteQuery _statement) {
    return CoroutinesRoom.createFlow(__db, false, new String[]{"UserPublicKey"}, new Callable<List<UserPublicKey>>() {
      @Override
      public List<UserPublicKey> call() throws Exception {
        return readRows(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private List<UserPublicKey> readRows(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter, and a
      // missing column throws.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "publicKey");
      final int _cursorIndexOfKeyFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "keyFormat");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfServerSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "serverSignature");
      // The list is sized by the row count, so it does not grow while filling.
      final List<UserPublicKey> _result = new ArrayList<UserPublicKey>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The two signature columns are checked for NULL before they are read.
        final String _tmpSignature = _cursor.isNull(_cursorIndexOfSignature) ? null : _cursor.getString(_cursorIndexOfSignature);
        final String _tmpServerSignature = _cursor.isNull(_cursorIndexOfServerSignature) ? null : _cursor.getString(_cursorIndexOfServerSignature);
        // A stored type or format name that matches no enum constant makes valueOf throw
        // IllegalArgumentException, which fails the whole read.
        _result.add(new UserPublicKey(_cursor.getLong(_cursorIndexOfUserId),
            __KeyPairType_stringToEnum(_cursor.getString(_cursorIndexOfType)),
            _cursor.getString(_cursorIndexOfPublicKey),
            __KeyFormat_stringToEnum(_cursor.getString(_cursorIndexOfKeyFormat)),
            _tmpSignature, _tmpServerSignature));
      }
      return _result;
    } finally {
      // The cursor is closed even when mapping a row throws.
      _cursor.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No TypeConverter classes are needed, because the private methods below do the enum mappings.
    return Collections.emptyList();
  }

  private String __KeyPairType_enumToString(@NonNull final KeyPairType _value) {
    // Uses name(), so a renamed constant no longer matches rows stored under its old name.
    return _value.name();
  }

  private KeyPairType __KeyPairType_stringToEnum(@NonNull final String _value) {
    // valueOf needs an exact, case-sensitive match of the stored name.
    return KeyPairType.valueOf(_value);
  }

  private String __KeyFormat_enumToString(@NonNull final KeyFormat _value) {
    // Uses the same name-based mapping as KeyPairType.
    return _value.name();
  }

  private KeyFormat __KeyFormat_stringToEnum(@NonNull final String _value) {
    return KeyFormat.valueOf(_value);
  }
}
