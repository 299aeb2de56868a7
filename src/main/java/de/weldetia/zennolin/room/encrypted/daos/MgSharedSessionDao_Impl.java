/*
 * Stores, changes and reads MgSharedSession rows in the MgSharedSessions table of a RoomDatabase.
 * The constructor builds five statement adapters (replace-insert, ignore-insert, delete, update
 * and upsert) that bind an entity's fields to SQL placeholders in a fixed column order. Every
 * write method runs its adapter inside a transaction that is begun, marked successful and ended in
 * a finally block, so a failure part way through rolls back the whole batch. Blocking variants
 * first check that no coroutine transaction is active, while the suspend variants hand the same
 * work to CoroutinesRoom.execute. Two reads exist: a one-shot query that groups sessions by
 * mxUserID, and a Flow that re-emits one session whenever the table changes.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.encrypted.entities.MgSharedSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Rows are identified by four columns together (sessionID, mxUserID, mxDeviceID,
 * mxDeviceIdentityKey), which the delete and update WHERE clauses match; mxRoomID, scUserID,
 * algorithm and chainIndex are plain data columns.
 */
public final class MgSharedSessionDao_Impl implements MgSharedSessionDao {
  /**
   * The single database shared by all adapters, transactions and queries below; the adapters
   * compile their statements against it.
   */
  private final RoomDatabase __db;

  /**
   * REPLACE-on-conflict insert, used by insert, insertArray, insertCollection, insertSuspend and
   * insertCollectionSuspend.
   */
  private final EntityInsertionAdapter<MgSharedSession> __insertionAdapterOfMgSharedSession;

  /**
   * IGNORE-on-conflict insert, used only by insertIgnoreSuspend and insertIgnoreCollectionSuspend.
   */
  private final EntityInsertionAdapter<MgSharedSession> __insertionAdapterOfMgSharedSession_1;

  /**
   * Used by delete, deleteCollection, deleteSuspend and deleteCollectionSuspend.
   */
  private final EntityDeletionOrUpdateAdapter<MgSharedSession> __deletionAdapterOfMgSharedSession;

  /**
   * Used by update, updateArray, updateCollection, updateSuspend and updateCollectionSuspend.
   */
  private final EntityDeletionOrUpdateAdapter<MgSharedSession> __updateAdapterOfMgSharedSession;

  /**
   * Used by both upsert overloads, upsertSuspend and upsertCollectionSuspend.
   */
  private final EntityUpsertionAdapter<MgSharedSession> __upsertionAdapterOfMgSharedSession;

