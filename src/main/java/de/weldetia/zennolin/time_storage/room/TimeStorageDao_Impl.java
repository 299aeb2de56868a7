/*
 * Stores and queries time-storage rows through Room. Each row holds a type, converted to text by
 * RoomConverters, a key, and a long expiry in the invalid column. Writes go through three entity
 * adapters (insert-or-replace, update, delete) and four shared DELETE statements, each run in its
 * own transaction that commits only if the statement completes. The blocking methods assert that
 * no suspending transaction is open, while insertAll runs through CoroutinesRoom for suspending
 * callers. findByTypeAndKey reads only the first matching row and maps no row to null.
 */
package de.weldetia.zennolin.time_storage.room;

import android.database.Cursor;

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
import de.weldetia.zennolin.time_storage.TimeStorageType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the DBTimeStorage table, whose rows are keyed by type and key and carry an expiry
 * time in the invalid column.
 */
public final class TimeStorageDao_Impl implements TimeStorageDao {
    /**
     * The adapters and shared statements below are bound to this database in the constructor.
     * Every transaction here is begun and ended on it.
     */
    private final RoomDatabase __db;

    /**
     * Converts TimeStorageType to and from the text in the type column. One instance serves all
     * binding and reading code, so stored and queried text always come from the same mapping.
     */
    private final RoomConverters __converters;

    /**
     * Binds type, key and invalid to an INSERT OR REPLACE, so a row that conflicts with an
     * existing one replaces it rather than making the insert fail.
     */
    private final EntityInsertionAdapter<DBTimeStorage> __insertionAdapterOfDBTimeStorage;

    /**
     * Deletes one row per entity, matching on type and key only; the entity's invalid value plays
     * no part.
     */
    private final EntityDeletionOrUpdateAdapter<DBTimeStorage> __deletionAdapterOfDBTimeStorage;

    /**
     * Writes all three columns into the row found by the entity's own type and key. Because the
     * same values fill SET and WHERE, in effect only invalid changes. OR ABORT makes a constraint
     * violation fail the statement.
     */
    private final EntityDeletionOrUpdateAdapter<DBTimeStorage> __updateAdapterOfDBTimeStorage;

    /**
     * Shared statements are reused through acquire and release. Every method here releases its
     * statement in a finally block, so it is handed back even when execution throws.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByTypeAndKey;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

    private final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public TimeStorageDao_Impl(RoomDatabase database) {
        this.__converters = new RoomConverters();
        this.__db = database;
        this.__insertionAdapterOfDBTimeStorage = new EntityInsertionAdapter<DBTimeStorage>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DBTimeStorage` (`type`,`key`,`invalid`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DBTimeStorage value) {
                // When the converter gives null for the type, the parameter is bound as SQL NULL;
                // a null key is handled the same way.
                final String _tmp = __converters.fromTimeStorageType(value.getType());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                if (value.getKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getKey());
                }
                // invalid is a primitive long, so this column is never bound as NULL.
                statement.bindLong(3, value.getInvalid());
            }
        };
        this.__deletionAdapterOfDBTimeStorage = new EntityDeletionOrUpdateAdapter<DBTimeStorage>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DBTimeStorage` WHERE `type` = ? AND `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DBTimeStorage value) {
                final String _tmp = __converters.fromTimeStorageType(value.getType());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                // Under SQL rules, a NULL bound here makes key = ? unknown, so an entity with a
                // null key deletes no row.
                if (value.getKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getKey());
                }
            }
        };
        this.__updateAdapterOfDBTimeStorage = new EntityDeletionOrUpdateAdapter<DBTimeStorage>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `DBTimeStorage` SET `type` = ?,`key` = ?,`invalid` = ? WHERE `type` = ? AND `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DBTimeStorage value) {
                final String _tmp = __converters.fromTimeStorageType(value.getType());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                if (value.getKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getKey());
                }
                statement.bindLong(3, value.getInvalid());
                // Parameters 4 and 5 repeat the type and key for the WHERE clause, so the row is
                // located by the same identity it is written with.
                final String _tmp_1 = __converters.fromTimeStorageType(value.getType());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_1);
                }
                if (value.getKey() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getKey());
                }
            }
        };
        this.__preparedStmtOfDeleteByTypeAndKey = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM DBTimeStorage WHERE type = ? AND `key` = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM DBTimeStorage WHERE type = ?";
            }
        };
        this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // invalid holds epoch milliseconds, so the clock's seconds are scaled by 1000.
                final String _query = "DELETE FROM DBTimeStorage WHERE invalid < strftime('%s','now') * 1000";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM DBTimeStorage";
                return _query;
            }
        };
    }

    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }

    /**
     * Suspending form of insert. Seen from Java, it takes the caller's Continuation and returns
     * what CoroutinesRoom.execute returns. The explicit begin and end wrap the whole array in one
     * commit.
     */
    public Object insertAll(final DBTimeStorage[] storages, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfDBTimeStorage.insert(storages);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }


