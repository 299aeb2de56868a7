/*
 * Stores and reads Olm session rows in the OlmSessions table through Room, turning OlmSession_Room
 * objects into SQL parameters and cursor rows back into objects. The constructor prepares one
 * adapter per write strategy (insert-or-replace, insert-or-ignore, delete, update-or-abort,
 * upsert) and two shared single-purpose statements. Each write method picks one of these and wraps
 * it in a transaction on __db. Blocking methods first assert they are not inside a suspending
 * transaction, while suspend variants hand the same work to CoroutinesRoom.execute. Reads rebuild
 * entities column by column, converting mxUserIdentifier through RoomConverters, and
 * observeSession re-runs its query whenever OlmSessions changes.
 */
package de.weldetia.zennolin.room.encrypted.daos;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.room.encrypted.entities.OlmSession_Room;
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements OlmSessionDao against one RoomDatabase. The adapters and statements are built once in
 * the constructor and shared by every call. The key-based update and delete statements match rows
 * on the pair of columns deviceKey and sessionID.
 */
public final class OlmSessionDao_Impl implements OlmSessionDao {
    /**
     * Database against which the adapters and shared statements are built, and whose transactions
     * wrap every write below.
     */
    private final RoomDatabase __db;

    /**
     * Writes with INSERT OR REPLACE, so a row colliding on a unique constraint is removed and the
     * new one inserted; the last write wins. It is used by insert, insertAll, insertCollection and
     * insertSuspend, insertAllSuspend.
     */
    private final EntityInsertionAdapter<OlmSession_Room> __insertReplaceAdapter;

    /**
     * Writes with INSERT OR IGNORE, so a colliding row is left unchanged and the new entity is
     * silently dropped. Only insertIgnoreSuspend and insertIgnoreAllSuspend use it.
     */
    private final EntityInsertionAdapter<OlmSession_Room> __insertIgnoreAdapter;

    /**
     * Deletes by the entity's deviceKey and sessionID values only; every other field of the passed
     * entity is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<OlmSession_Room> __deleteAdapter;

    /**
     * Rewrites all five columns of the row whose deviceKey and sessionID match the entity. An
     * entity with no matching row changes nothing, and a constraint violation aborts the
     * statement.
     */
    private final EntityDeletionOrUpdateAdapter<OlmSession_Room> __updateAdapter;

    /**
     * Shared statement behind deleteSession; its placeholders come in the order sessionID, then
     * deviceKey.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteBySession;

    /**
     * Shared statement behind updatePickled, changing only the pickled column; its placeholder
     * order is pickled, sessionID, deviceKey.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdatePickled;

    /**
     * Pairs a plain INSERT with an UPDATE. Room's upsert tries the insert first and, on a
     * unique-constraint conflict, runs the update for that entity instead, so an existing row is
     * changed in place rather than deleted and reinserted.
     */
    private final EntityUpsertionAdapter<OlmSession_Room> __upsertAdapter;

    /**
     * Converts MxUserIdentifier to the string held in the mxUserIdentifier column and back; this
     * one instance serves every binder and every read in this class.
     */
    private final RoomConverters __converters = new RoomConverters();

