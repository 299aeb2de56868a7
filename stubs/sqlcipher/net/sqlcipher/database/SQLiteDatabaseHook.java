package net.sqlcipher.database;

/** Stand-in for SQLCipher's SQLiteDatabaseHook (SQLCipher is native code): runs before and after the key is set. */
public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
