package net.sqlcipher.database;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import net.sqlcipher.DatabaseErrorHandler;

/**
 * Stand-in for SQLCipher's SQLiteOpenHelper (SQLCipher is native code): opens, creates and upgrades the named database
 * with the platform's SQLite, running the hook when the database is configured; the password is ignored (no
 * encryption).
 */
public abstract class SQLiteOpenHelper {

    private final SupportSQLiteOpenHelper helper;
    private SQLiteDatabase database;

    /**
     * The cursor factory is never used here, unlike SQLCipher, which makes the database's cursors
     * with it.
     */
    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                            SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler) {
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(version) {
            @Override
            public void onConfigure(SupportSQLiteDatabase db) {
                if (hook != null) {
                    hook.preKey(wrap(db));
                    hook.postKey(wrap(db));
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }

            @Override
            public void onCorruption(SupportSQLiteDatabase db) {
                if (errorHandler != null) {
                    errorHandler.onCorruption(wrap(db));
                }
                // After the error handler has run, the androidx callback's default handling
                // deletes the database file whatever the handler did. SQLCipher leaves a corrupt
                // file to a given handler alone.
                super.onCorruption(db);
            }
        };
        helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).build());
    }

    private synchronized SQLiteDatabase wrap(SupportSQLiteDatabase db) {
        if (database == null || database.delegate() != db) {
            database = new SQLiteDatabase(db);
        }
        return database;
    }

    public SQLiteDatabase getWritableDatabase(String password) {
        return wrap(helper.getWritableDatabase());
    }

    public SQLiteDatabase getWritableDatabase(char[] password) {
        return wrap(helper.getWritableDatabase());
    }

    public SQLiteDatabase getWritableDatabase(byte[] password) {
        return wrap(helper.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase(String password) {
        return wrap(helper.getReadableDatabase());
    }

    public synchronized void close() {
        helper.close();
        database = null;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }
}