    @Override
    public void insert(final DBTimeStorage... entities) {
        // Throws if a suspending transaction is active, so blocking calls are kept out of
        // coroutine transactions.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All entities share one transaction. If any insert throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back the whole batch.
            __insertionAdapterOfDBTimeStorage.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertCollection(final Collection<? extends DBTimeStorage> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDBTimeStorage.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // An upsert of a row keyed by type and key ends as INSERT OR REPLACE does.
    @Override
    public void upsert(final DBTimeStorage... entities) {
        insert(entities);
    }

    @Override
    public void upsert(final Collection<? extends DBTimeStorage> entities) {
        insertCollection(entities);
    }

    @Override
    public void update(final DBTimeStorage... entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the update once per entity. An entity whose type and key match
            // no row changes nothing and raises no error.
            __updateAdapterOfDBTimeStorage.handleMultiple(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateCollection(final Collection<? extends DBTimeStorage> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfDBTimeStorage.handleMultiple(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final DBTimeStorage... entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // An entity with no matching row is skipped without error, and the other deletions
            // still commit.
            __deletionAdapterOfDBTimeStorage.handleMultiple(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteCollection(final Collection<? extends DBTimeStorage> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfDBTimeStorage.handleMultiple(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByTypeAndKey(TimeStorageType type, String key) {
        // The statement is bound before the transaction begins. It is released after
        // endTransaction in finally, so it returns for reuse even when the delete throws.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTypeAndKey.acquire();
        int _argIndex = 1;
        // Uses the same converter as insert, so the bound text matches what was stored for that
        // type.
        final String _tmp = __converters.fromTimeStorageType(type);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (key == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, key);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByTypeAndKey.release(_stmt);
        }
    }

    @Override
    public void deleteByType(TimeStorageType type) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
        final String _tmp = __converters.fromTimeStorageType(type);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByType.release(_stmt);
        }
    }

    @Override
    public void deleteExpiredEntries() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
        __db.beginTransaction();
        try {
            // Rows whose expiry lies before the current time, as SQLite reads it, are removed. For
            // example, at a clock of 50 s, a row with invalid 49,999 is deleted and one with
            // 50,000 stays.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteExpired.release(_stmt);
        }
    }

    @Override
    public void deleteAllEntries() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // No condition is applied, so every row in the table goes.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public DBTimeStorage findByTypeAndKey(TimeStorageType type, String key) {
        final String _sql = "SELECT * FROM DBTimeStorage WHERE type = ? AND `key` = ?";
        // Taken from Room's query pool, sized for two arguments. It is released in finally
        // together with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final String _tmp = __converters.fromTimeStorageType(type);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by column name, so the mapping does not depend on the column
            // order of SELECT *. A missing column throws.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "invalid");
            final DBTimeStorage _result;
            // Only the first row is read. No match yields null.
            if (_cursor.moveToFirst()) {
                final TimeStorageType _tmpType;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfType);
                }
                // A NULL type column reaches the converter as null, and the entity gets whatever
                // it returns for that.
                _tmpType = __converters.toTimeStorageType(_tmp_1);
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                final long _tmpInvalid;
                _tmpInvalid = _cursor.getLong(_cursorIndexOfInvalid);
                _result = new DBTimeStorage(_tmpType, _tmpKey, _tmpInvalid);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
