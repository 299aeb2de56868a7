package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.Arrays;

/**
 * Stand-in for SQLCipher's SupportFactory (SQLCipher is native code): makes Room's open helpers on the platform's
 * SQLite, running the hook when each database is configured. The passphrase is not used (no encryption); it is cleared
 * after the first open when clearPassphrase is set.
 */
public class SupportFactory implements SupportSQLiteOpenHelper.Factory {

    private final byte[] passphrase;
    private final SQLiteDatabaseHook hook;
    private final boolean clearPassphrase;

    public SupportFactory(byte[] passphrase, SQLiteDatabaseHook hook, boolean clearPassphrase) {
        this.passphrase = passphrase;
        this.hook = hook;
        this.clearPassphrase = clearPassphrase;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        SupportSQLiteOpenHelper.Callback hooked = new SupportSQLiteOpenHelper.Callback(callback.version) {
            @Override
            public void onConfigure(SupportSQLiteDatabase db) {
                if (hook != null) {
                    SQLiteDatabase database = new SQLiteDatabase(db);
                    hook.preKey(database);
                    hook.postKey(database);
                }
                if (clearPassphrase && passphrase != null) {
                    Arrays.fill(passphrase, (byte) 0);
                }
                callback.onConfigure(db);
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                callback.onCreate(db);
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(db, oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onDowngrade(db, oldVersion, newVersion);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                callback.onOpen(db);
            }

            @Override
            public void onCorruption(SupportSQLiteDatabase db) {
                callback.onCorruption(db);
            }
        };
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(hooked)
                .noBackupDirectory(configuration.useNoBackupDirectory)
                .allowDataLossOnRecovery(configuration.allowDataLossOnRecovery)
                .build());
        // One connection, as SQLCipher's own helper has: the platform's write-ahead pool would open a second one, and the
        // hook's journal mode pragma can't be changed while that one holds the file.
        return new SupportSQLiteOpenHelper() {
            @Override public String getDatabaseName() { return helper.getDatabaseName(); }
            @Override public void setWriteAheadLoggingEnabled(boolean enabled) { }
            @Override public SupportSQLiteDatabase getWritableDatabase() { return helper.getWritableDatabase(); }
            @Override public SupportSQLiteDatabase getReadableDatabase() { return helper.getReadableDatabase(); }
            @Override public void close() { helper.close(); }
        };
    }
}
