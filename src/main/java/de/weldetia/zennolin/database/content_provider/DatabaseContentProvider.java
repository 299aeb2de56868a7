/*
 * Exposes the app's database tables through Android's content provider interface, mapping each
 * registered URI path to a table. Static registration methods fill a UriMatcher together with two
 * parallel lists, so the match code of a URI is also the index of its path and id column; paths
 * must be registered before any URI for them reaches the provider. Each operation opens the
 * database through DatabaseManager, wraps writes in a transaction, closes the database in finally
 * and notifies observers of the URI when rows changed. Item paths end in "/#", and their numeric
 * last segment becomes an equality condition on the registered id column.
 */
package de.weldetia.zennolin.database.content_provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.database.DatabaseManager;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseContentProvider extends ContentProvider {

    /**
     * Registered paths, indexed by match code; item paths keep their "/#" suffix here, and delete,
     * query, update and getType strip it to get the table name.
     */
    private static List<String> paths = new ArrayList<>();
    /**
     * Id column for each path, at the same index as in paths; used for item selections and for the
     * id that insert appends to the URI.
     */
    private static List<String> idColumns = new ArrayList<>();
    /**
     * Match codes are assigned by addUriMapping as list indices, so uriMatcher and both lists must
     * only change together.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final String logTag = this.getClass().getSimpleName();

    /**
     * Builds an item URI such as ".../chats/42" for path "chats" and id 42, which matches a path
     * registered with registerItemPath.
     */
    public static Uri buildItemUri(String path, long id) {
        return Uri.parse("content://de.zennolin.thwapp.database.content_provider.DatabaseContentProvider/" + path + "/" + id);
    }

    public static Uri buildUri(String path) {
        return Uri.parse("content://de.zennolin.thwapp.database.content_provider.DatabaseContentProvider/" + path);
    }

    /**
     * Shared by insert and bulkInsert. Each row is written with CONFLICT_REPLACE, so a row that
     * clashes with a unique or primary key replaces the existing one, and count is the number of
     * rows whose insert did not return -1. Errors are logged rather than thrown. The finally block
     * ends a transaction still open after an exception, which rolls it back because it was not
     * marked successful.
     */
    private synchronized int insertValues(@NonNull Uri uri, @NonNull ContentValues[] values) {
        if (values == null) return -1;
        final int code = uriMatcher.match(uri);
        String table = paths.get(code);
        int count = 0;
        SQLiteDatabase database = null;
        try {
            database = DatabaseManager.getInstance().openDatabase(true);
            database.beginTransaction();
            for (ContentValues value : values)
                if (database.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE) != -1)
                    count++;
            if (getContext() != null && count > 0)
                getContext().getContentResolver().notifyChange(uri, null);

            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            if (database != null && database.inTransaction())
                database.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        LogUtils.logDebug(logTag,"INSERT DATA FOR " + table + ": Inserted or updated " + count + " rows.");
        return count;
    }

    /**
     * Hilfsmethode um einen Pfad mit ID-Platzhalter und die zugehörige ID-Spalte in den Matchern hinzuzufügen.
     *
     * @param path        des Uri Pfades
     * @param pathForItem Name der ID-Spalte
     */
    public static void registerItemPath(String path, String pathForItem) {
        addUriMapping(path + "/#", pathForItem);
    }

    /**
     * Hilfsmethode um einen Pfad und die zugehörige ID-Spalte in den Matchern hinzuzufügen.
     *
     * @param path        des Uri Pfades
     * @param pathForItem Name der ID-Spalte
     */
    public static void registerPath(String path, String pathForItem) {
        addUriMapping(path, pathForItem);
    }

    /**
     * A path that is already registered is ignored, so repeated registration keeps the first id
     * column. Otherwise the new code is the current list size: for example, the third path gets
     * code 2 and lands at index 2 of both lists.
     */
    private static void addUriMapping(String path, String pathForItem) {
        if (paths.contains(path)) return;
        uriMatcher.addURI("de.zennolin.thwapp.database.content_provider.DatabaseContentProvider",
                          path, paths.size());
        paths.add(path);
        idColumns.add(pathForItem);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        return insertValues(uri, values);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {

        final int code = uriMatcher.match(uri);
        // Item paths are stored with a "/#" suffix; stripping it gives the table name. For an
        // item URI the id is added to the selection, as in query.
        String table = paths.get(code).replace("/#", "");
        if (paths.get(code).contains("/#")) {
            String idSelection = idColumns.get(code) + " = " + uri.getLastPathSegment();
            selection = ((selection != null) ? "(" + selection + ") AND " + idSelection : idSelection);
        }
        int count = 0;
        SQLiteDatabase database = null;
        try {
            database = DatabaseManager.getInstance().openDatabase(true);
            database.beginTransaction();
            if (selectionArgs == null) {
                selectionArgs = new String[]{};
            }

            count = database.delete(table, selection, selectionArgs);
            database.setTransactionSuccessful();
            database.endTransaction();
            if (getContext() != null && count > 0)
                getContext().getContentResolver().notifyChange(uri, null);
            LogUtils.logDebug(logTag,"DELETE SUCCESS FOR " + table + ": Deleted " + count + " objects.");
        } catch (Exception e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
            return 0;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
            if (database != null && database.isOpen() && database.inTransaction())
                database.endTransaction();
        }
        return count;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // A URI matched by an item path ("/#") is a single item, otherwise a collection, e.g.
        // "chats/42" versus "chats".
        final int code = uriMatcher.match(uri);
        if (code == UriMatcher.NO_MATCH) return null;
        String mime = (!paths.get(code).contains("/#") ? "vnd.android.cursor.dir" : "vnd.android.cursor.item");
        String table = paths.get(code).replace("/#", "");
        return mime + "/vnd.de.zennolin.thwapp.database.content_provider.DatabaseContentProvider." + table;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Returns null when values is null or no row was stored. Otherwise the id is read from
        // values under the matched path's id column, so values must contain it; for example,
        // chat_id 42 posted to ".../chats" gives ".../chats/42".
        if (values == null || insertValues(uri, new ContentValues[]{values}) < 1) return null;
        return ContentUris.withAppendedId(uri, values.getAsLong(idColumns.get(uriMatcher.match(uri))));
    }

    @Override
    public boolean onCreate() {
        // Returns false; the database is opened per call through DatabaseManager, not here.
        return false;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        final int code = uriMatcher.match(uri);

        String table = paths.get(code);
        Cursor cursor = null;

        // For an item URI the id becomes an extra condition: for example, selection "name = ?" on
        // "chats/42" with id column chat_id becomes "(name = ?) AND chat_id = 42".
        if (table.contains("/#")) {
            String idSelection = idColumns.get(code) + " = " + uri.getLastPathSegment();
            selection = ((selection != null) ? "(" + selection + ") AND " + idSelection : idSelection);
            table = table.replace("/#", "");
        }
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase(true);
            cursor = database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
            // Registers the URI on the cursor so that notifyChange calls for it from insert,
            // delete or update reach observers of this cursor.
            if (getContext() != null)
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            cursor.moveToFirst();
            LogUtils.logDebug(logTag,"QUERY FOR " + table + ": Return cursor with " + cursor.getCount() + " objects.");
        } catch (Exception e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        // The result is null when the query threw, since the error is only logged.
        return cursor;
    }

    @Override
    public synchronized int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        final int code = uriMatcher.match(uri);
        // As in delete, an item URI's id is added to the selection.
        String table = paths.get(code).replace("/#", "");
        if (paths.get(code).contains("/#")) {
            String idSelection = idColumns.get(code) + " = " + uri.getLastPathSegment();
            selection = ((selection != null) ? "(" + selection + ") AND " + idSelection : idSelection);
        }

        SQLiteDatabase database = null;
        try {
            database = DatabaseManager.getInstance().openDatabase(true);
            database.beginTransaction();
            count = database.update(table, values, selection, selectionArgs);
            database.setTransactionSuccessful();
            database.endTransaction();
            if (getContext() != null && count > 0)
                getContext().getContentResolver().notifyChange(uri, null);
            LogUtils.logDebug(logTag,"UPDATE FOR " + table + ": Updated " + count + " objects.");
        } catch (Exception e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
            return 0;
        } finally {
            if (database != null && database.inTransaction())
                database.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return count;
    }
}
