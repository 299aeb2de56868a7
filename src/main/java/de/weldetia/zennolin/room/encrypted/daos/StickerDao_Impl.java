/*
 * Stores and reads Sticker_Room objects in the Sticker table through Room. Sticker group and
 * category enums are turned into strings and back by a shared RoomConverters instance. The
 * constructor prepares four entity adapters (insert, delete, update, upsert) and two reusable
 * delete statements. Lookups come in three forms: a blocking call (findByName), observable
 * LiveData queries that re-run when the Sticker table changes, and a blocking count. Writes run on
 * the caller's thread in a transaction, except insertAll, which suspends.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;
import androidx.room.EntityUpsertionAdapter;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.chat.sticker.model.StickerCategory;
import de.weldetia.zennolin.chat.sticker.model.StickerGroup;
import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StickerDao_Impl implements StickerDao {
  // Every adapter, shared statement and query in this DAO uses this database, which also supplies
  // the invalidation tracker behind the LiveData methods.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Sticker_Room> __insertionAdapterOfSticker_Room;

  // Converts StickerGroup and StickerCategory to strings when binding and back when reading.
  // Queries and writes must use the same conversion, or the `group` and category filters would
  // never match.
  private final RoomConverters __converters = new RoomConverters();

  private final EntityDeletionOrUpdateAdapter<Sticker_Room> __deletionAdapterOfSticker_Room;

  private final EntityDeletionOrUpdateAdapter<Sticker_Room> __updateAdapterOfSticker_Room;

  private final EntityUpsertionAdapter<Sticker_Room> __upsertionAdapterOfSticker_Room;

  // Prepared once and acquired per call. It is not called by any method shown here.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reused by deleteAll, which acquires it and releases it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StickerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSticker_Room = new EntityInsertionAdapter<Sticker_Room>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a stickerId of 0 into NULL, so SQLite assigns the next rowid; a
        // non-zero id such as 7 is kept, and OR REPLACE overwrites any existing row 7.
        return "INSERT OR REPLACE INTO `Sticker` (`stickerID`,`name`,`extension`,`group`,`category`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticker_Room value) {
        // stickerId is bound as-is; whether it becomes a new generated key is decided by the
        // nullif in the SQL, not here.
        stmt.bindLong(1, value.getStickerId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExtension());
        }
        final String _tmp;
        // A null converted group is stored as SQL NULL, so such rows can never match the `group` =
        // ? filters below.
        _tmp = __converters.stickerGroupToString(value.getGroup());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.stickerCategoryToString(value.getCategory());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfSticker_Room = new EntityDeletionOrUpdateAdapter<Sticker_Room>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by stickerID alone; a sticker whose id was never saved (0) deletes
        // nothing.
        return "DELETE FROM `Sticker` WHERE `stickerID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticker_Room value) {
        stmt.bindLong(1, value.getStickerId());
      }
    };
    this.__updateAdapterOfSticker_Room = new EntityDeletionOrUpdateAdapter<Sticker_Room>(__db) {
      @Override
      public String createQuery() {
        // Position 1 rewrites stickerID and position 6 selects the row, both from the same id, so
        // the key never changes; OR ABORT makes a constraint failure throw and roll back the
        // batch.
        return "UPDATE OR ABORT `Sticker` SET `stickerID` = ?,`name` = ?,`extension` = ?,`group` = ?,`category` = ? WHERE `stickerID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticker_Room value) {
        stmt.bindLong(1, value.getStickerId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExtension());
        }
        final String _tmp;
        _tmp = __converters.stickerGroupToString(value.getGroup());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.stickerCategoryToString(value.getCategory());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        // The WHERE key; an id with no stored row leaves the table untouched.
        stmt.bindLong(6, value.getStickerId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Sticker WHERE stickerID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every sticker row is removed in one statement.
        final String _query = "DELETE FROM Sticker";
        return _query;
      }
    };
    // Room tries the plain insert below first and, when a unique key conflicts, applies the update
    // below to that entity.
    this.__upsertionAdapterOfSticker_Room = new EntityUpsertionAdapter<Sticker_Room>(new EntityInsertionAdapter<Sticker_Room>(__db) {
      @Override
      public String createQuery() {
        // Without OR REPLACE, a duplicate stickerID raises the conflict that triggers the update
        // path. An id of 0 still becomes NULL, so it always inserts a new row.
        return "INSERT INTO `Sticker` (`stickerID`,`name`,`extension`,`group`,`category`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticker_Room value) {
        stmt.bindLong(1, value.getStickerId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExtension());
        }
        final String _tmp;
        _tmp = __converters.stickerGroupToString(value.getGroup());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.stickerCategoryToString(value.getCategory());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<Sticker_Room>(__db) {
      @Override
      public String createQuery() {
        // Same statement as the update adapter, used only as the upsert fallback for entities
        // whose key already exists.
        return "UPDATE OR ABORT `Sticker` SET `stickerID` = ?,`name` = ?,`extension` = ?,`group` = ?,`category` = ? WHERE `stickerID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticker_Room value) {
        stmt.bindLong(1, value.getStickerId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExtension());
        }
        final String _tmp;
        _tmp = __converters.stickerGroupToString(value.getGroup());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.stickerCategoryToString(value.getCategory());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        stmt.bindLong(6, value.getStickerId());
      }
    });
  }

  @Override
  public Object insertAll(final Collection<? extends Sticker_Room> entries,
      Continuation<? super Unit> $completion) {
    // The true flag runs the callable inside Room's transaction handling, so the whole collection
    // is written or none of it is; $completion resumes with Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSticker_Room.insert(entries);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally after
    // endTransaction, so it returns to the pool even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns LiveData that runs the query whenever it is observed and again after each change to
  // the Sticker table; it emits null when no sticker has that name.
  @Override
  public LiveData<Sticker_Room> getByNameLive(final String name) {
    final String _sql = "SELECT * FROM Sticker WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as SQL NULL, and name = NULL matches no row in SQL, so the result is
    // always null in that case.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"Sticker"}, false, new Callable<Sticker_Room>() {
      @Override
      public Sticker_Room call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final Sticker_Room _result;
          // Only the first matching row is returned; duplicate names past the first are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpStickerId;
            _tmpStickerId = _cursor.getLong(_cursorIndexOfStickerId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfGroup)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfGroup);
            }
            final de.weldetia.zennolin.chat.sticker.model.StickerGroup _tmpGroup;
            // The raw string, possibly null, is passed to the converter, which decides what a
            // missing group becomes.
            _tmpGroup = __converters.toStickerGroup(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCategory);
            }
            final de.weldetia.zennolin.chat.sticker.model.StickerCategory _tmpCategory;
            _tmpCategory = __converters.toStickerCategory(_tmp_1);
            _result = new Sticker_Room(_tmpStickerId,_tmpName,_tmpExtension,_tmpGroup,_tmpCategory);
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
        // The query is kept for every re-run of the LiveData, so it is released only when the
        // callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Sticker_Room findByName(final String name) {
    final String _sql = "SELECT * FROM Sticker WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final Sticker_Room _result;
      if(_cursor.moveToFirst()) {
        final long _tmpStickerId;
        _tmpStickerId = _cursor.getLong(_cursorIndexOfStickerId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfGroup);
        }
        final de.weldetia.zennolin.chat.sticker.model.StickerGroup _tmpGroup;
        _tmpGroup = __converters.toStickerGroup(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategory);
        }
        final de.weldetia.zennolin.chat.sticker.model.StickerCategory _tmpCategory;
        _tmpCategory = __converters.toStickerCategory(_tmp_1);
        _result = new Sticker_Room(_tmpStickerId,_tmpName,_tmpExtension,_tmpGroup,_tmpCategory);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the single query, unlike the LiveData variants, because the statement
      // is not reused.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Sticker_Room>> getByGroupAndCategory(
      final StickerGroup group, final StickerCategory category) {
    final String _sql = "SELECT * FROM Sticker WHERE `group` = ? AND category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = __converters.stickerGroupToString(group);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = __converters.stickerCategoryToString(category);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"Sticker"}, false, new Callable<List<Sticker_Room>>() {
      @Override
      public List<Sticker_Room> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          // The list is pre-sized to the row count, and an empty result gives an empty list, never
          // null.
          final List<Sticker_Room> _result = new ArrayList<Sticker_Room>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Sticker_Room _item;
            final long _tmpStickerId;
            _tmpStickerId = _cursor.getLong(_cursorIndexOfStickerId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            final String _tmpGroup;
            if (_cursor.isNull(_cursorIndexOfGroup)) {
              _tmpGroup = null;
            } else {
              _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
            }
            final de.weldetia.zennolin.chat.sticker.model.StickerGroup _tmpGroup_1;
            _tmpGroup_1 = __converters.toStickerGroup(_tmpGroup);
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            final de.weldetia.zennolin.chat.sticker.model.StickerCategory _tmpCategory_1;
            _tmpCategory_1 = __converters.toStickerCategory(_tmpCategory);
            // Rows are added in cursor order; the query has no ORDER BY, so callers should not
            // rely on any ordering.
            _item = new Sticker_Room(_tmpStickerId,_tmpName,_tmpExtension,_tmpGroup_1,_tmpCategory_1);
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

  @Override
  public LiveData<List<StickerCategory>> getCategoriesByGroup(final StickerGroup group) {
    final String _sql = "SELECT category FROM Sticker WHERE `group` = ? GROUP BY category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = __converters.stickerGroupToString(group);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"Sticker"}, false, new Callable<List<StickerCategory>>() {
      @Override
      public List<StickerCategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<StickerCategory> _result = new ArrayList<StickerCategory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StickerCategory _item;
            final String _tmp;
            // Column 0 is the only selected column, category, so no name lookup is needed.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(0);
            }
            _item = __converters.toStickerCategory(_tmp);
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

  @Override
  public int countAll() {
    // COUNT(stickerID) counts only non-NULL ids; since the insert adapters turn 0 into a generated
    // key, every stored row is counted.
    final String _sql = "SELECT COUNT(stickerID) FROM Sticker";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always returns one row, so the 0 fallback only guards a cursor with no rows; an
      // empty table reads 0 from the row itself.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Reports no converter classes that must be supplied to the database for this DAO.
    return Collections.emptyList();
  }

  @Override
  public void insert(final Sticker_Room... entities) {
    // Each blocking write below checks the calling context, opens a transaction, and commits only
    // if the whole batch succeeded.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSticker_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends Sticker_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSticker_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Sticker_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is inserted or, on a key conflict, updated; all changes share this one
      // transaction.
      __upsertionAdapterOfSticker_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends Sticker_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfSticker_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Sticker_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // UPDATE OR ABORT runs once per entity; a constraint failure throws and the missing
      // setTransactionSuccessful rolls back earlier rows too.
      __updateAdapterOfSticker_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends Sticker_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSticker_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Sticker_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each entity by stickerID; ids that are not in the table are skipped without error.
      __deletionAdapterOfSticker_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends Sticker_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as delete, but for any collection of entities; an empty collection commits a
      // transaction that changes nothing.
      __deletionAdapterOfSticker_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
