/*
 * Writes, updates, deletes and watches rows of the MgInboundGroupSessions table through Room, with
 * each row addressed by its mxRoomID and sessionID pair. The constructor builds one adapter or
 * shared statement for each SQL shape, and each write method picks one, binds either an entity's
 * five fields or just its key, and runs it inside a database transaction, so a batch commits or
 * rolls back as a whole. The blocking methods first check that no coroutine-driven transaction is
 * active on the calling thread. The suspend variants pass the same work to CoroutinesRoom.execute
 * and return its continuation result. observeSession instead returns a Flow that runs its query
 * again whenever the table changes.
 */
package de.weldetia.zennolin.room.encrypted.daos;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.encrypted.entities.MgInboundGroupSession;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MgInboundGroupSessionDao_Impl implements MgInboundGroupSessionDao {
  // Database that every adapter and statement below is bound to; it also supplies the transaction
  // calls that wrap each operation.
  private final RoomDatabase __db;

  // Batch insert that replaces an existing row on a key conflict; used by insert, insertAll,
  // insertCollection, insertSuspend and insertAllSuspend.
  private final EntityInsertionAdapter<MgInboundGroupSession> __insertAdapterOfMgInboundGroupSession;

  // Batch insert that silently skips rows whose key already exists, leaving the stored row
  // untouched; used only by the two insertIgnore suspend methods.
  private final EntityInsertionAdapter<MgInboundGroupSession> __insertIgnoreAdapterOfMgInboundGroupSession;

  // Deletes one row per entity by its mxRoomID and sessionID; the entity's other fields are not
  // bound.
  private final EntityDeletionOrUpdateAdapter<MgInboundGroupSession> __deleteAdapterOfMgInboundGroupSession;

  // Rewrites all five columns of the row whose key matches the entity; a missing row is not
  // created.
  private final EntityDeletionOrUpdateAdapter<MgInboundGroupSession> __updateAdapterOfMgInboundGroupSession;

  // Reusable compiled DELETE keyed by raw room and session strings, so callers need no entity
  // object.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSession;

  // Reusable compiled UPDATE that changes only the pickled column of one keyed row.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePickled;

  // Pairs a plain INSERT with an UPDATE so that each entity is either added or overwritten in
  // place.
  private final EntityUpsertionAdapter<MgInboundGroupSession> __upsertionAdapterOfMgInboundGroupSession;

  // Builds every adapter up front; each one prepares its SQL only when it is first used.
  public MgInboundGroupSessionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfMgInboundGroupSession = new EntityInsertionAdapter<MgInboundGroupSession>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Column order here fixes the placeholder indexes used by bind: 1 room, 2 session, 3
        // pickled, 4 senderKey, 5 sharedHistory.
        return "INSERT OR REPLACE INTO `MgInboundGroupSessions` (`mxRoomID`,`sessionID`,`pickled`,`senderKey`,`sharedHistory`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MgInboundGroupSession entity) {
        // Each nullable string is bound as SQL NULL rather than skipped, so every placeholder
        // always receives a value.
        if (entity.getMxRoomID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMxRoomID());
        }
        if (entity.getSessionID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSessionID());
        }
        if (entity.getPickled() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPickled());
        }
        if (entity.getSenderKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSenderKey());
        }
        // The table stores the flag as an integer: true binds 1 and false binds 0, and the read
        // side in observeSession turns any nonzero value back into true.
        final int _tmp = entity.getSharedHistory() ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    };
    this.__insertIgnoreAdapterOfMgInboundGroupSession = new EntityInsertionAdapter<MgInboundGroupSession>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same columns and binding as the replacing insert; only the conflict clause differs, so
        // an existing row wins over the new one.
        return "INSERT OR IGNORE INTO `MgInboundGroupSessions` (`mxRoomID`,`sessionID`,`pickled`,`senderKey`,`sharedHistory`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MgInboundGroupSession entity) {
        if (entity.getMxRoomID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMxRoomID());
        }
        if (entity.getSessionID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSessionID());
        }
        if (entity.getPickled() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPickled());
        }
        if (entity.getSenderKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSenderKey());
        }
        final int _tmp = entity.getSharedHistory() ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    };
    this.__deleteAdapterOfMgInboundGroupSession = new EntityDeletionOrUpdateAdapter<MgInboundGroupSession>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the two key columns are bound. A null key part is bound as NULL, and since NULL =
        // NULL is never true in SQL, such an entity deletes nothing.
        return "DELETE FROM `MgInboundGroupSessions` WHERE `mxRoomID` = ? AND `sessionID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MgInboundGroupSession entity) {
        if (entity.getMxRoomID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMxRoomID());
        }
        if (entity.getSessionID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSessionID());
        }
      }
    };
    this.__updateAdapterOfMgInboundGroupSession = new EntityDeletionOrUpdateAdapter<MgInboundGroupSession>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement, and the surrounding
        // transaction is then rolled back. Placeholders 6 and 7 repeat the key, so the key columns
        // are rewritten to the same values.
        return "UPDATE OR ABORT `MgInboundGroupSessions` SET `mxRoomID` = ?,`sessionID` = ?,`pickled` = ?,`senderKey` = ?,`sharedHistory` = ? WHERE `mxRoomID` = ? AND `sessionID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MgInboundGroupSession entity) {
        if (entity.getMxRoomID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMxRoomID());
        }
        if (entity.getSessionID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSessionID());
        }
        if (entity.getPickled() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPickled());
        }
        if (entity.getSenderKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSenderKey());
        }
        final int _tmp = entity.getSharedHistory() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // WHERE parameters follow the SET values. Example: an entity with room r1, session s1,
        // pickled p, senderKey k and sharedHistory true binds 1=r1, 2=s1, 3=p, 4=k, 5=1, 6=r1,
        // 7=s1.
        if (entity.getMxRoomID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMxRoomID());
        }
        if (entity.getSessionID() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSessionID());
        }
      }
    };
    this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Bound by deleteSession in the order roomID, then sessionID, matching the two
        // placeholders.
        final String _query = "DELETE FROM MgInboundGroupSessions WHERE mxRoomID = ? AND sessionID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePickled = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder order is pickled, room, session, so updatePickled binds the new value before
        // the key.
        final String _query = "UPDATE MgInboundGroupSessions SET pickled = ? WHERE mxRoomID = ? AND sessionID = ?";
        return _query;
      }
    };
    // Room's upsertion adapter runs the INSERT for each entity first and, when it fails on a
    // unique-key constraint, runs the UPDATE for that same entity instead.
    this.__upsertionAdapterOfMgInboundGroupSession = new EntityUpsertionAdapter<MgInboundGroupSession>(new EntityInsertionAdapter<MgInboundGroupSession>(__db) {
          @Override
          @NonNull
          public String createQuery() {
            // Unlike the other inserts, this one has no conflict clause, so a duplicate key raises
            // the constraint error that triggers the UPDATE fallback.
            return "INSERT INTO `MgInboundGroupSessions` (`mxRoomID`,`sessionID`,`pickled`,`senderKey`,`sharedHistory`) VALUES (?,?,?,?,?)";
          }

          @Override
          public void bind(@NonNull final SupportSQLiteStatement statement,
              @NonNull final MgInboundGroupSession entity) {
            if (entity.getMxRoomID() == null) {
              statement.bindNull(1);
            } else {
              statement.bindString(1, entity.getMxRoomID());
            }
            if (entity.getSessionID() == null) {
              statement.bindNull(2);
            } else {
              statement.bindString(2, entity.getSessionID());
            }
            if (entity.getPickled() == null) {
              statement.bindNull(3);
            } else {
              statement.bindString(3, entity.getPickled());
            }
            if (entity.getSenderKey() == null) {
              statement.bindNull(4);
            } else {
              statement.bindString(4, entity.getSenderKey());
            }
            final int _tmp = entity.getSharedHistory() ? 1 : 0;
            statement.bindLong(5, _tmp);
          }
        }, new EntityDeletionOrUpdateAdapter<MgInboundGroupSession>(__db) {
          @Override
          @NonNull
          public String createQuery() {
            // Binding matches the OR ABORT update above, with the key repeated at 6 and 7 for the
            // WHERE clause.
            return "UPDATE `MgInboundGroupSessions` SET `mxRoomID` = ?,`sessionID` = ?,`pickled` = ?,`senderKey` = ?,`sharedHistory` = ? WHERE `mxRoomID` = ? AND `sessionID` = ?";
          }

          @Override
          public void bind(@NonNull final SupportSQLiteStatement statement,
              @NonNull final MgInboundGroupSession entity) {
            if (entity.getMxRoomID() == null) {
              statement.bindNull(1);
            } else {
              statement.bindString(1, entity.getMxRoomID());
            }
            if (entity.getSessionID() == null) {
              statement.bindNull(2);
            } else {
              statement.bindString(2, entity.getSessionID());
            }
            if (entity.getPickled() == null) {
              statement.bindNull(3);
            } else {
              statement.bindString(3, entity.getPickled());
            }
            if (entity.getSenderKey() == null) {
              statement.bindNull(4);
            } else {
              statement.bindString(4, entity.getSenderKey());
            }
            final int _tmp = entity.getSharedHistory() ? 1 : 0;
            statement.bindLong(5, _tmp);
            if (entity.getMxRoomID() == null) {
              statement.bindNull(6);
            } else {
              statement.bindString(6, entity.getMxRoomID());
            }
            if (entity.getSessionID() == null) {
              statement.bindNull(7);
            } else {
              statement.bindString(7, entity.getSessionID());
            }
          }
        });
  }

  // Returns an empty list because each column maps to a plain string or integer, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredTypeConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final Collection<? extends MgInboundGroupSession> sessions) {
    // Throws if a coroutine-driven transaction is active on this thread, where a blocking call
    // could not join it.
    __db.assertNotSuspendingTransaction();
    // The batch runs in one transaction: any failure before setTransactionSuccessful makes
    // endTransaction roll back every row written so far.
    __db.beginTransaction();
    try {
      __insertAdapterOfMgInboundGroupSession.insert(sessions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteSuspend(final MgInboundGroupSession[] sessions,
      final Continuation<? super Unit> continuation) {
    // The true flag asks Room to run the callable as a transaction on its own executor. The
    // returned Object is either the suspension marker or Unit, as the Kotlin continuation calling
    // convention requires.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple returns the number of deleted rows, but that count is dropped and the
          // caller only gets Unit.
          __deleteAdapterOfMgInboundGroupSession.handleMultiple(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertIgnoreSuspend(final MgInboundGroupSession[] sessions,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Rows with keys that already exist are skipped without error, so the call succeeds even
          // if every entity is a duplicate.
          __insertIgnoreAdapterOfMgInboundGroupSession.insert(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertSuspend(final MgInboundGroupSession[] sessions,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertAdapterOfMgInboundGroupSession.insert(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void insert(final MgInboundGroupSession... sessions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR REPLACE, passing two entities with the same key leaves only the later one stored.
      __insertAdapterOfMgInboundGroupSession.insert(sessions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateSuspend(final MgInboundGroupSession[] sessions,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Entities whose key is not in the table change nothing and raise no error.
          __updateAdapterOfMgInboundGroupSession.handleMultiple(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void update(final MgInboundGroupSession... sessions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMgInboundGroupSession.handleMultiple(sessions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object upsertSuspend(final MgInboundGroupSession[] entities,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each entity is inserted, or updated if its key exists, all inside this one
          // transaction.
          __upsertionAdapterOfMgInboundGroupSession.upsert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object upsertAllSuspend(final Collection<? extends MgInboundGroupSession> entities,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfMgInboundGroupSession.upsert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<MgInboundGroupSession> observeSession(final String id, final String mxRoomID) {
    // The placeholder order is sessionID first, then mxRoomID, which is the reverse of the
    // method's other key-based SQL.
    final String _sql = "SELECT * FROM MgInboundGroupSessions WHERE sessionID = ? AND mxRoomID = ?";
    // The query object is taken from Room's pool with two argument slots and stays bound for as
    // long as the Flow lives.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bound once here; every later run of the query reuses these values.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (mxRoomID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mxRoomID);
    }
    // The false flag runs the query without a transaction. Room runs the callable again whenever
    // the MgInboundGroupSessions table is invalidated by a write, so collectors get the current
    // row after each change.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"MgInboundGroupSessions"}, new Callable<MgInboundGroupSession>() {
      @Override
      @androidx.annotation.Nullable
      public MgInboundGroupSession call() throws Exception {
        // Opens a fresh cursor on every run; the finally block closes it even when reading a
        // column throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so a missing column throws instead of reading
          // the wrong field.
          final int _cursorIndexOfRoomID = CursorUtil.getColumnIndexOrThrow(_cursor, "mxRoomID");
          final int _cursorIndexOfSessionIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionID");
          final int _cursorIndexOfPickledValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pickled");
          final int _cursorIndexOfSenderKeyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "senderKey");
          final int _cursorIndexOfSharedHistoryValue = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedHistory");
          final MgInboundGroupSession _result;
          // Only the first row is read. The key pair is expected to match at most one row, and no
          // match gives null rather than an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpRoomID;
            if (_cursor.isNull(_cursorIndexOfRoomID)) {
              _tmpRoomID = null;
            } else {
              _tmpRoomID = _cursor.getString(_cursorIndexOfRoomID);
            }
            final String _tmpSessionIdValue;
            if (_cursor.isNull(_cursorIndexOfSessionIdValue)) {
              _tmpSessionIdValue = null;
            } else {
              _tmpSessionIdValue = _cursor.getString(_cursorIndexOfSessionIdValue);
            }
            final String _tmpPickledValue;
            if (_cursor.isNull(_cursorIndexOfPickledValue)) {
              _tmpPickledValue = null;
            } else {
              _tmpPickledValue = _cursor.getString(_cursorIndexOfPickledValue);
            }
            final String _tmpSenderKeyValue;
            if (_cursor.isNull(_cursorIndexOfSenderKeyValue)) {
              _tmpSenderKeyValue = null;
            } else {
              _tmpSenderKeyValue = _cursor.getString(_cursorIndexOfSenderKeyValue);
            }
            final boolean _tmpSharedHistoryValue;
            final int _tmp;
            // Integer storage is converted back to a boolean: 0 becomes false and any other value
            // becomes true.
            _tmp = _cursor.getInt(_cursorIndexOfSharedHistoryValue);
            _tmpSharedHistoryValue = _tmp != 0;
            _result = new MgInboundGroupSession(_tmpRoomID,_tmpSessionIdValue,_tmpPickledValue,_tmpSenderKeyValue,_tmpSharedHistoryValue);
          } else {
            // A null emission tells collectors that the session is absent or has been deleted.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned to Room only when this callable is finalized, because the
        // Flow may run it again at any time until then.
        _statement.release();
      }
    });
  }

  @Override
  public Object deleteAllSuspend(final Collection<? extends MgInboundGroupSession> sessions,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deleteAdapterOfMgInboundGroupSession.handleMultiple(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAllSuspend(final Collection<? extends MgInboundGroupSession> sessions,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMgInboundGroupSession.handleMultiple(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void updatePickled(final String roomID, final String sessionID, final String pickled) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; it has to be returned with release, which the finally
    // block does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePickled.acquire();
    // Arguments are bound before the transaction starts, so a binding problem never opens a
    // transaction.
    int _argIndex = 1;
    if (pickled == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pickled);
    }
    _argIndex = 2;
    if (roomID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roomID);
    }
    _argIndex = 3;
    if (sessionID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionID);
    }
    // A null roomID or sessionID makes the WHERE clause match nothing, so the call does nothing
    // without an error.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the finally block, so the statement goes back to the
      // shared holder even when the update throws.
      __preparedStmtOfUpdatePickled.release(_stmt);
    }
  }

  @Override
  public void deleteSession(final String roomID, final String sessionID) {
    __db.assertNotSuspendingTransaction();
    // Borrowed and released the same way as in updatePickled, using the delete statement instead.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSession.acquire();
    int _argIndex = 1;
    if (roomID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roomID);
    }
    _argIndex = 2;
    if (sessionID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionID);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is ignored, so deleting a session that is not stored is a silent
      // no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSession.release(_stmt);
    }
  }

  @Override
  public void updateAll(final Collection<? extends MgInboundGroupSession> sessions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Blocking counterpart of updateAllSuspend. Rows missing from the table are skipped and the
      // rest are still committed.
      __updateAdapterOfMgInboundGroupSession.handleMultiple(sessions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertIgnoreAllSuspend(final Collection<? extends MgInboundGroupSession> sessions,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Collection form of insertIgnoreSuspend, with the same skip-on-duplicate behaviour in
          // one transaction.
          __insertIgnoreAdapterOfMgInboundGroupSession.insert(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAllSuspend(final Collection<? extends MgInboundGroupSession> sessions,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Replacing insert run on Room's coroutine executor; the whole collection commits
          // together or not at all.
          __insertAdapterOfMgInboundGroupSession.insert(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void insertCollection(final Collection<? extends MgInboundGroupSession> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same replacing insert as insertAll, reached through a different interface method.
      __insertAdapterOfMgInboundGroupSession.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final MgInboundGroupSession... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each array element goes through the insert-then-update fallback; a failure other than a
      // key conflict rolls back the whole array.
      __upsertionAdapterOfMgInboundGroupSession.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends MgInboundGroupSession> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Collection overload of upsert, with identical transaction and fallback rules.
      __upsertionAdapterOfMgInboundGroupSession.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends MgInboundGroupSession> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same update adapter and transaction as updateAll, exposed under another interface method.
      __updateAdapterOfMgInboundGroupSession.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MgInboundGroupSession... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Entities are matched only on their key; differing pickled or senderKey values do not stop
      // a row from being deleted.
      __deleteAdapterOfMgInboundGroupSession.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends MgInboundGroupSession> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Collection form of delete; all matching rows go together or, on failure, none of them do.
      __deleteAdapterOfMgInboundGroupSession.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
