package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

/** Stand-in for SQLCipher's DatabaseErrorHandler (SQLCipher is native code): told when the database file is corrupt. */
public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
