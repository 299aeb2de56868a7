package de.weldetia.zennolin.database;

import android.content.Context;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Hands out the one shared connection to the app's SQLCipher database. Every database helper
 * registers itself here; the connection is opened through the first helper registered, counted on
 * each get and closed when the last user has closed it.
 */
public final class DatabaseManager {
    static final String DATABASE_NAME = "dbZennoLin_v2.db";

    private static DatabaseManager instance;

    private BaseDatabaseUtils helper;
    private SQLiteDatabase database;
    private int openCounter;

    private DatabaseManager() {
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) instance = new DatabaseManager();
        return instance;
    }

    static synchronized void register(Context context, BaseDatabaseUtils helper) {
        DatabaseManager manager = getInstance();
        if (manager.helper == null) manager.helper = helper;
    }

    private static String getPassword() {
        return Settings.getInstance().getPrivacySettings().getRandomDeviceString();
    }

    /**
     * Opens the connection (or shares the open one); each call must be matched by closeDatabase.
     */
    public synchronized SQLiteDatabase openDatabase(boolean writable) {
        if (helper == null) {
            // Nothing has registered yet (e.g. the content provider runs first): a helper made here
            // registers itself.
            new PushNotificationsDatabaseUtils(App.getAppContext());
        }
        openCounter++;
        if (database == null || !database.isOpen()) {
            database = writable ? helper.getWritableDatabase(getPassword()) : helper.getReadableDatabase(getPassword());
        }
        return database;
    }

    public synchronized SQLiteDatabase getDatabase(boolean writable) {
        return openDatabase(writable);
    }

    public synchronized void closeDatabase() {
        if (openCounter > 0) openCounter--;
        if (openCounter == 0 && database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Closes the connection whatever its users and deletes the database file.
     */
    public synchronized void clearAll(Context context) {
        if (database != null) {
            database.close();
            database = null;
        }
        openCounter = 0;
        if (helper != null) helper.close();
        context.deleteDatabase(DATABASE_NAME);
    }
}
