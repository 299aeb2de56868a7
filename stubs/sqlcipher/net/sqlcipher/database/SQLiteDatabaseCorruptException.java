package net.sqlcipher.database;

/** Stand-in for SQLCipher's SQLiteDatabaseCorruptException (SQLCipher is native code): the database file is corrupt. */
public class SQLiteDatabaseCorruptException extends SQLiteException {

    public SQLiteDatabaseCorruptException() {
    }

    public SQLiteDatabaseCorruptException(String message) {
        super(message);
    }
}
