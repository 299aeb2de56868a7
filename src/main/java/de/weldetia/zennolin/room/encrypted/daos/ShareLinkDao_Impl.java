/*
 * Maps ShareLink rows to and from ShareLink_Room objects through Room on the given database. The
 * constructor builds one adapter per write kind (insert, delete, update, upsert) and a reusable
 * delete-by-file statement. Each adapter binds entity fields by column position. The blocking
 * methods wrap each call in a transaction on the caller's thread. insertAll runs through the
 * coroutine executor, and getByFileId returns a Flow that re-queries whenever the ShareLink table
 * changes.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;
import java.util.Collection;
import androidx.room.EntityUpsertionAdapter;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ShareLinkDao_Impl implements ShareLinkDao {
  // Shared by every adapter and method here, so all reads and writes go through the same database
  // and the same invalidation tracking.
  private final RoomDatabase __db;

  // Used by insert, insertCollection and insertAll; its INSERT OR REPLACE means inserting never
  // fails on a duplicate share_id.
  private final EntityInsertionAdapter<ShareLink_Room> __insertionAdapterOfShareLink_Room;

  // Converts the created date to a Long column value and back; it is used in every bind and in the
  // read path of getByFileId.
  private final RoomConverters __converters = new RoomConverters();

  private final EntityDeletionOrUpdateAdapter<ShareLink_Room> __deletionAdapterOfShareLink_Room;

  private final EntityDeletionOrUpdateAdapter<ShareLink_Room> __updateAdapterOfShareLink_Room;

  // Pairs a plain INSERT with an UPDATE, so upsert keeps existing rows instead of deleting and
  // re-adding them.
  private final EntityUpsertionAdapter<ShareLink_Room> __upsertionAdapterOfShareLink_Room;

  // One compiled DELETE that is acquired and released per call, so repeated deleteByFileId calls
  // do not recompile the SQL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByFileId;

  public ShareLinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShareLink_Room = new EntityInsertionAdapter<ShareLink_Room>(__db) {
      @Override
      public String createQuery() {
        // If a row with the same share_id already exists, SQLite removes it and inserts the new
        // one; inserting id 5 twice leaves one row holding the second object's values.
        return "INSERT OR REPLACE INTO `ShareLink` (`share_id`,`fileID`,`isActive`,`key`,`url`,`created`,`isShareProtected`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShareLink_Room value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFileID());
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0, and the read path
        // treats any non-zero value as true.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKey());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        final Long _tmp_1;
        // A null result from the converter is bound as SQL NULL rather than a number, so a link
        // without a created date keeps an empty column.
        _tmp_1 = __converters.dateToLong(value.getCreated());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isShareProtected() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
      }
    };
    this.__deletionAdapterOfShareLink_Room = new EntityDeletionOrUpdateAdapter<ShareLink_Room>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so the other fields of the passed object do not affect
        // which row is removed.
        return "DELETE FROM `ShareLink` WHERE `share_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShareLink_Room value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfShareLink_Room = new EntityDeletionOrUpdateAdapter<ShareLink_Room>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: position 1 sets share_id and position 8 selects the row. An
        // object whose id matches no row changes nothing. OR ABORT makes a constraint violation
        // throw, which rolls back the enclosing transaction.
        return "UPDATE OR ABORT `ShareLink` SET `share_id` = ?,`fileID` = ?,`isActive` = ?,`key` = ?,`url` = ?,`created` = ?,`isShareProtected` = ? WHERE `share_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShareLink_Room value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFileID());
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKey());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToLong(value.getCreated());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isShareProtected() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        // Position 8 is the WHERE key. It takes the same id as position 1, so the update never
        // moves a row to another share_id.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByFileId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ShareLink WHERE fileID = ?";
        return _query;
      }
    };
    // Room's upsertion adapter first tries the insert below and, on a unique-key conflict, runs
    // the update below for that entity instead.
    this.__upsertionAdapterOfShareLink_Room = new EntityUpsertionAdapter<ShareLink_Room>(new EntityInsertionAdapter<ShareLink_Room>(__db) {
      @Override
      public String createQuery() {
        // Unlike the insertion adapter, this uses no OR REPLACE, so a duplicate share_id raises
        // the conflict that sends the upsert to the UPDATE path.
        return "INSERT INTO `ShareLink` (`share_id`,`fileID`,`isActive`,`key`,`url`,`created`,`isShareProtected`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShareLink_Room value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFileID());
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKey());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToLong(value.getCreated());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isShareProtected() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
      }
    }, new EntityDeletionOrUpdateAdapter<ShareLink_Room>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ShareLink` SET `share_id` = ?,`fileID` = ?,`isActive` = ?,`key` = ?,`url` = ?,`created` = ?,`isShareProtected` = ? WHERE `share_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShareLink_Room value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFileID());
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKey());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToLong(value.getCreated());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isShareProtected() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getId());
      }
    });
  }

  @Override
  public Object insertAll(final ShareLink_Room[] entries, Continuation<? super Unit> $completion) {
    // The true flag runs the callable inside Room's transaction handling off the caller's thread
    // and resumes $completion with Unit when it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If any entry fails, endTransaction runs without setTransactionSuccessful, so none of the
        // array's rows are kept.
        __db.beginTransaction();
        try {
          __insertionAdapterOfShareLink_Room.insert(entries);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteByFileId(long id) {
    // Blocking DAO calls must not run inside a suspending transaction's coroutine context; this
    // throws instead of risking a deadlock.
    __db.assertNotSuspendingTransaction();
    // The id is bound after acquiring the shared statement; release in the finally returns it for
    // reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFileId.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByFileId.release(_stmt);
    }
  }

  @Override
  public Flow<ShareLink_Room> getByFileId(long id) {
    final String _sql = "SELECT * FROM ShareLink WHERE fileID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The query runs once on collection and again each time the ShareLink table is invalidated.
    // The flow emits null when no row matches.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"ShareLink"}, new Callable<ShareLink_Room>() {
      @Override
      public ShareLink_Room call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileID");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfIsShareProtected = CursorUtil.getColumnIndexOrThrow(_cursor, "isShareProtected");
          final ShareLink_Room _result;
          // Only the first row is read; if several links share a fileID, whichever comes first in
          // cursor order is emitted and the rest are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFileId;
            _tmpFileId = _cursor.getLong(_cursorIndexOfFileId);
            final boolean _tmpIsActive;
            // Any non-zero stored value counts as true, matching the 1/0 written by the adapters.
            _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive) != 0;
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            final de.weldetia.zennolin_api.customs.APIDate _tmpCreated_1;
            // A NULL created column is passed to the converter as a null Long, so the converter
            // alone decides what an absent date becomes.
            _tmpCreated_1 = __converters.toApiDate(_tmpCreated);
            final boolean _tmpIsShareProtected;
            _tmpIsShareProtected = _cursor.getInt(_cursorIndexOfIsShareProtected) != 0;
            _result = new ShareLink_Room(_tmpId,_tmpFileId,_tmpIsActive,_tmpKey,_tmpUrl,_tmpCreated_1,_tmpIsShareProtected);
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
        // The statement is shared by every re-run of the flow's query, so it is released only when
        // the callable itself is garbage collected, not after each query.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final ShareLink_Room... entities) {
    // Same transaction pattern as every blocking write below: commit only after the whole batch
    // succeeds, otherwise roll back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShareLink_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends ShareLink_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShareLink_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final ShareLink_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is inserted or, on conflict, updated in turn; all of them share this one
      // transaction.
      __upsertionAdapterOfShareLink_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends ShareLink_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfShareLink_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ShareLink_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per entity; entities with no matching share_id are silently skipped.
      __updateAdapterOfShareLink_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends ShareLink_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfShareLink_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ShareLink_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by share_id for each entity; ids that are not present are ignored.
      __deletionAdapterOfShareLink_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends ShareLink_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShareLink_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
