package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;

/** Stand-in for SQLCipher's SQLiteStatement (SQLCipher is native code): a compiled statement of the platform's SQLite. */
public class SQLiteStatement implements SupportSQLiteStatement {

    private final SupportSQLiteStatement statement;

    SQLiteStatement(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void execute() {
        statement.execute();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }

    public void close() {
        try {
            statement.close();
        } catch (IOException e) {
            throw new SQLiteException(e.getMessage());
        }
    }
}
