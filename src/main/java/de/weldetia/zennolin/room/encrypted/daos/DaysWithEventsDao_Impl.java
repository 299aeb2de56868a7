/*
 * Implements DaysWithEventsDao over the DAYS_WITH_EVENTS table, whose rows hold a single day value
 * that also serves as the key for deletes and updates. insertArray and deleteList are suspending:
 * they hand a Callable to CoroutinesRoom.execute, which runs it on Room's executor inside a
 * transaction. deleteBetweenExcept is a blocking call that builds its SQL at call time.
 * observeDaysWithEvents returns a Flow that re-runs its query whenever Room reports the table
 * changed. All of them share the one RoomDatabase given to the constructor and the statement
 * adapters built there.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.encrypted.entities.DaysWithEvents_Room;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class DaysWithEventsDao_Impl implements DaysWithEventsDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<DaysWithEvents_Room> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<DaysWithEvents_Room> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<DaysWithEvents_Room> updateAdapter;

  public DaysWithEventsDao_Impl(RoomDatabase database) {
    this.database = database;
    // OR REPLACE means a row that conflicts on a unique or primary key is replaced rather than
    // making the insert fail.
    this.insertionAdapter = new EntityInsertionAdapter<DaysWithEvents_Room>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DAYS_WITH_EVENTS` (`day`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DaysWithEvents_Room entity) {
        stmt.bindLong(1, entity.getDay());
      }
    };
    // Rows are matched by the day column alone, so any entity with the same day value removes that
    // row.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DaysWithEvents_Room>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DAYS_WITH_EVENTS` WHERE `day` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DaysWithEvents_Room entity) {
        stmt.bindLong(1, entity.getDay());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DaysWithEvents_Room>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DAYS_WITH_EVENTS` SET `day` = ? WHERE `day` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DaysWithEvents_Room entity) {
        stmt.bindLong(1, entity.getDay());
        stmt.bindLong(2, entity.getDay());
      }
    };
  }

  /**
   * The empty list means no type converter has to be supplied for this DAO, because its only
   * column is a plain long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertArray(final DaysWithEvents_Room[] days,
      Continuation<? super Unit> arg1) {
    // The true flag asks Room to run the Callable as a transaction. The explicit begin/end pair
    // also wraps the batch, so if one insert throws, endTransaction runs without the success mark
    // and none of the days are kept.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(days);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object deleteList(final Collection<? extends DaysWithEvents_Room> days,
      Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // handleMultiple runs the DELETE once per entity. A day with no matching row changes
          // nothing and raises no error.
          deletionAdapter.handleMultiple(days);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Deletes every row whose day lies in the inclusive range firstTs..lastTs, except the days
   * listed. The SQL is built per call because NOT IN needs one placeholder per element. With three
   * days the text ends in NOT IN (?,?,?): firstTs binds to 1, lastTs to 2, and the days to 3, 4
   * and 5.
   */
  @Override
  public void deleteBetweenExcept(long firstTs, long lastTs, long... days) {
    // Room throws here if a coroutine-based transaction is active on this thread, since this
    // blocking call must not join it.
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM DAYS_WITH_EVENTS WHERE (day BETWEEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND day NOT IN (");
    final int _inputSize = days.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, firstTs);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lastTs);
    _argIndex = 3;
    for (long _item : days) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The transaction makes the multi-row delete atomic. endTransaction in finally rolls it back
    // if executeUpdateDelete throws.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Flow<List<DaysWithEvents_Room>> observeDaysWithEvents(long bottom, long top) {
    final String _sql = "SELECT * FROM DAYS_WITH_EVENTS WHERE day BETWEEN ? AND ? ";
    // The query comes from Room's pool and is released only when the Callable is finalized,
    // because the Flow re-runs the same bound query on every emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bottom);
    _argIndex = 2;
    _statement.bindLong(_argIndex, top);
    // false keeps each read out of a transaction. The table name tells Room which invalidations
    // trigger a new emission.
    return CoroutinesRoom.createFlow(database, false, new String[]{"DAYS_WITH_EVENTS"},
        new Callable<List<DaysWithEvents_Room>>() {
          @Override
          public List<DaysWithEvents_Room> call() throws Exception {
            // Each emission opens its own cursor, presizes the list to the row count and closes
            // the cursor in finally, even if reading a row fails.
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
              final List<DaysWithEvents_Room> _result = new ArrayList<DaysWithEvents_Room>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final DaysWithEvents_Room _item;
                final long _tmpDay;
                _tmpDay = _cursor.getLong(_cursorIndexOfDay);
                _item = new DaysWithEvents_Room(_tmpDay);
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
}