    /**
     * Builds every adapter and statement once, up front; each SQL string is compiled only when its
     * statement is first acquired.
     */
    public OlmSessionDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertReplaceAdapter = new EntityInsertionAdapter<OlmSession_Room>(database) {
            @Override
            public String createQuery() {
                // This column list fixes the bind indices used below: 1 deviceKey, 2 sessionID, 3
                // mxUserIdentifier, 4 pickled, 5 lastMessageTimeStamp.
                return "INSERT OR REPLACE INTO `OlmSessions` (`deviceKey`,`sessionID`,`mxUserIdentifier`,`pickled`,`lastMessageTimeStamp`) VALUES (?,?,?,?,?)";
            }

            // The same five-column binding appears in the ignore, update and upsert adapters too,
            // so a column change must be made in each copy.
            @Override
            public void bind(SupportSQLiteStatement stmt, OlmSession_Room entity) {
                // The entity's theirIdentityKey value is what fills the deviceKey column. Each
                // nullable string is bound as SQL NULL explicitly instead of being passed to
                // bindString.
                if (entity.getTheirIdentityKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getTheirIdentityKey());
                }
                if (entity.getSessionID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getSessionID());
                }
                // The identifier is stored in the converter's string form; a null conversion
                // result is written as NULL.
                final String _tmp = __converters.mxUserIdentifierToString(entity.getMxUserIdentifier());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (entity.getPickled() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getPickled());
                }
                // The timestamp is a primitive long, so it is bound directly with no null branch.
                stmt.bindLong(5, entity.getLastMessageTimeStamp());
            }
        };
        this.__insertIgnoreAdapter = new EntityInsertionAdapter<OlmSession_Room>(database) {
            @Override
            public String createQuery() {
                // Same columns and bindings as the replace adapter; only the conflict clause
                // differs.
                return "INSERT OR IGNORE INTO `OlmSessions` (`deviceKey`,`sessionID`,`mxUserIdentifier`,`pickled`,`lastMessageTimeStamp`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OlmSession_Room entity) {
                if (entity.getTheirIdentityKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getTheirIdentityKey());
                }
                if (entity.getSessionID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getSessionID());
                }
                final String _tmp = __converters.mxUserIdentifierToString(entity.getMxUserIdentifier());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (entity.getPickled() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getPickled());
                }
                stmt.bindLong(5, entity.getLastMessageTimeStamp());
            }
        };
        this.__deleteAdapter = new EntityDeletionOrUpdateAdapter<OlmSession_Room>(database) {
            @Override
            public String createQuery() {
                // Only the two key columns are bound. NULL never compares equal under SQL's =, so
                // an entity with a null key deletes nothing.
                return "DELETE FROM `OlmSessions` WHERE `deviceKey` = ? AND `sessionID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OlmSession_Room entity) {
                if (entity.getTheirIdentityKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getTheirIdentityKey());
                }
                if (entity.getSessionID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getSessionID());
                }
            }
        };
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<OlmSession_Room>(database) {
            @Override
            public String createQuery() {
                // Seven placeholders: five SET values, then the two WHERE keys. Both groups are
                // taken from the same entity, so the key columns are rewritten with their own
                // values and this statement cannot move a row to a new key.
                return "UPDATE OR ABORT `OlmSessions` SET `deviceKey` = ?,`sessionID` = ?,`mxUserIdentifier` = ?,`pickled` = ?,`lastMessageTimeStamp` = ? WHERE `deviceKey` = ? AND `sessionID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OlmSession_Room entity) {
                if (entity.getTheirIdentityKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getTheirIdentityKey());
                }
                if (entity.getSessionID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getSessionID());
                }
                final String _tmp = __converters.mxUserIdentifierToString(entity.getMxUserIdentifier());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (entity.getPickled() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getPickled());
                }
                stmt.bindLong(5, entity.getLastMessageTimeStamp());
                // Indices 6 and 7 repeat the key values for the WHERE clause. As with delete, a
                // null key here matches no row.
                if (entity.getTheirIdentityKey() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getTheirIdentityKey());
                }
                if (entity.getSessionID() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getSessionID());
                }
            }
        };
        this.__preparedStmtOfDeleteBySession = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Its WHERE order, sessionID then deviceKey, is the reverse of the delete
                // adapter's, and deleteSession binds to match it.
                final String _query = "DELETE FROM OlmSessions WHERE sessionID = ? AND deviceKey = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePickled = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Leaves lastMessageTimeStamp and every other column as they are; only pickled
                // changes.
                final String _query = "UPDATE OlmSessions SET pickled = ? WHERE sessionID = ? AND deviceKey = ?";
                return _query;
            }
        };
        this.__upsertAdapter = new EntityUpsertionAdapter<OlmSession_Room>(
                new EntityInsertionAdapter<OlmSession_Room>(database) {
                    @Override
                    public String createQuery() {
                        // The insert half has no conflict clause, so a duplicate key raises the
                        // constraint error that makes the upsert fall back to the update half.
                        return "INSERT INTO `OlmSessions` (`deviceKey`,`sessionID`,`mxUserIdentifier`,`pickled`,`lastMessageTimeStamp`) VALUES (?,?,?,?,?)";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, OlmSession_Room entity) {
                        if (entity.getTheirIdentityKey() == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, entity.getTheirIdentityKey());
                        }
                        if (entity.getSessionID() == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, entity.getSessionID());
                        }
                        final String _tmp = __converters.mxUserIdentifierToString(entity.getMxUserIdentifier());
                        if (_tmp == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, _tmp);
                        }
                        if (entity.getPickled() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, entity.getPickled());
                        }
                        stmt.bindLong(5, entity.getLastMessageTimeStamp());
                    }
                },
                new EntityDeletionOrUpdateAdapter<OlmSession_Room>(database) {
                    @Override
                    public String createQuery() {
                        // The update half uses the same seven-placeholder layout as the
                        // update-or-abort adapter, but without an OR clause.
                        return "UPDATE `OlmSessions` SET `deviceKey` = ?,`sessionID` = ?,`mxUserIdentifier` = ?,`pickled` = ?,`lastMessageTimeStamp` = ? WHERE `deviceKey` = ? AND `sessionID` = ?";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, OlmSession_Room entity) {
                        if (entity.getTheirIdentityKey() == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, entity.getTheirIdentityKey());
                        }
                        if (entity.getSessionID() == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, entity.getSessionID());
                        }
                        final String _tmp = __converters.mxUserIdentifierToString(entity.getMxUserIdentifier());
                        if (_tmp == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, _tmp);
                        }
                        if (entity.getPickled() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, entity.getPickled());
                        }
                        stmt.bindLong(5, entity.getLastMessageTimeStamp());
                        if (entity.getTheirIdentityKey() == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindString(6, entity.getTheirIdentityKey());
                        }
                        if (entity.getSessionID() == null) {
                            stmt.bindNull(7);
                        } else {
                            stmt.bindString(7, entity.getSessionID());
                        }
                    }
                });
    }

    /**
     * Blocking collection insert with replace semantics.
     */
    @Override
    public void insertAll(final Collection<? extends OlmSession_Room> sessions) {
        // Rejects a call made from inside a suspending Room transaction before this method opens
        // its own blocking one.
        __db.assertNotSuspendingTransaction();
        // One transaction covers the whole collection, so either every row is written or, if any
        // insert throws, none is kept.
        __db.beginTransaction();
        try {
            __insertReplaceAdapter.insert(sessions);
            __db.setTransactionSuccessful();
        } finally {
            // Ending in finally commits only when setTransactionSuccessful was reached; an
            // exception skips that call, and the work is rolled back.
            __db.endTransaction();
        }
    }

    @Override
    public Object deleteSuspend(final OlmSession_Room[] sessions,
            final Continuation<? super Unit> arg1) {
        // The true argument makes CoroutinesRoom run the Callable within a transaction context.
        // The Callable still begins its own transaction, which nests inside that one.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handleMultiple runs the key-based DELETE once per entity. The count of
                    // affected rows it returns is discarded, so entities without a row pass
                    // unnoticed.
                    __deleteAdapter.handleMultiple(sessions);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg1);
    }

    @Override
    public Object insertIgnoreSuspend(final OlmSession_Room[] sessions,
            final Continuation<? super Unit> arg1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Entities whose key already exists are skipped, so the stored pickled value
                    // and timestamp of that row stay as they were.
                    __insertIgnoreAdapter.insert(sessions);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg1);
    }

    @Override
    public Object insertSuspend(final OlmSession_Room[] sessions,
            final Continuation<? super Unit> arg1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Replace semantics: an existing row with the same key is replaced wholesale,
                    // including its pickled value and timestamp.
                    __insertReplaceAdapter.insert(sessions);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg1);
    }

    /**
     * Varargs insert with replace semantics. Called with no arguments, it opens and commits a
     * transaction without writing anything.
     */
    @Override
    public void insert(final OlmSession_Room... sessions) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertReplaceAdapter.insert(sessions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object updateSuspend(final OlmSession_Room[] sessions,
            final Continuation<? super Unit> arg1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Entities without a matching deviceKey and sessionID row are skipped
                    // silently, not inserted.
                    __updateAdapter.handleMultiple(sessions);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg1);
    }

    /**
     * Blocking form of updateSuspend, run on the caller's thread.
     */
    @Override
    public void update(final OlmSession_Room... sessions) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapter.handleMultiple(sessions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Suspend upsert for a collection; all entities commit together or not at all.
     */
    @Override
    public Object upsertAllSuspend(final Collection<? extends OlmSession_Room> sessions,
            final Continuation<? super Unit> arg1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each entity is inserted, or updated in place if its key already exists.
                    __upsertAdapter.upsert(sessions);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg1);
    }

    /**
     * Array form of upsertAllSuspend, with the same per-entity insert-or-update behaviour.
     */
    @Override
    public Object upsertSuspend(final OlmSession_Room[] sessions,
            final Continuation<? super Unit> arg1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __upsertAdapter.upsert(sessions);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg1);
    }

    /**
     * Returns the newest session for one device and user. Rows are filtered on both columns,
     * sorted by lastMessageTimeStamp descending, and cut to one. For example, rows stamped 100 and
     * 250 for the same device and user yield the 250 row; no match yields null.
     */
    @Override
    public OlmSession_Room findLatestSession(final MxUserIdentifier ownIdentifier,
            final String deviceKey) {
        final String _sql = "SELECT * FROM OlmSessions WHERE deviceKey = ? AND mxUserIdentifier = ? ORDER BY lastMessageTimeStamp DESC LIMIT 1";
        // Takes a pooled query sized for two arguments; it goes back to the pool through release
        // in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // The SQL names deviceKey before mxUserIdentifier, so deviceKey takes index 1 even though
        // it is the second method parameter. A null deviceKey binds NULL and then matches no row.
        if (deviceKey == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, deviceKey);
        }
        // ownIdentifier is compared in its converted string form, so it only matches rows whose
        // identifier converted to the same string when written.
        final String _tmp = __converters.mxUserIdentifierToString(ownIdentifier);
        if (_tmp == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, _tmp);
        }
        __db.assertNotSuspendingTransaction();
        final RoomDatabase _db = __db;
        final String _result_2 = null;
        OlmSession_Room _result = null;
        // With maybeCopy false and no cancellation signal, the cursor is read directly and the
        // query cannot be cancelled midway.
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            // Indices are looked up by column name, so the column order returned by SELECT * does
            // not matter, but a missing column throws.
            final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
            final int _cursorIndexOfSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionID");
            final int _cursorIndexOfMxUserIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserIdentifier");
            final int _cursorIndexOfPickled = CursorUtil.getColumnIndexOrThrow(_cursor, "pickled");
            final int _cursorIndexOfLastMessageTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageTimeStamp");
            // If moveToFirst fails, no row matched and _result stays null.
            if (_cursor.moveToFirst()) {
                final String _tmpDeviceKey;
                if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
                    _tmpDeviceKey = null;
                } else {
                    _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
                }
                final String _tmpSessionID;
                if (_cursor.isNull(_cursorIndexOfSessionID)) {
                    _tmpSessionID = null;
                } else {
                    _tmpSessionID = _cursor.getString(_cursorIndexOfSessionID);
                }
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfMxUserIdentifier)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfMxUserIdentifier);
                }
                // The stored string is turned back into a MxUserIdentifier by the same converters
                // used for binding.
                final MxUserIdentifier _tmpMxUserIdentifier = __converters.stringToMxUserIdentifier(_tmp_1);
                final String _tmpPickled;
                if (_cursor.isNull(_cursorIndexOfPickled)) {
                    _tmpPickled = _result_2;
                } else {
                    _tmpPickled = _cursor.getString(_cursorIndexOfPickled);
                }
                final long _tmpLastMessageTimeStamp;
                _tmpLastMessageTimeStamp = _cursor.getLong(_cursorIndexOfLastMessageTimeStamp);
                _result = new OlmSession_Room(_tmpDeviceKey, _tmpSessionID, _tmpMxUserIdentifier, _tmpPickled, _tmpLastMessageTimeStamp);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the query to the pool whether or not reading
            // succeeded.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Exact lookup of one session by sessionID and deviceKey, delivered as a Flow that emits null
     * while no such row exists.
     */
    @Override
    public Flow<OlmSession_Room> observeSession(final String sessionID, final String deviceKey) {
        final String _sql = "SELECT * FROM OlmSessions WHERE sessionID = ? AND deviceKey = ?";
        // The query is acquired and bound once, outside the Callable, and reused for every
        // re-query the Flow makes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (sessionID == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, sessionID);
        }
        if (deviceKey == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, deviceKey);
        }
        // The Flow re-runs the Callable each time Room reports a write to OlmSessions, including
        // writes to rows other than this one. The false argument means the read is not wrapped in
        // a transaction.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"OlmSessions"}, new Callable<OlmSession_Room>() {
            @Override
            public OlmSession_Room call() throws Exception {
                final RoomDatabase _db = __db;
                final String _result = null;
                OlmSession_Room _result_1 = null;
                final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
                try {
                    final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
                    final int _cursorIndexOfSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionID");
                    final int _cursorIndexOfMxUserIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "mxUserIdentifier");
                    final int _cursorIndexOfPickled = CursorUtil.getColumnIndexOrThrow(_cursor, "pickled");
                    final int _cursorIndexOfLastMessageTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageTimeStamp");
                    // Only the first row is read; any further matching rows are ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmpDeviceKey;
                        if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
                            _tmpDeviceKey = null;
                        } else {
                            _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
                        }
                        final String _tmpSessionID;
                        if (_cursor.isNull(_cursorIndexOfSessionID)) {
                            _tmpSessionID = null;
                        } else {
                            _tmpSessionID = _cursor.getString(_cursorIndexOfSessionID);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfMxUserIdentifier)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfMxUserIdentifier);
                        }
                        final MxUserIdentifier _tmpMxUserIdentifier = __converters.stringToMxUserIdentifier(_tmp);
                        final String _tmpPickled;
                        if (_cursor.isNull(_cursorIndexOfPickled)) {
                            _tmpPickled = _result;
                        } else {
                            _tmpPickled = _cursor.getString(_cursorIndexOfPickled);
                        }
                        final long _tmpLastMessageTimeStamp;
                        _tmpLastMessageTimeStamp = _cursor.getLong(_cursorIndexOfLastMessageTimeStamp);
                        _result_1 = new OlmSession_Room(_tmpDeviceKey, _tmpSessionID, _tmpMxUserIdentifier, _tmpPickled, _tmpLastMessageTimeStamp);
                    }
                    return _result_1;
                } finally {
                    // Only the cursor is closed per run; the statement has to stay bound and
                    // usable for later re-queries.
                    _cursor.close();
                }
            }

            // The pooled query is returned only when this Callable is finalized, since the Flow
            // may re-run it at any time until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Suspend delete for a collection, matching each entity by deviceKey and sessionID within one
     * transaction.
     */
    @Override
    public Object deleteAllSuspend(final Collection<? extends OlmSession_Room> sessions,
            final Continuation<? super Unit> arg1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deleteAdapter.handleMultiple(sessions);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg1);
    }

    /**
     * Suspend update for a collection; entities without a matching row are skipped.
     */
    @Override
    public Object updateAllSuspend(final Collection<? extends OlmSession_Room> sessions,
            final Continuation<? super Unit> arg1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapter.handleMultiple(sessions);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg1);
    }

    /**
     * Replaces only the pickled column of one session and leaves its timestamp unchanged.
     */
    @Override
    public void updatePickled(final String sessionID, final String deviceKey, final String pickled) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared statement, which is the cached instance when free or a fresh one if
        // another caller holds it; release in the finally block hands it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePickled.acquire();
        // Bind order follows the SQL, not the method signature: pickled is index 1 although it is
        // the last parameter.
        int _argIndex = 1;
        if (pickled == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, pickled);
        }
        _argIndex = 2;
        if (sessionID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sessionID);
        }
        _argIndex = 3;
        if (deviceKey == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceKey);
        }
        // Binding happens before the transaction opens. The row count from executeUpdateDelete is
        // dropped, so a missing session is not reported.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, also on failure, so the shared statement is
            // free for the next caller.
            __preparedStmtOfUpdatePickled.release(_stmt);
        }
    }

    /**
     * Deletes one session by its identifiers through the shared statement, without needing an
     * entity.
     */
    @Override
    public void deleteSession(final String sessionID, final String deviceKey) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySession.acquire();
        int _argIndex = 1;
        // sessionID goes first because this statement's WHERE clause lists it first.
        if (sessionID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sessionID);
        }
        _argIndex = 2;
        if (deviceKey == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceKey);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBySession.release(_stmt);
        }
    }

    /**
     * Blocking collection update, run on the caller's thread within one transaction.
     */
    @Override
    public void updateAll(final Collection<? extends OlmSession_Room> sessions) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapter.handleMultiple(sessions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Suspend collection insert that keeps any existing row with the same key and drops the new
     * entity instead.
     */
    @Override
    public Object insertIgnoreAllSuspend(final Collection<? extends OlmSession_Room> sessions,
            final Continuation<? super Unit> arg1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertIgnoreAdapter.insert(sessions);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg1);
    }

    /**
     * Suspend collection insert with replace semantics; an existing row's pickled value is
     * overwritten.
     */
    @Override
    public Object insertAllSuspend(final Collection<? extends OlmSession_Room> sessions,
            final Continuation<? super Unit> arg1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertReplaceAdapter.insert(sessions);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg1);
    }

    /**
     * The list is empty because this DAO constructs its RoomConverters itself, so no converter
     * instance has to be supplied from outside.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

  /**
   * Blocking collection insert with replace semantics, identical in effect to insertAll.
   */
  @Override
  public void insertCollection(final Collection<? extends OlmSession_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertReplaceAdapter.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking varargs upsert. Each entity is inserted, or updated if its key exists, all in one
   * transaction.
   */
  @Override
  public void upsert(final OlmSession_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertAdapter.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Collection form of the blocking upsert, with the same per-entity insert-or-update fallback.
   */
  @Override
  public void upsert(final Collection<? extends OlmSession_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertAdapter.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking collection update; entities with no matching key change nothing.
   */
  @Override
  public void updateCollection(final Collection<? extends OlmSession_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapter.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking varargs delete by deviceKey and sessionID; the other entity fields play no part in
   * which rows go.
   */
  @Override
  public void delete(final OlmSession_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deleteAdapter.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking collection delete. It runs in one transaction, so a failure partway leaves every row
   * in place.
   */
  @Override
  public void deleteCollection(final Collection<? extends OlmSession_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deleteAdapter.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
