/*
 * Keeps outbound group session rows, addressed by room id, in the MgOutboundGroupSessions table
 * through Room. Four adapters built in the constructor serve the batch insert, upsert, update and
 * delete methods, and each of these runs inside one transaction on the shared database.
 * observeSessionByRoom returns a Flow that re-reads a room's row whenever the table changes.
 * updatePickled and deleteSessionsByRoom change rows by room id without needing a full entity. The
 * blocking methods refuse to run on a thread that holds a suspending Room transaction.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.encrypted.entities.MgOutboundGroupSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the MgOutboundGroupSessions table, one outbound group session per room id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MgOutboundGroupSessionDao_Impl implements MgOutboundGroupSessionDao {
  // Single database handle used by the adapters, the Flow query and the room-id statements.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MgOutboundGroupSession> __insertionAdapterOfMgOutboundGroupSession;

  private final EntityDeletionOrUpdateAdapter<MgOutboundGroupSession> __deletionAdapterOfMgOutboundGroupSession;

  private final EntityDeletionOrUpdateAdapter<MgOutboundGroupSession> __updateAdapterOfMgOutboundGroupSession;

  private final EntityUpsertionAdapter<MgOutboundGroupSession> __upsertionAdapterOfMgOutboundGroupSession;

  public MgOutboundGroupSessionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE makes a unique-constraint conflict replace the stored row instead of aborting the
    // batch.
    this.__insertionAdapterOfMgOutboundGroupSession = new EntityInsertionAdapter<MgOutboundGroupSession>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `MgOutboundGroupSessions` (`mxRoomID`,`sessionID`,`pickled`,`creationTime`,`sharedHistory`,`useCount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final MgOutboundGroupSession entity) {
        stmt.bindString(1, entity.getMxRoomID());
        stmt.bindString(2, entity.getSessionID());
        stmt.bindString(3, entity.getPickled());
        stmt.bindLong(4, entity.getCreationTime());
        // SQLite has no boolean type, so sharedHistory is stored as 1 or 0; the read in
        // observeSessionByRoom turns any nonzero value back into true.
        stmt.bindLong(5, entity.getSharedHistory() ? 1 : 0);
        stmt.bindLong(6, entity.getUseCount());
      }
    };
    // Only mxRoomID is bound, so a delete ignores every other field of the passed entity; an
    // outdated copy of a session still removes the current row for that room.
    this.__deletionAdapterOfMgOutboundGroupSession = new EntityDeletionOrUpdateAdapter<MgOutboundGroupSession>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `MgOutboundGroupSessions` WHERE `mxRoomID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final MgOutboundGroupSession entity) {
        stmt.bindString(1, entity.getMxRoomID());
      }
    };
    // Index 7 repeats mxRoomID for the WHERE clause, so the update targets the row with the
    // entity's own room id; because SET and WHERE get the same value, this cannot move a session
    // to another room. OR ABORT makes a conflict throw and roll back the batch.
    this.__updateAdapterOfMgOutboundGroupSession = new EntityDeletionOrUpdateAdapter<MgOutboundGroupSession>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `MgOutboundGroupSessions` SET `mxRoomID` = ?,`sessionID` = ?,`pickled` = ?,`creationTime` = ?,`sharedHistory` = ?,`useCount` = ? WHERE `mxRoomID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final MgOutboundGroupSession entity) {
        stmt.bindString(1, entity.getMxRoomID());
        stmt.bindString(2, entity.getSessionID());
        stmt.bindString(3, entity.getPickled());
        stmt.bindLong(4, entity.getCreationTime());
        stmt.bindLong(5, entity.getSharedHistory() ? 1 : 0);
        stmt.bindLong(6, entity.getUseCount());
        stmt.bindString(7, entity.getMxRoomID());
      }
    };
    // Upsert tries this plain INSERT first and falls back to the UPDATE below when the library
    // sees a unique-constraint failure. Because this INSERT has no OR REPLACE clause, the failure
    // surfaces, and that is what sends existing rows to the update.
    this.__upsertionAdapterOfMgOutboundGroupSession = new EntityUpsertionAdapter<MgOutboundGroupSession>(new EntityInsertionAdapter<MgOutboundGroupSession>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `MgOutboundGroupSessions` (`mxRoomID`,`sessionID`,`pickled`,`creationTime`,`sharedHistory`,`useCount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final MgOutboundGroupSession entity) {
        stmt.bindString(1, entity.getMxRoomID());
        stmt.bindString(2, entity.getSessionID());
        stmt.bindString(3, entity.getPickled());
        stmt.bindLong(4, entity.getCreationTime());
        stmt.bindLong(5, entity.getSharedHistory() ? 1 : 0);
        stmt.bindLong(6, entity.getUseCount());
      }
    }, new EntityDeletionOrUpdateAdapter<MgOutboundGroupSession>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `MgOutboundGroupSessions` SET `mxRoomID` = ?,`sessionID` = ?,`pickled` = ?,`creationTime` = ?,`sharedHistory` = ?,`useCount` = ? WHERE `mxRoomID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final MgOutboundGroupSession entity) {
        stmt.bindString(1, entity.getMxRoomID());
        stmt.bindString(2, entity.getSessionID());
        stmt.bindString(3, entity.getPickled());
        stmt.bindLong(4, entity.getCreationTime());
        stmt.bindLong(5, entity.getSharedHistory() ? 1 : 0);
        stmt.bindLong(6, entity.getUseCount());
        stmt.bindString(7, entity.getMxRoomID());
      }
    });
  }

  @Override
  public void insert(final MgOutboundGroupSession... entities) {
    // Blocking call; it throws if the thread already holds a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMgOutboundGroupSession.insert(entities);
      // Reached only when every entity was written; otherwise endTransaction rolls the whole batch
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends MgOutboundGroupSession> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMgOutboundGroupSession.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final MgOutboundGroupSession... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfMgOutboundGroupSession.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends MgOutboundGroupSession> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfMgOutboundGroupSession.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MgOutboundGroupSession... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Entities whose room id has no row change nothing and raise no error.
      __updateAdapterOfMgOutboundGroupSession.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends MgOutboundGroupSession> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMgOutboundGroupSession.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MgOutboundGroupSession... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMgOutboundGroupSession.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends MgOutboundGroupSession> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMgOutboundGroupSession.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<MgOutboundGroupSession> observeSessionByRoom(final String mxRoomID) {
    // The query is bound once here and reused on every re-run of the Flow, so the room id stays
    // fixed for the Flow's lifetime.
    final String _sql = "SELECT * FROM MgOutboundGroupSessions WHERE mxRoomID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, mxRoomID);
    // The table list tells Room which invalidations re-run the callable, so any write to
    // MgOutboundGroupSessions, even one for another room, triggers a fresh read. The false means
    // the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"MgOutboundGroupSessions"}, new Callable<MgOutboundGroupSession>() {
      @Override
      @Nullable
      public MgOutboundGroupSession call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by name because SELECT * leaves the column order to the table; a
          // missing column throws here instead of reading the wrong field.
          final int _cursorIndexOfmxRoomID = CursorUtil.getColumnIndexOrThrow(_cursor, "mxRoomID");
          final int _cursorIndexOfsessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionID");
          final int _cursorIndexOfpickled = CursorUtil.getColumnIndexOrThrow(_cursor, "pickled");
          final int _cursorIndexOfcreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfsharedHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedHistory");
          final int _cursorIndexOfuseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "useCount");
          final MgOutboundGroupSession _result;
          // Only the first row is read; when the room has no row, the Flow emits null.
          if (_cursor.moveToFirst()) {
            final String _tmpmxRoomID = _cursor.getString(_cursorIndexOfmxRoomID);
            final String _tmpsessionID = _cursor.getString(_cursorIndexOfsessionID);
            final String _tmppickled = _cursor.getString(_cursorIndexOfpickled);
            final long _tmpcreationTime = _cursor.getLong(_cursorIndexOfcreationTime);
            final boolean _tmpsharedHistory = _cursor.getInt(_cursorIndexOfsharedHistory) != 0;
            final int _tmpuseCount = _cursor.getInt(_cursorIndexOfuseCount);
            _result = new MgOutboundGroupSession(_tmpmxRoomID, _tmpsessionID, _tmppickled, _tmpcreationTime, _tmpsharedHistory, _tmpuseCount);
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
        // The pooled statement is held for as long as the Flow may re-query, and it returns to the
        // pool only when the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public void updatePickled(final String mxRoomID, final String pickled) {
    __db.assertNotSuspendingTransaction();
    // Only the pickled column changes; sessionID, creationTime, sharedHistory and useCount keep
    // their stored values. A room id with no row updates zero rows without error.
    final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE MgOutboundGroupSessions SET pickled = ? WHERE mxRoomID = ?");
    _stmt.bindString(1, pickled);
    _stmt.bindString(2, mxRoomID);
    // The statement is compiled and bound before the transaction opens; only its execution runs
    // inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSessionsByRoom(final String mxRoomID) {
    __db.assertNotSuspendingTransaction();
    // Deletes by room id alone, so no entity is needed; an unknown room id removes nothing.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM MgOutboundGroupSessions WHERE mxRoomID = ?");
    _stmt.bindString(1, mxRoomID);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because every column here maps to a type that SQLite binds directly.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
