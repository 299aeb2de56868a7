package net.sqlcipher.database;

import android.content.ContentValues;
import android.database.CursorWrapper;
import android.database.SQLException;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for SQLCipher's SQLiteDatabase (SQLCipher is native code and can't run on the JVM). It hands every call on to
 * the platform's SQLite (android.database.sqlite through androidx.sqlite), so the data is stored but not encrypted; the
 * key is ignored.
 */
public class SQLiteDatabase {

    public static final int CONFLICT_NONE = android.database.sqlite.SQLiteDatabase.CONFLICT_NONE;
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    /** Creates cursors; the stand-in always makes the platform's. */
    public interface CursorFactory {
    }

    private final SupportSQLiteDatabase db;

    SQLiteDatabase(SupportSQLiteDatabase db) {
        this.db = db;
    }

    SupportSQLiteDatabase delegate() {
        return db;
    }

    /** The UTF-8 bytes of the passphrase. */
    public static byte[] getBytes(char[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        byte[] bytes = new byte[buffer.limit()];
        buffer.get(bytes);
        return bytes;
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new SqlCipherCursor(db.query(sql, selectionArgs == null ? new Object[0] : selectionArgs));
    }

    public net.sqlcipher.Cursor rawQuery(String sql, Object[] selectionArgs) {
        return new SqlCipherCursor(db.query(sql, selectionArgs == null ? new Object[0] : selectionArgs));
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy) {
        return new SqlCipherCursor(db.query(SupportSQLiteQueryBuilder.builder(table)
                .columns(columns)
                .selection(selection, selectionArgs)
                .groupBy(groupBy)
                .having(having)
                .orderBy(orderBy)
                .create()));
    }

    /** Inserts the row; returns its row id, or -1 on an error. */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return insertWithOnConflict(table, nullColumnHack, values, CONFLICT_NONE);
    }

    /** Inserts or replaces the row; returns its row id, or -1 on an error. */
    public long replace(String table, String nullColumnHack, ContentValues values) {
        return insertWithOnConflict(table, nullColumnHack, values, CONFLICT_REPLACE);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        try {
            return db.insert(table, conflictAlgorithm, values);
        } catch (SQLException e) {
            android.util.Log.e("SQLiteDatabase", "Error inserting " + values, e);
            return -1;
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, CONFLICT_NONE, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    /** Runs a statement that may return rows (such as a PRAGMA), dropping them. */
    public void rawExecSQL(String sql) {
        try (android.database.Cursor cursor = db.query(sql)) {
            cursor.moveToFirst();
        }
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        try {
            db.close();
        } catch (IOException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    private static final class SqlCipherCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        SqlCipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
