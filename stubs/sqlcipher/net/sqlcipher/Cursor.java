package net.sqlcipher;

/** Stand-in for SQLCipher's net.sqlcipher.Cursor (SQLCipher is native code): the rows of a query. */
public interface Cursor extends android.database.Cursor {
}
