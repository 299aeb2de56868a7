package net.sqlcipher.database;

/** Stand-in for SQLCipher's SQLiteException (SQLCipher is native code): a failed database operation. */
public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException() {
    }

    public SQLiteException(String message) {
        super(message);
    }
}