  public MgSharedSessionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMgSharedSession = new EntityInsertionAdapter<MgSharedSession>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE a row whose key collides with an existing one replaces that row instead
        // of failing; the eight placeholders follow the column list, and bind below must fill them
        // in the same order.
        return "INSERT OR REPLACE INTO `MgSharedSessions` (`sessionID`,`mxUserID`,`mxDeviceID`,`mxDeviceIdentityKey`,`mxRoomID`,`scUserID`,`algorithm`,`chainIndex`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MgSharedSession entity) {
        // Each nullable value is checked first so that a null is stored as SQL NULL through
        // bindNull rather than handed to bindString.
        if (entity.getSessionID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSessionID());
        }
        if (entity.getMxUserID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMxUserID());
        }
        if (entity.getMxDeviceID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMxDeviceID());
        }
        if (entity.getMxDeviceIdentityKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMxDeviceIdentityKey());
        }
        if (entity.getMxRoomID() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMxRoomID());
        }
        // scUserID is a nullable Long, so it is bound as an integer when present and as NULL
        // otherwise.
        if (entity.getScUserID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getScUserID());
        }
        if (entity.getAlgorithm() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAlgorithm());
        }
        // chainIndex is bound with no null check; the read paths below build it from Cursor.getInt
        // into an int.
        statement.bindLong(8, entity.getChainIndex());
      }
    };
    this.__insertionAdapterOfMgSharedSession_1 = new EntityInsertionAdapter<MgSharedSession>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves an existing row with the same key untouched and silently drops the new
        // one, so the stored chainIndex and other data are kept; binding is identical to the
        // replace adapter.
        return "INSERT OR IGNORE INTO `MgSharedSessions` (`sessionID`,`mxUserID`,`mxDeviceID`,`mxDeviceIdentityKey`,`mxRoomID`,`scUserID`,`algorithm`,`chainIndex`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MgSharedSession entity) {
        if (entity.getSessionID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSessionID());
        }
        if (entity.getMxUserID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMxUserID());
        }
        if (entity.getMxDeviceID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMxDeviceID());
        }
        if (entity.getMxDeviceIdentityKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMxDeviceIdentityKey());
        }
        if (entity.getMxRoomID() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMxRoomID());
        }
        if (entity.getScUserID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getScUserID());
        }
        if (entity.getAlgorithm() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAlgorithm());
        }
        statement.bindLong(8, entity.getChainIndex());
      }
    };
    this.__deletionAdapterOfMgSharedSession = new EntityDeletionOrUpdateAdapter<MgSharedSession>(__db) {
      @Override
      public String createQuery() {
        // Deletes by the four-column key only; a key field bound as NULL makes its `= ?` test
        // false in SQL, so an entity with a null key part deletes nothing.
        return "DELETE FROM `MgSharedSessions` WHERE `sessionID` = ? AND `mxUserID` = ? AND `mxDeviceID` = ? AND `mxDeviceIdentityKey` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MgSharedSession entity) {
        if (entity.getSessionID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSessionID());
        }
        if (entity.getMxUserID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMxUserID());
        }
        if (entity.getMxDeviceID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMxDeviceID());
        }
        if (entity.getMxDeviceIdentityKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMxDeviceIdentityKey());
        }
      }
    };
    this.__updateAdapterOfMgSharedSession = new EntityDeletionOrUpdateAdapter<MgSharedSession>(__db) {
      @Override
      public String createQuery() {
        // Sets all eight columns from the entity and then matches the row by the same entity's
        // key, so the key columns are rewritten with their own values and only the data columns
        // really change; OR ABORT stops the statement on a constraint conflict.
        return "UPDATE OR ABORT `MgSharedSessions` SET `sessionID` = ?,`mxUserID` = ?,`mxDeviceID` = ?,`mxDeviceIdentityKey` = ?,`mxRoomID` = ?,`scUserID` = ?,`algorithm` = ?,`chainIndex` = ? WHERE `sessionID` = ? AND `mxUserID` = ? AND `mxDeviceID` = ? AND `mxDeviceIdentityKey` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MgSharedSession entity) {
        if (entity.getSessionID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSessionID());
        }
        if (entity.getMxUserID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMxUserID());
        }
        if (entity.getMxDeviceID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMxDeviceID());
        }
        if (entity.getMxDeviceIdentityKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMxDeviceIdentityKey());
        }
        if (entity.getMxRoomID() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMxRoomID());
        }
        if (entity.getScUserID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getScUserID());
        }
        if (entity.getAlgorithm() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAlgorithm());
        }
        statement.bindLong(8, entity.getChainIndex());
        // Positions 9 to 12 feed the WHERE clause and must follow the eight SET values; binding
        // them in another order would target a different row or none.
        if (entity.getSessionID() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSessionID());
        }
        if (entity.getMxUserID() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getMxUserID());
        }
        if (entity.getMxDeviceID() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getMxDeviceID());
        }
        if (entity.getMxDeviceIdentityKey() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getMxDeviceIdentityKey());
        }
      }
    };
    // Pairs a plain insert with an update by key: the upsertion adapter tries the insert first
    // and, when it fails on a unique constraint, runs the update for that entity instead.
    this.__upsertionAdapterOfMgSharedSession = new EntityUpsertionAdapter<>(
        new EntityInsertionAdapter<MgSharedSession>(__db) {
          @Override
          public String createQuery() {
            // No conflict clause here, so a key collision raises the constraint error that lets
            // the upsertion adapter switch to the update below.
            return "INSERT INTO `MgSharedSessions` (`sessionID`,`mxUserID`,`mxDeviceID`,`mxDeviceIdentityKey`,`mxRoomID`,`scUserID`,`algorithm`,`chainIndex`) VALUES (?,?,?,?,?,?,?,?)";
          }

          @Override
          public void bind(final SupportSQLiteStatement statement,
              final MgSharedSession entity) {
            if (entity.getSessionID() == null) {
              statement.bindNull(1);
            } else {
              statement.bindString(1, entity.getSessionID());
            }
            if (entity.getMxUserID() == null) {
              statement.bindNull(2);
            } else {
              statement.bindString(2, entity.getMxUserID());
            }
            if (entity.getMxDeviceID() == null) {
              statement.bindNull(3);
            } else {
              statement.bindString(3, entity.getMxDeviceID());
            }
            if (entity.getMxDeviceIdentityKey() == null) {
              statement.bindNull(4);
            } else {
              statement.bindString(4, entity.getMxDeviceIdentityKey());
            }
            if (entity.getMxRoomID() == null) {
              statement.bindNull(5);
            } else {
              statement.bindString(5, entity.getMxRoomID());
            }
            if (entity.getScUserID() == null) {
              statement.bindNull(6);
            } else {
              statement.bindLong(6, entity.getScUserID());
            }
            if (entity.getAlgorithm() == null) {
              statement.bindNull(7);
            } else {
              statement.bindString(7, entity.getAlgorithm());
            }
            statement.bindLong(8, entity.getChainIndex());
          }
        },
        new EntityDeletionOrUpdateAdapter<MgSharedSession>(__db) {
          @Override
          public String createQuery() {
            // Fallback statement for an existing key, bound the same way as the update adapter
            // with the key repeated at positions 9 to 12; it has no OR ABORT clause.
            return "UPDATE `MgSharedSessions` SET `sessionID` = ?,`mxUserID` = ?,`mxDeviceID` = ?,`mxDeviceIdentityKey` = ?,`mxRoomID` = ?,`scUserID` = ?,`algorithm` = ?,`chainIndex` = ? WHERE `sessionID` = ? AND `mxUserID` = ? AND `mxDeviceID` = ? AND `mxDeviceIdentityKey` = ?";
          }

          @Override
          public void bind(final SupportSQLiteStatement statement,
              final MgSharedSession entity) {
            if (entity.getSessionID() == null) {
              statement.bindNull(1);
            } else {
              statement.bindString(1, entity.getSessionID());
            }
            if (entity.getMxUserID() == null) {
              statement.bindNull(2);
            } else {
              statement.bindString(2, entity.getMxUserID());
            }
            if (entity.getMxDeviceID() == null) {
              statement.bindNull(3);
            } else {
              statement.bindString(3, entity.getMxDeviceID());
            }
            if (entity.getMxDeviceIdentityKey() == null) {
              statement.bindNull(4);
            } else {
              statement.bindString(4, entity.getMxDeviceIdentityKey());
            }
            if (entity.getMxRoomID() == null) {
              statement.bindNull(5);
            } else {
              statement.bindString(5, entity.getMxRoomID());
            }
            if (entity.getScUserID() == null) {
              statement.bindNull(6);
            } else {
              statement.bindLong(6, entity.getScUserID());
            }
            if (entity.getAlgorithm() == null) {
              statement.bindNull(7);
            } else {
              statement.bindString(7, entity.getAlgorithm());
            }
            statement.bindLong(8, entity.getChainIndex());
            if (entity.getSessionID() == null) {
              statement.bindNull(9);
            } else {
              statement.bindString(9, entity.getSessionID());
            }
            if (entity.getMxUserID() == null) {
              statement.bindNull(10);
            } else {
              statement.bindString(10, entity.getMxUserID());
            }
            if (entity.getMxDeviceID() == null) {
              statement.bindNull(11);
            } else {
              statement.bindString(11, entity.getMxDeviceID());
            }
            if (entity.getMxDeviceIdentityKey() == null) {
              statement.bindNull(12);
            } else {
              statement.bindString(12, entity.getMxDeviceIdentityKey());
            }
          }
        });
  }

  @Override
  public void insertCollection(final Collection<? extends MgSharedSession> rooms) {
    // A blocking call made while a coroutine transaction is active on this thread is refused here;
    // the work then runs in one transaction so that, for example, if the third of five rows fails,
    // the first two are rolled back by endTransaction because setTransactionSuccessful was not
    // reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement and binds it once for each element of the
      // collection.
      __insertionAdapterOfMgSharedSession.insert(rooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteSuspend(final MgSharedSession[] sessions,
      final Continuation<? super Unit> continuation) {
    // Passing true runs the Callable as a database transaction off the caller's thread; the Object
    // returned follows the Kotlin suspend convention, being either Unit or a suspension marker
    // with Unit delivered later through the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the keyed delete once per session; sessions with no matching row
          // are skipped without error.
          __deletionAdapterOfMgSharedSession.handleMultiple(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertIgnoreSuspend(final MgSharedSession[] sessions,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same transaction pattern as insertSuspend, but with the ignore adapter, so existing
          // keys keep their stored values.
          __insertionAdapterOfMgSharedSession_1.insert(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getSharedWithPerUser(final String mxRoomID, final String sessionID,
      final String algorithm,
      final Continuation<? super Map<String, ? extends List<MgSharedSession>>> continuation) {
    // Selects every session stored for one room, session and algorithm; a null argument is bound
    // as NULL, which matches no row, so the result is then an empty map.
    final String _sql = "SELECT * FROM MgSharedSessions WHERE mxRoomID = ? AND sessionID = ? AND algorithm = ?";
    // The query object is taken from Room's pool with room for three arguments and is handed back
    // in the finally block once the cursor is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (mxRoomID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mxRoomID);
    }
    _argIndex = 2;
    if (sessionID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionID);
    }
    _argIndex = 3;
    if (algorithm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, algorithm);
    }
    // The signal is passed to CoroutinesRoom.execute together with the read so that the call is
    // tied to the coroutine's cancellation.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A single read needs no transaction, so false is passed here.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Map<String, ? extends List<MgSharedSession>>>() {
      @Override
      public Map<String, ? extends List<MgSharedSession>> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The mxUserID column index is looked up twice: this one supplies the map key, the
          // second one the entity's own field; both resolve to the same column.
          final int _cursorIndexOfMxUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserID");
          final int _cursorIndexOfSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionID");
          final int _cursorIndexOfMxUserID_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserID");
          final int _cursorIndexOfMxDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "mxDeviceID");
          final int _cursorIndexOfMxDeviceIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mxDeviceIdentityKey");
          final int _cursorIndexOfMxRoomID = CursorUtil.getColumnIndexOrThrow(_cursor, "mxRoomID");
          final int _cursorIndexOfScUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "scUserID");
          final int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
          final int _cursorIndexOfChainIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chainIndex");
          // Sessions grouped by their mxUserID column
          final Map<String, List<MgSharedSession>> _result = new LinkedHashMap<String, List<MgSharedSession>>();
          // The LinkedHashMap keeps users in the order they first appear in the cursor; for rows
          // (u1), (u2), (u1) the result is {u1: [row1, row3], u2: [row2]}, and a NULL mxUserID
          // becomes a null key.
          while (_cursor.moveToNext()) {
            final String _key;
            if (_cursor.isNull(_cursorIndexOfMxUserID)) {
              _key = null;
            } else {
              _key = _cursor.getString(_cursorIndexOfMxUserID);
            }
            List<MgSharedSession> _tmp_1;
            // The first row for a user creates and stores the list; later rows fetch that same
            // list and append to it.
            if (_result.containsKey(_key)) {
              _tmp_1 = _result.get(_key);
            } else {
              _tmp_1 = new ArrayList<MgSharedSession>();
              _result.put(_key, _tmp_1);
            }
            // A row whose columns are all NULL still registers its key (here the null key) with an
            // empty list, but adds no entity to it.
            if (_cursor.isNull(_cursorIndexOfSessionID)
                && _cursor.isNull(_cursorIndexOfMxUserID_1)
                && _cursor.isNull(_cursorIndexOfMxDeviceID)
                && _cursor.isNull(_cursorIndexOfMxDeviceIdentityKey)
                && _cursor.isNull(_cursorIndexOfMxRoomID)
                && _cursor.isNull(_cursorIndexOfScUserID)
                && _cursor.isNull(_cursorIndexOfAlgorithm)
                && _cursor.isNull(_cursorIndexOfChainIndex)) {
              continue;
            }
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionID)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionID);
            }
            final String _tmpMxUserId;
            if (_cursor.isNull(_cursorIndexOfMxUserID_1)) {
              _tmpMxUserId = null;
            } else {
              _tmpMxUserId = _cursor.getString(_cursorIndexOfMxUserID_1);
            }
            final String _tmpMxDeviceId;
            if (_cursor.isNull(_cursorIndexOfMxDeviceID)) {
              _tmpMxDeviceId = null;
            } else {
              _tmpMxDeviceId = _cursor.getString(_cursorIndexOfMxDeviceID);
            }
            final String _tmpMxDeviceIdentityKey;
            if (_cursor.isNull(_cursorIndexOfMxDeviceIdentityKey)) {
              _tmpMxDeviceIdentityKey = null;
            } else {
              _tmpMxDeviceIdentityKey = _cursor.getString(_cursorIndexOfMxDeviceIdentityKey);
            }
            final String _tmpMxRoomId;
            if (_cursor.isNull(_cursorIndexOfMxRoomID)) {
              _tmpMxRoomId = null;
            } else {
              _tmpMxRoomId = _cursor.getString(_cursorIndexOfMxRoomID);
            }
            // Read as a boxed Long so a NULL scUserID stays null instead of becoming a number.
            final Long _tmpScUserId;
            if (_cursor.isNull(_cursorIndexOfScUserID)) {
              _tmpScUserId = null;
            } else {
              _tmpScUserId = _cursor.getLong(_cursorIndexOfScUserID);
            }
            final String _tmpAlgorithm;
            if (_cursor.isNull(_cursorIndexOfAlgorithm)) {
              _tmpAlgorithm = null;
            } else {
              _tmpAlgorithm = _cursor.getString(_cursorIndexOfAlgorithm);
            }
            final int _tmpChainIndex;
            // chainIndex is read without a null check into the int the constructor takes.
            _tmpChainIndex = _cursor.getInt(_cursorIndexOfChainIndex);
            // Constructor arguments follow the same order as the columns in the insert statements:
            // sessionID, mxUserID, mxDeviceID, mxDeviceIdentityKey, mxRoomID, scUserID, algorithm,
            // chainIndex.
            _tmp_1.add(new MgSharedSession(_tmpSessionId,_tmpMxUserId,_tmpMxDeviceId,_tmpMxDeviceIdentityKey,_tmpMxRoomId,_tmpScUserId,_tmpAlgorithm,_tmpChainIndex));
          }
          return _result;
        } finally {
          // The cursor is closed before the query goes back to the pool, and neither is used again
          // after this one-shot read.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Replace-insert of an array inside one transaction on Room's dispatcher; a colliding key
   * overwrites the stored row.
   */
  @Override
  public Object insertSuspend(final MgSharedSession[] rooms, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMgSharedSession.insert(rooms);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking counterpart of insertSuspend; it takes varargs and behaves like insert.
   */
  @Override
  public void insertArray(final MgSharedSession... rooms) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMgSharedSession.insert(rooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rows whose key is not yet stored are left absent: update changes existing rows and adds none.
   */
  @Override
  public Object updateSuspend(final MgSharedSession[] sessions,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMgSharedSession.handleMultiple(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking array update in one transaction; all rows change or, on failure, none do.
   */
  @Override
  public void updateArray(final MgSharedSession... rooms) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMgSharedSession.handleMultiple(rooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each session is inserted, or updated by key when it already exists, and the whole array
   * commits together.
   */
  @Override
  public Object upsertSuspend(final MgSharedSession[] objects,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfMgSharedSession.upsert(objects);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Collection form of upsertSuspend with the same insert-then-update per element.
   */
  @Override
  public Object upsertCollectionSuspend(final Collection<? extends MgSharedSession> objects,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfMgSharedSession.upsert(objects);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspend delete of a collection by key; a failure rolls back the deletions already made in this
   * call.
   */
  @Override
  public Object deleteCollectionSuspend(final Collection<? extends MgSharedSession> objects,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfMgSharedSession.handleMultiple(objects);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspend update of a collection; elements without a stored key change nothing.
   */
  @Override
  public Object updateCollectionSuspend(final Collection<? extends MgSharedSession> objects,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMgSharedSession.handleMultiple(objects);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking counterpart of updateCollectionSuspend, guarded against running inside a coroutine
   * transaction.
   */
  @Override
  public void updateCollection(final Collection<? extends MgSharedSession> rooms) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMgSharedSession.handleMultiple(rooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * For two sessions where only the first key exists, the first is skipped with its stored
   * chainIndex kept and the second is added.
   */
  @Override
  public Object insertIgnoreCollectionSuspend(final Collection<? extends MgSharedSession> objects,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMgSharedSession_1.insert(objects);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Emits the session stored under the given four-column key, or null when there is none.
   */
  @Override
  public Flow<MgSharedSession> observeSharedSession(final String sessionID, final String mxUserID,
      final String mxDeviceID, final String mxDeviceIdentityKey) {
    final String _sql = "SELECT * FROM MgSharedSessions WHERE sessionID = ? AND mxUserID = ? AND mxDeviceID = ? AND mxDeviceIdentityKey = ?";
    // Bound once here and reused each time the Flow re-runs the query, so the arguments cannot
    // change after creation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (sessionID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionID);
    }
    _argIndex = 2;
    if (mxUserID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mxUserID);
    }
    _argIndex = 3;
    if (mxDeviceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mxDeviceID);
    }
    _argIndex = 4;
    if (mxDeviceIdentityKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mxDeviceIdentityKey);
    }
    // Room's invalidation tracker re-runs the Callable whenever MgSharedSessions changes and emits
    // the new result; for example an update that raises chainIndex from 3 to 4 produces a new
    // emission carrying 4.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"MgSharedSessions"}, new Callable<MgSharedSession>() {
      @Override
      public MgSharedSession call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionID");
          final int _cursorIndexOfMxUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserID");
          final int _cursorIndexOfMxDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "mxDeviceID");
          final int _cursorIndexOfMxDeviceIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mxDeviceIdentityKey");
          final int _cursorIndexOfMxRoomID = CursorUtil.getColumnIndexOrThrow(_cursor, "mxRoomID");
          final int _cursorIndexOfScUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "scUserID");
          final int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
          final int _cursorIndexOfChainIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chainIndex");
          final MgSharedSession _result;
          // Only the first row is read; an empty cursor yields null, which the Flow emits like any
          // other value.
          if (_cursor.moveToFirst()) {
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionID)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionID);
            }
            final String _tmpMxUserId;
            if (_cursor.isNull(_cursorIndexOfMxUserID)) {
              _tmpMxUserId = null;
            } else {
              _tmpMxUserId = _cursor.getString(_cursorIndexOfMxUserID);
            }
            final String _tmpMxDeviceId;
            if (_cursor.isNull(_cursorIndexOfMxDeviceID)) {
              _tmpMxDeviceId = null;
            } else {
              _tmpMxDeviceId = _cursor.getString(_cursorIndexOfMxDeviceID);
            }
            final String _tmpMxDeviceIdentityKey;
            if (_cursor.isNull(_cursorIndexOfMxDeviceIdentityKey)) {
              _tmpMxDeviceIdentityKey = null;
            } else {
              _tmpMxDeviceIdentityKey = _cursor.getString(_cursorIndexOfMxDeviceIdentityKey);
            }
            final String _tmpMxRoomId;
            if (_cursor.isNull(_cursorIndexOfMxRoomID)) {
              _tmpMxRoomId = null;
            } else {
              _tmpMxRoomId = _cursor.getString(_cursorIndexOfMxRoomID);
            }
            final Long _tmpScUserId;
            if (_cursor.isNull(_cursorIndexOfScUserID)) {
              _tmpScUserId = null;
            } else {
              _tmpScUserId = _cursor.getLong(_cursorIndexOfScUserID);
            }
            final String _tmpAlgorithm;
            if (_cursor.isNull(_cursorIndexOfAlgorithm)) {
              _tmpAlgorithm = null;
            } else {
              _tmpAlgorithm = _cursor.getString(_cursorIndexOfAlgorithm);
            }
            final int _tmpChainIndex;
            _tmpChainIndex = _cursor.getInt(_cursorIndexOfChainIndex);
            _result = new MgSharedSession(_tmpSessionId,_tmpMxUserId,_tmpMxDeviceId,_tmpMxDeviceIdentityKey,_tmpMxRoomId,_tmpScUserId,_tmpAlgorithm,_tmpChainIndex);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object must stay alive for the next re-run.
          _cursor.close();
        }
      }

      // The query is re-run on every table change, so it is only released with the callable
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object insertCollectionSuspend(final Collection<? extends MgSharedSession> rooms,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMgSharedSession.insert(rooms);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * No type converters are listed because every column maps to a String, a Long or an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Replace-insert of varargs in one blocking transaction; an existing key is overwritten.
   */
  @Override
  public void insert(final MgSharedSession... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMgSharedSession.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking upsert of varargs: insert per entity, falling back to the keyed update on a
   * unique-key conflict.
   */
  @Override
  public void upsert(final MgSharedSession... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfMgSharedSession.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Collection overload of upsert with the same per-element fallback and one transaction around
   * the batch.
   */
  @Override
  public void upsert(final Collection<? extends MgSharedSession> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfMgSharedSession.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates existing rows matched by the four-column key; entities with no stored row change
   * nothing.
   */
  @Override
  public void update(final MgSharedSession... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMgSharedSession.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes rows matched by the four-column key; an entity with no matching row is a no-op.
   */
  @Override
  public void delete(final MgSharedSession... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMgSharedSession.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Collection form of delete, sharing its keyed statement and all-or-nothing transaction.
   */
  @Override
  public void deleteCollection(final Collection<? extends MgSharedSession> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMgSharedSession.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
