/*
 * Stores and reads per-user attribute rows in the UserAttributes table through Room. The
 * constructor builds one statement adapter per SQL form: replace-insert, ignore-insert, delete,
 * abort-update, delete-by-user, and an insert-then-update upsert pair. Each write method picks one
 * adapter and runs it between beginTransaction, setTransactionSuccessful and endTransaction on the
 * shared RoomDatabase, so a batch is kept whole or not at all. Blocking methods first assert they
 * are not inside a suspending transaction, while suspend variants hand the same work to
 * CoroutinesRoom.execute. The single read returns the visible rows of one user as a Flow that
 * re-runs its query whenever the table changes.
 */
package de.weldetia.zennolin.users.db.dao;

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

import de.weldetia.zennolin.users.db.UserAttribute_Room;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class UserAttributeDao_Impl implements UserAttributeDao {
  /**
   * Database shared by every adapter and statement below; all transactions and the Flow's
   * invalidation tracking run through it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter with REPLACE conflict handling, used by every plain insert method, both
   * blocking and suspending.
   */
  private final EntityInsertionAdapter<UserAttribute_Room> __insertionAdapterOfUserAttributeRoom;

  /**
   * Insert adapter with IGNORE conflict handling, used only by the insertIgnore methods.
   */
  private final EntityInsertionAdapter<UserAttribute_Room> __insertionAdapterOfUserAttributeRoom_1;

  /**
   * Deletes by the three columns companyID, companyUserAttributeID and userID, which the delete
   * and update SQL treat as a row's identity.
   */
  private final EntityDeletionOrUpdateAdapter<UserAttribute_Room> __deletionAdapterOfUserAttributeRoom;

  /**
   * Update adapter with ABORT conflict handling, matching rows on the same three identity columns
   * as the delete adapter.
   */
  private final EntityDeletionOrUpdateAdapter<UserAttribute_Room> __updateAdapterOfUserAttributeRoom;

  /**
   * One compiled statement reused across calls; callers must acquire it and release it when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserID;

  /**
   * Pairs a plain INSERT with a plain UPDATE: Room tries the insert first and falls back to the
   * update when the insert hits a unique-constraint conflict.
   */
  private final EntityUpsertionAdapter<UserAttribute_Room> __upsertionAdapterOfUserAttributeRoom;

  /**
   * Builds every adapter up front against the given database; no SQL runs until a DAO method is
   * called.
   */
  public UserAttributeDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserAttributeRoom = new EntityInsertionAdapter<UserAttribute_Room>(__db) {
      @Override
      public String createQuery() {
        // With REPLACE, a new row that clashes on a unique or primary key deletes the old row
        // before it is inserted, so every column comes from the new entity, including null name or
        // value.
        return "INSERT OR REPLACE INTO `UserAttributes` (`companyID`,`companyUserAttributeID`,`userID`,`name`,`value`,`isVisible`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserAttribute_Room entity) {
        // Placeholder order must match the column list in createQuery: three ids, then name, value
        // and isVisible.
        statement.bindLong(1, entity.getCompanyID());
        statement.bindLong(2, entity.getCompanyUserAttributeID());
        statement.bindLong(3, entity.getUserID());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getValue());
        }
        // SQLite has no boolean type, so visibility is stored as 1 for true and 0 for false; the
        // visible-rows query relies on this by filtering on isVisible = 1.
        final int _tmp = entity.isVisible() ? 1 : 0;
        statement.bindLong(6, _tmp);
      }
    };
    this.__insertionAdapterOfUserAttributeRoom_1 = new EntityInsertionAdapter<UserAttribute_Room>(__db) {
      @Override
      public String createQuery() {
        // With IGNORE, an entity that clashes on a key is skipped and the stored row is left
        // unchanged, while the other entities in the batch are still inserted.
        return "INSERT OR IGNORE INTO `UserAttributes` (`companyID`,`companyUserAttributeID`,`userID`,`name`,`value`,`isVisible`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserAttribute_Room entity) {
        statement.bindLong(1, entity.getCompanyID());
        statement.bindLong(2, entity.getCompanyUserAttributeID());
        statement.bindLong(3, entity.getUserID());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getValue());
        }
        final int _tmp = entity.isVisible() ? 1 : 0;
        statement.bindLong(6, _tmp);
      }
    };
    this.__deletionAdapterOfUserAttributeRoom = new EntityDeletionOrUpdateAdapter<UserAttribute_Room>(__db) {
      @Override
      public String createQuery() {
        // Only the three identity values are bound; name, value and visibility play no part in
        // matching a row for deletion.
        return "DELETE FROM `UserAttributes` WHERE `companyID` = ? AND `companyUserAttributeID` = ? AND `userID` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserAttribute_Room entity) {
        statement.bindLong(1, entity.getCompanyID());
        statement.bindLong(2, entity.getCompanyUserAttributeID());
        statement.bindLong(3, entity.getUserID());
      }
    };
    this.__updateAdapterOfUserAttributeRoom = new EntityDeletionOrUpdateAdapter<UserAttribute_Room>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 carry the new values and 7 to 9 the WHERE key, both taken from the
        // same entity, so the key columns are written back unchanged. An entity whose key has no
        // row updates nothing and raises no error.
        return "UPDATE OR ABORT `UserAttributes` SET `companyID` = ?,`companyUserAttributeID` = ?,`userID` = ?,`name` = ?,`value` = ?,`isVisible` = ? WHERE `companyID` = ? AND `companyUserAttributeID` = ? AND `userID` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserAttribute_Room entity) {
        statement.bindLong(1, entity.getCompanyID());
        statement.bindLong(2, entity.getCompanyUserAttributeID());
        statement.bindLong(3, entity.getUserID());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getValue());
        }
        final int _tmp = entity.isVisible() ? 1 : 0;
        statement.bindLong(6, _tmp);
        // The WHERE key reuses the entity's own ids; to move a row to a new key, delete it and
        // insert it again.
        statement.bindLong(7, entity.getCompanyID());
        statement.bindLong(8, entity.getCompanyUserAttributeID());
        statement.bindLong(9, entity.getUserID());
      }
    };
    this.__preparedStmtOfDeleteByUserID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every attribute row of one user, whatever its company or attribute id.
        final String _query = "DELETE FROM UserAttributes WHERE userID = ?";
        return _query;
      }
    };
    this.__upsertionAdapterOfUserAttributeRoom = new EntityUpsertionAdapter<UserAttribute_Room>(new EntityInsertionAdapter<UserAttribute_Room>(__db) {
      @Override
      public String createQuery() {
        return "INSERT INTO `UserAttributes` (`companyID`,`companyUserAttributeID`,`userID`,`name`,`value`,`isVisible`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserAttribute_Room entity) {
        statement.bindLong(1, entity.getCompanyID());
        statement.bindLong(2, entity.getCompanyUserAttributeID());
        statement.bindLong(3, entity.getUserID());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getValue());
        }
        final int _tmp = entity.isVisible() ? 1 : 0;
        statement.bindLong(6, _tmp);
      }
    }, new EntityDeletionOrUpdateAdapter<UserAttribute_Room>(__db) {
      @Override
      public String createQuery() {
        // Plain UPDATE is used here because this adapter only runs after the insert half has
        // reported a conflict, so a matching row is expected to exist.
        return "UPDATE `UserAttributes` SET `companyID` = ?,`companyUserAttributeID` = ?,`userID` = ?,`name` = ?,`value` = ?,`isVisible` = ? WHERE `companyID` = ? AND `companyUserAttributeID` = ? AND `userID` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserAttribute_Room entity) {
        statement.bindLong(1, entity.getCompanyID());
        statement.bindLong(2, entity.getCompanyUserAttributeID());
        statement.bindLong(3, entity.getUserID());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getValue());
        }
        final int _tmp = entity.isVisible() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.getCompanyID());
        statement.bindLong(8, entity.getCompanyUserAttributeID());
        statement.bindLong(9, entity.getUserID());
      }
    });
  }

  /**
   * Returns an empty list because every column maps to a long, a String or a boolean, which need
   * no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Replace-inserts the whole collection in one transaction; an exception from any item rolls back
   * all of them.
   */
  public void insertAll(final Collection<? extends UserAttribute_Room> list) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfUserAttributeRoom.insert(list);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Deletes a user's rows whose companyUserAttributeID is not in attrIDs, keeping only the listed
   * ones. For example, with userID 7 and attrIDs {3, 5}, the SQL becomes "DELETE FROM
   * UserAttributes WHERE userID = ? AND companyUserAttributeID NOT IN (?,?)" with 7, 3 and 5 bound
   * to placeholders 1, 2 and 3.
   */
  @Override
  public void deleteUserAttributesExcept(final long userID,
      final Collection<Long> attrIDs) {
    this.__db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM UserAttributes WHERE userID = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND companyUserAttributeID NOT IN (");
    // Sizes the placeholder list from the collection, so SQL text and bindings always agree in
    // count. An empty attrIDs yields NOT IN (), which SQLite treats as true, so all of that user's
    // rows are deleted.
    final int _inputSize = attrIDs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userID);
    // the attribute IDs follow the userID placeholder
    _argIndex = 2;
    for (Long _item : attrIDs) {
      // A null id is bound as SQL NULL. Under SQL's NOT IN rules a NULL in the list makes the
      // condition unknown for every row, so the statement then deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction opens; only the execution itself is wrapped.
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Suspending delete of all rows for one user. CoroutinesRoom.execute with true runs the callable
   * on Room's transaction executor and resumes the caller once it finishes.
   */
  @Override
  public Object deleteUserAttributes(final long userID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquiring the shared statement gives this call exclusive use of it until release.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserID.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userID);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction inside finally, so the statement returns to the shared
          // slot even when the delete throws.
          __preparedStmtOfDeleteByUserID.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes each array element by its identity key within one transaction; elements with no
   * matching row are passed over.
   */
  public Object deleteSuspend(final UserAttribute_Room[] userAttributes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUserAttributeRoom.handleMultiple(userAttributes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Inserts the array, skipping any element whose key already exists.
   */
  public Object insertIgnoreSuspend(final UserAttribute_Room[] userAttributes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserAttributeRoom_1.insert(userAttributes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Suspending counterpart of insertArray, using the same REPLACE adapter.
   */
  public Object insertSuspend(final UserAttribute_Room[] userAttributes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserAttributeRoom.insert(userAttributes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Blocking varargs insert with REPLACE semantics; it behaves the same as insert below.
   */
  public void insertArray(final UserAttribute_Room... list) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfUserAttributeRoom.insert(list);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Updates each element by its key; an ABORT conflict throws, and the finally block then ends the
   * transaction without it being marked successful, so the whole batch is rolled back.
   */
  public Object updateSuspend(final UserAttribute_Room[] userAttributes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfUserAttributeRoom.handleMultiple(userAttributes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Emits the visible rows of one user and emits again each time the UserAttributes table is
   * changed through this database.
   */
  @Override
  public Flow<List<UserAttribute_Room>> getVisibleUserAttributes(final long userID) {
    final String _sql = "SELECT * FROM UserAttributes WHERE userID = ? AND isVisible = 1";
    // The query object is bound once here and reused by every re-run of the Flow; it is released
    // only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userID);
    // false means the query runs outside a transaction; the array lists the tables whose
    // invalidation makes the Flow run the callable again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"UserAttributes"}, new Callable<List<UserAttribute_Room>>() {
      @Override
      public List<UserAttribute_Room> call() throws Exception {
        // Queries without a cancellation signal, and the cursor is closed in finally on every run,
        // including when mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
          final int _cursorIndexOfCompanyUserAttributeID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyUserAttributeID");
          final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfIsVisibleValue = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
          // Sizing the list from the cursor count avoids regrowth; an empty result gives an empty
          // list, never null.
          final List<UserAttribute_Room> _result = new ArrayList<UserAttribute_Room>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserAttribute_Room _item;
            final long _tmpCompanyId;
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyID);
            final long _tmpCompanyUserAttributeId;
            _tmpCompanyUserAttributeId = _cursor.getLong(_cursorIndexOfCompanyUserAttributeID);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserID);
            final String _tmpName;
            // name and value are read with an explicit NULL check, so stored NULLs reach the
            // entity as null rather than an empty string.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final boolean _tmpIsVisibleValue;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVisibleValue);
            // Any nonzero stored value reads as visible, though the WHERE clause already limits
            // results to rows holding 1.
            _tmpIsVisibleValue = _tmp != 0;
            _item = new UserAttribute_Room(_tmpCompanyId,_tmpCompanyUserAttributeId,_tmpUserId,_tmpName,_tmpValue,_tmpIsVisibleValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query object when the callable is garbage-collected, since the Flow may
      // re-run it for as long as it is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking varargs update; it behaves the same as update below.
   */
  public void updateArray(final UserAttribute_Room... list) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfUserAttributeRoom.handleMultiple(list);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Each element is inserted, or, on a key conflict, its existing row is updated in place, all in
   * one transaction.
   */
  public Object upsertSuspend(final Collection<? extends UserAttribute_Room> list,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfUserAttributeRoom.upsert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Array form of upsertSuspend, with the same insert-then-update handling per element.
   */
  public Object upsertArraySuspend(final UserAttribute_Room[] userAttributes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfUserAttributeRoom.upsert(userAttributes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Collection form of deleteSuspend, using the same key-matching delete adapter.
   */
  public Object deleteCollectionSuspend(
      final Collection<? extends UserAttribute_Room> userAttributes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUserAttributeRoom.handleMultiple(userAttributes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Collection form of updateSuspend, with the same rollback of the whole batch on an ABORT
   * conflict.
   */
  public Object updateCollectionSuspend(
      final Collection<? extends UserAttribute_Room> userAttributes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfUserAttributeRoom.handleMultiple(userAttributes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Blocking collection update; it behaves the same as updateCollection below.
   */
  public void updateAll(final Collection<? extends UserAttribute_Room> list) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfUserAttributeRoom.handleMultiple(list);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Collection form of insertIgnoreSuspend; rows already stored are left untouched.
   */
  public Object insertIgnoreCollectionSuspend(
      final Collection<? extends UserAttribute_Room> userAttributes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserAttributeRoom_1.insert(userAttributes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Collection form of insertSuspend, using the REPLACE adapter.
   */
  public Object insertCollectionSuspend(
      final Collection<? extends UserAttribute_Room> userAttributes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserAttributeRoom.insert(userAttributes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The shared insert, upsert, update and delete methods of BaseDao, through the entity adapters.

  @Override
  public void insert(final UserAttribute_Room... entities) {
    // Throws if the thread is inside a suspending Room transaction, where starting a blocking
    // transaction could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserAttributeRoom.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Collection form of insert with the same REPLACE adapter; each of these blocking methods
   * follows the same assert, begin, run, mark and end order.
   */
  @Override
  public void insertCollection(final Collection<? extends UserAttribute_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserAttributeRoom.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Unlike a REPLACE insert, an upsert that finds a conflict updates the row in place rather than
   * deleting and re-inserting it.
   */
  @Override
  public void upsert(final UserAttribute_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfUserAttributeRoom.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends UserAttribute_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfUserAttributeRoom.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rows matching no entity's key are left as they are, and the call still succeeds.
   */
  @Override
  public void update(final UserAttribute_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserAttributeRoom.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends UserAttribute_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserAttributeRoom.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rows are matched on their three identity columns only; other fields of the passed entities are
   * not checked.
   */
  @Override
  public void delete(final UserAttribute_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserAttributeRoom.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends UserAttribute_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserAttributeRoom.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
