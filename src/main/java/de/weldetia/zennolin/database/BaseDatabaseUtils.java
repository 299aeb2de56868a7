package de.weldetia.zennolin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.database.creators.BroadcastListsTableCreator;
import de.weldetia.zennolin.database.creators.ChannelManagerTableCreator;
import de.weldetia.zennolin.database.creators.ChannelMembershipTableCreator;
import de.weldetia.zennolin.database.creators.ChatActivityTableCreator;
import de.weldetia.zennolin.database.creators.ChatMembersTableCreator;
import de.weldetia.zennolin.database.creators.ChatsTableCreator;
import de.weldetia.zennolin.database.creators.CompanySettingsTableCreator;
import de.weldetia.zennolin.database.creators.CompanyTableCreator;
import de.weldetia.zennolin.database.creators.GroupUsersTableCreator;
import de.weldetia.zennolin.database.creators.MemberOfCompanyTableCreator;
import de.weldetia.zennolin.database.creators.MessagesTableCreator;
import de.weldetia.zennolin.database.creators.MessagesTagsTableCreator;
import de.weldetia.zennolin.database.creators.PushNotificationsTableCreator;
import de.weldetia.zennolin.database.creators.SeenTableCreator;
import de.weldetia.zennolin.database.creators.StatusTableCreator;
import de.weldetia.zennolin.database.creators.TagsTableCreator;
import de.weldetia.zennolin.database.creators.TodoSendFilesTableCreator;
import de.weldetia.zennolin.database.creators.UserGroupTableCreator;
import de.weldetia.zennolin.database.creators.UsersTableCreator;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin_api.customs.APIDate;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class BaseDatabaseUtils extends SQLiteOpenHelper {

    protected Context context;
    protected String logTag = getClass().getSimpleName();

    public BaseDatabaseUtils(Context context) {
        // Changing the version number makes onUpgrade run for every installed database that has a
        // lower version.
        super(context, "dbZennoLin_v2.db", null, 61, new SQLiteDatabaseHook() {
            @Override
            public void postKey(SQLiteDatabase cipherDatabase) {
                cipherDatabase.rawExecSQL("PRAGMA journal_mode = MEMORY");
                cipherDatabase.rawExecSQL("PRAGMA cache_size = 100000");
                cipherDatabase.rawExecSQL("PRAGMA temp_store = MEMORY");
                cipherDatabase.rawExecSQL("PRAGMA synchronous = OFF");
            }

            @Override
            public void preKey(SQLiteDatabase database) {

            }
        }, db -> {
            // database corrupted: mark the initial data as to be loaded again and reset the cached data
            Settings.getInstance().getAppStatusSettings().setInitialized(false);
            // After corruption, the cached data is cleared and observers are notified, so nothing
            // still refers to rows from the damaged database.
            DataHolder.INSTANCE.clearAll();
            DataHolder.updateAllS();
        });
        this.context = context;

        // The instance is registered with DatabaseManager, which provides the shared connection
        // used by getOpenDatabase.
        DatabaseManager.register(context, this);
    }

// Helper region

    /**
     * Retrieve the value of time in milliseconds to a date object if available
     *
     * @param date Date that holds the time
     * @return long value of time in milliseconds if available. otherwise -1;
     */
    protected static long dateToMillis(@Nullable Date date) {
        // -1 means no date is stored, and readDate maps any negative value back to null.
        return date == null ? -1 : date.getTime();
    }

    /**
     * Parse the given boolean value to a long value
     *
     * @param b Boolean value to parse
     * @return 0 if false, 1 if true
     */
    protected static long booleanToLong(boolean b) {
        return b ? 1L : 0L;
    }

    static boolean isEncryptionEnabled(SQLiteDatabase database) {
        return Settings.getInstance().getUserSettings().isEncryptionEnabled();
    }

    protected static boolean readBoolean(Cursor cursor, int col) {
        // Only the value 1 counts as true. Any other stored integer reads as false.
        return cursor.getInt(col) == 1;
    }

    /**
     * Retrieve the value of the date column formatted as {@link APIDate}
     *
     * @param cursor Instance of {@link Cursor} that contains the query result
     * @param col    column to read from
     * @return new APIDate instance or null if the stored value is negative
     */
    @Nullable
    protected static APIDate readDate(@NonNull Cursor cursor, int col) {
        long milliSecs = cursor.getLong(col);
        // A negative value, such as the -1 stored by dateToMillis, means no date was stored.
        if (milliSecs < 0) return null;
        return new APIDate(milliSecs);
    }

// endregion

    long findIdByValues(SQLiteDatabase database, String tableName, String[] columns, ContentValues contentValues) {
        StringBuilder columnsWithO = new StringBuilder();
        StringBuilder args = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                columnsWithO.append(", ");
                args.append(" AND ");
            }
            String column = columns[i];
            columnsWithO.append(column);

            // Only String values are bound as parameters. Other values are written into the SQL
            // text as they are, and a missing or null column appends "=null", which never matches.
            if (contentValues.get(column) instanceof String) {
                // string values are bound as arguments instead of being inlined
                args.append(column).append("=?");
                selectionArgs.add(contentValues.getAsString(column));
            } else
                args.append(column).append("=").append(contentValues.getAsString(column));
        }

        // The first selected column is p_id, and only the first row's p_id is returned. -1 means
        // no row was found or the query failed.
        String sql = "SELECT DISTINCT p_id, " + columnsWithO + " FROM " + tableName + " WHERE " + args.toString();

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, selectionArgs.toArray(new String[0]));

            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    int updateRows(SQLiteDatabase database, String table, String whereClause, String whereArg, ContentValues contentValues) {
        // A result of 0 rows is reported as -1.
        // whereClause is a single column name, and "=?" is appended so that whereArg is bound as
        // its value.
        int r = database.update(table, contentValues, whereClause + "=?", new String[]{whereArg});
        return r > 0 ? r : -1;
    }

    /**
     * Closes the Database via the {@link DatabaseManager}.
     */
    void closeDatabase() {
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Closes the Database via the {@link DatabaseManager}.
     */
    void releaseDatabase() {
        DatabaseManager.getInstance().closeDatabase();
    }

    public abstract List<String> getColumnNames();

// region SQLCIPHER DATABASE OVERRIDES

    @Override
    public void onCreate(SQLiteDatabase db) {
        new ChatActivityTableCreator(db).createTable();
        new CompanySettingsTableCreator(db).createTable();
        new CompanyTableCreator(db).createTable();
        new GroupUsersTableCreator(db).createTable();
        new MemberOfCompanyTableCreator(db).createTable();
        new MessagesTableCreator(db).createTable();
        new MessagesTagsTableCreator(db).createTable();
        new SeenTableCreator(db).createTable();
        new StatusTableCreator(db).createTable();
        new TagsTableCreator(db).createTable();
        new TodoSendFilesTableCreator(db).createTable();
        new UserGroupTableCreator(db).createTable();
        new UsersTableCreator(db).createTable();
        new ChatsTableCreator(db).createTable();
        new ChatMembersTableCreator(db).createTable();
        new ChannelManagerTableCreator(db).createTable();
        new ChannelMembershipTableCreator(db).createTable();
        new PushNotificationsTableCreator(db).createTable();
        new BroadcastListsTableCreator(db).createTable();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.d(logTag, "oldversion: %d \nnewVersion: %d", oldVersion, newVersion);
        new ChatActivityTableCreator(db).upgradeTable(oldVersion, newVersion);
        new CompanySettingsTableCreator(db).upgradeTable(oldVersion, newVersion);
        new CompanyTableCreator(db).upgradeTable(oldVersion, newVersion);
        new GroupUsersTableCreator(db).upgradeTable(oldVersion, newVersion);
        new MemberOfCompanyTableCreator(db).upgradeTable(oldVersion, newVersion);
        new MessagesTableCreator(db).upgradeTable(oldVersion, newVersion);
        new MessagesTagsTableCreator(db).upgradeTable(oldVersion, newVersion);
        new SeenTableCreator(db).upgradeTable(oldVersion, newVersion);
        new StatusTableCreator(db).upgradeTable(oldVersion, newVersion);
        new TagsTableCreator(db).upgradeTable(oldVersion, newVersion);
        new TodoSendFilesTableCreator(db).upgradeTable(oldVersion, newVersion);
        new UserGroupTableCreator(db).upgradeTable(oldVersion, newVersion);
        new UsersTableCreator(db).upgradeTable(oldVersion, newVersion);
        new ChatsTableCreator(db).upgradeTable(oldVersion, newVersion);
        new ChatMembersTableCreator(db).upgradeTable(oldVersion, newVersion);
        new ChannelManagerTableCreator(db).upgradeTable(oldVersion, newVersion);
        new ChannelMembershipTableCreator(db).upgradeTable(oldVersion, newVersion);
        new PushNotificationsTableCreator(db).upgradeTable(oldVersion, newVersion);
        new BroadcastListsTableCreator(db).upgradeTable(oldVersion, newVersion);

        // drop the old file tables
        if (oldVersion < 61) {
            db.execSQL("DROP TABLE IF EXISTS tbl_files_reference");
            db.execSQL("DROP TABLE IF EXISTS tbl_files");
        }

        // The initial-data flag is reset so the data is loaded again after the schema has changed.
        Settings.getInstance().getAppStatusSettings().setInitialized(false);

        // onCreate runs after every upgrade, so each creator's createTable must tolerate tables
        // that already exist.
        onCreate(db);
    }

    SQLiteDatabase getOpenDatabase() {
        return DatabaseManager.getInstance().getDatabase(true);
    }

    SQLiteDatabase getOpenDatabaseInstance() {
        return DatabaseManager.getInstance().getDatabase(true);
    }
// endregion

// region QUERY CONSTRUCTOR
    private List<String> columnCache;

/**
 * Liefert einen String mit allen Spalten separiert mit ","
 *
 * @param tableAliasOrName Alias der zu joinenden Tabelle entweder Tabellenname oder JOIN-Tabelle Alias
 * @return CSV liste von den Spalten
 */
public String getColumnList(@Nullable final String tableAliasOrName) {
    StringBuilder constStr = new StringBuilder(200);
    // With an alias such as "u", the columns come out as "u.id, u.name". With null, the names have
    // no prefix.
    final String alias = tableAliasOrName != null ? tableAliasOrName + "." : "";
    Iterator<String> iterator = getColumns().iterator();
    while (iterator.hasNext()) {
        String column = iterator.next();
        constStr.append(alias).append(column);
        if (iterator.hasNext())
            constStr.append(", ");
    }
    return constStr.toString();
}

/**
 * Erzeugt ein Statement, welches nach der übergebenen Where-Clausel löscht.
 *
 * @param db          auf welcher DB soll das Statement ausgeführt werden
 * @param whereClause Where-Clausel
 * @return ein Statement mit den übergebenen Parametern
 */
public SupportSQLiteStatement createDeleteStatement(SQLiteDatabase db, final String whereClause) {
    //DELETE FROM tbl_users WHERE id = ? OR nickname = ?
    StringBuilder sql = new StringBuilder(150);

    sql.append("DELETE FROM ").append(getTableName());
    // If whereClause is empty, the statement deletes every row in the table.
    if (!TextUtils.isEmpty(whereClause)) {
        sql.append(" WHERE ").append(whereClause);
    }
    return db.compileStatement(sql.toString());
}

/**
 * Erzeugt ein compiliertes Statement zum Zählen der Datensätze mit den gleichen Attributen.
 *
 * @param db         auf welcher DB soll das Statement ausgeführt werden
 * @param attributes liste der wichtigen Attribute, auf besonders denen soll das count erfolgen.
 * @return genutzt mit #{@link SupportSQLiteStatement#simpleQueryForLong()}
 */
public SupportSQLiteStatement createCountStatement(SQLiteDatabase db,
                                                         final List<String> attributes) {
    StringBuilder sql = new StringBuilder(150);

    // This counts the distinct combinations of the given attributes that match the bound values.
    // One ? is bound for each attribute, in list order.
    sql.append("SELECT COUNT(*) FROM ( SELECT DISTINCT ");
    Iterator<String> iterator = attributes.iterator();
    while (iterator.hasNext()) {
        sql.append(iterator.next());
        if (iterator.hasNext())
            sql.append(", ");
    }
    sql.append(" FROM ").append(getTableName());
    sql.append(" WHERE ");
    iterator = attributes.iterator();
    while (iterator.hasNext()) {
        sql.append(iterator.next()).append("=?");
        if (iterator.hasNext())
            sql.append(" AND ");
    }
    sql.append(")");

    return db.compileStatement(sql.toString());
}

/**
 * Erzeugt ein INSERT-Statement für die geerbte Klasse.
 *
 * @param db auf welcher DB soll das Statement ausgeführt werden
 * @return ein Statement mit den übergebenen Parametern
 */
public SupportSQLiteStatement createInsertStatement(SQLiteDatabase db) {
    //INSERT INTO tbl_seen ( user_id, message_id) VALUES ( ?, ?)
    StringBuilder sql = new StringBuilder(150);

    sql.append("INSERT INTO ").append(getTableName()).append(" (");
    Collection<String> columns = getColumns();
    Iterator<String> iterator = columns.iterator();
    while (iterator.hasNext()) {
        sql.append(iterator.next());
        if (iterator.hasNext())
            sql.append(", ");
    }
    sql.append(" ) VALUES ( ");
    // One placeholder is written per column, so values are bound in the order of getColumns().
    for (int i = columns.size(); i > 0; i--) {
        sql.append("?");
        if (i != 1)
            sql.append(", ");
    }
    sql.append(")");
    return db.compileStatement(sql.toString());
}

/**
 * Erzeugt ein compiliertes Statement zum Updaten der Datensätze anhand der Where-String.
 *
 * @param db          auf welcher DB soll das Statement ausgeführt werden
 * @param whereClause Where-Clausel
 * @return ein Statement mit den übergebenen Parametern
 */
public SupportSQLiteStatement createUpdateStatement(SQLiteDatabase db, final String whereClause) {
    //UPDATE tbl_users SET id=?, cloud_id=? WHERE id = ?
    StringBuilder sql = new StringBuilder(150);

    sql.append("UPDATE ").append(getTableName()).append(" SET ");
    Iterator<String> iterator = getColumns().iterator();
    while (iterator.hasNext()) {
        sql.append(iterator.next()).append("=?");
        if (iterator.hasNext())
            sql.append(", ");
    }
    // If whereClause is empty, the update applies to every row. The SET placeholders come first,
    // so the WHERE arguments are bound after all the columns.
    if (!TextUtils.isEmpty(whereClause)) {
        sql.append(" WHERE ").append(whereClause);
    }
    return db.compileStatement(sql.toString());
}

/**
 * Ruft die Liste der zu verwendenden Spaltennamen ab
 *
 * @return Spaltennamen der geerbten Klasse
 */
public List<String> getColumns() {
    // getColumnNames is called only once per instance. Later changes to its result are not seen.
    if (columnCache == null) {
        columnCache = getColumnNames();
    }
    return columnCache;
}

/**
 * Diese Methode muss von der geerbte Klasse implementiert werden.
 * Sie liefert den derzeitigen Tabellennamen anhand welcher UPDATE/INSERT/DELETE-Statements gebaut werden.
 *
 * @return Tabellenname als String
 */
protected abstract String getTableName();
// endregion
}
