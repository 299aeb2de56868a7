/*
 * Implements EventFilterDao over the EventFilter table, mapping each row's five columns to an
 * EventFilter_Room. The filter type is turned into a string and back through RoomConverters.
 * Writes go through adapters built once in the constructor: a replacing insert, a delete and an
 * update keyed on eventFilterID, and an upsert that pairs a plain insert with that same update.
 * insertList is suspending and runs through CoroutinesRoom.execute, and getAll returns a Flow that
 * re-queries on each change to the table. The remaining methods are blocking: each asserts that no
 * suspending transaction is active and wraps its work in one transaction.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;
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
import de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class EventFilterDao_Impl implements EventFilterDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<EventFilter_Room> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<EventFilter_Room> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<EventFilter_Room> updateAdapter;

  /**
   * Tries the plain INSERT first and, when that fails on a unique constraint, falls back to the
   * UPDATE keyed on eventFilterID.
   */
  private final EntityUpsertionAdapter<EventFilter_Room> __upsertionAdapterOfEventFilter_Room;

  private final SharedSQLiteStatement deleteByIdStatement;

  /**
   * One converter instance serves every adapter and query in this DAO for the EventFilterType
   * column.
   */
  private final RoomConverters __roomConverters = new RoomConverters();

  public EventFilterDao_Impl(RoomDatabase database) {
    this.database = database;
    // OR REPLACE removes any row that conflicts on a unique or primary key and writes the new one
    // in its place.
    this.insertionAdapter = new EntityInsertionAdapter<EventFilter_Room>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `EventFilter` (`eventFilterID`,`companyID`,`companyName`,`name`,`type`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventFilter_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCompanyID());
        // Nullable text columns bind SQL NULL explicitly, since bindString rejects a null value.
        if (entity.getCompanyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getCompanyName());
        }
        if (entity.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getName());
        }
        // The enum is stored as whatever string the converter returns, and a null result is
        // written as NULL.
        final String _tmp = __roomConverters.fromEventFilterType(entity.getType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<EventFilter_Room>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EventFilter` WHERE `eventFilterID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventFilter_Room entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<EventFilter_Room>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `EventFilter` SET `eventFilterID` = ?,`companyID` = ?,`companyName` = ?,`name` = ?,`type` = ? WHERE `eventFilterID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventFilter_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCompanyID());
        if (entity.getCompanyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getCompanyName());
        }
        if (entity.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getName());
        }
        final String _tmp = __roomConverters.fromEventFilterType(entity.getType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // The sixth parameter is the WHERE key. It is the same id as parameter 1, so the key keeps
        // its value and only the other four columns change. OR ABORT makes a constraint violation
        // fail this statement.
        stmt.bindLong(6, entity.getId());
      }
    };
    // SharedSQLiteStatement keeps one compiled statement and reuses it across calls that delete a
    // single filter by eventFilterID.
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EventFilter WHERE eventFilterID = ?";
        return _query;
      }
    };
    // Unlike the insertion adapter above, this insert has no OR REPLACE. A duplicate key therefore
    // raises a constraint error, which the upsertion adapter turns into the update below, so the
    // existing row is updated rather than deleted and re-inserted.
    this.__upsertionAdapterOfEventFilter_Room = new EntityUpsertionAdapter<EventFilter_Room>(new EntityInsertionAdapter<EventFilter_Room>(database) {
      @Override
      public String createQuery() {
        return "INSERT INTO `EventFilter` (`eventFilterID`,`companyID`,`companyName`,`name`,`type`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventFilter_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCompanyID());
        if (entity.getCompanyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getCompanyName());
        }
        if (entity.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getName());
        }
        final String _tmp = __roomConverters.fromEventFilterType(entity.getType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<EventFilter_Room>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `EventFilter` SET `eventFilterID` = ?,`companyID` = ?,`companyName` = ?,`name` = ?,`type` = ? WHERE `eventFilterID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventFilter_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCompanyID());
        if (entity.getCompanyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getCompanyName());
        }
        if (entity.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getName());
        }
        final String _tmp = __roomConverters.fromEventFilterType(entity.getType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        stmt.bindLong(6, entity.getId());
      }
    });
  }

  /**
   * The empty list means nothing has to be registered for this DAO, because RoomConverters is
   * created directly by this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertList(final Collection<? extends EventFilter_Room> eventFilters,
      Continuation<? super Unit> arg1) {
    // Runs on Room's executor inside a transaction. If any filter fails to insert, endTransaction
    // runs without the success mark and none of the batch is kept.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(eventFilters);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Flow<List<EventFilter_Room>> getAll() {
    final String _sql = "SELECT * FROM EventFilter";
    // There are no bind arguments. The pooled query is released only when the Callable is
    // finalized, because each Flow emission reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, false, new String[]{"EventFilter"},
        new Callable<List<EventFilter_Room>>() {
          @Override
          public List<EventFilter_Room> call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              // Column indexes are looked up by name once per emission, so reading does not depend
              // on column order. getColumnIndexOrThrow fails at once if a column is missing.
              final int _cursorIndexOfRid = CursorUtil.getColumnIndexOrThrow(_cursor, "eventFilterID");
              final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
              final int _cursorIndexOfCName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
              final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
              final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
              final List<EventFilter_Room> _result = new ArrayList<EventFilter_Room>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final EventFilter_Room _item;
                final long _tmpRid;
                _tmpRid = _cursor.getLong(_cursorIndexOfRid);
                final long _tmpCid;
                _tmpCid = _cursor.getLong(_cursorIndexOfCid);
                final String _tmpCName;
                // Text columns are checked for NULL before reading, so a NULL companyName or name
                // becomes null in the entity.
                if (_cursor.isNull(_cursorIndexOfCName)) {
                  _tmpCName = null;
                } else {
                  _tmpCName = _cursor.getString(_cursorIndexOfCName);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final EventFilter_Room.EventFilterType _tmpType;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfType)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfType);
                }
                // The converter receives the raw string, or null for a NULL column, and produces
                // the enum value from it.
                _tmpType = __roomConverters.toEventFilterType(_tmp);
                _item = new EventFilter_Room(_tmpRid, _tmpCid, _tmpCName, _tmpName, _tmpType);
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
  public void insert(final EventFilter_Room... entities) {
    // Throws if a coroutine-based transaction is active on this thread. The explicit transaction
    // makes the whole varargs batch atomic.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends EventFilter_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Same replacing insert as above, taking a Collection instead of varargs.
      insertionAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void upsert(final EventFilter_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Each entity is inserted, or updated by id when its insert hits a duplicate key. The
      // surrounding transaction keeps the mixed batch all-or-nothing.
      __upsertionAdapterOfEventFilter_Room.upsert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends EventFilter_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      __upsertionAdapterOfEventFilter_Room.upsert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(final EventFilter_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handleMultiple runs the UPDATE for every entity. One whose eventFilterID has no row
      // changes nothing and raises no error.
      updateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends EventFilter_Room> entities) {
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
  public void delete(final EventFilter_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Each entity is deleted by its eventFilterID alone, and the other fields play no part in
      // matching.
      deletionAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends EventFilter_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // A fresh statement is compiled per call. SQLite matches table names case-insensitively, so
    // eventfilter refers to the EventFilter table.
    final SupportSQLiteStatement _stmt = database.compileStatement("DELETE FROM eventfilter");
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // The statement is closed after the transaction ends, inside finally, so its compiled
      // resources are freed even when the delete throws.
      try {
        _stmt.close();
      } catch (IOException e) {
        // nothing further to release
      }
    }
  }
}
