// Stand-in (stubs/calendarprovider): the device's calendar provider (CalendarContract's authority), a host part of the
// device. A plain stand-in: the calendars and events tables in an in-memory SQLite database, queried, inserted and
// deleted as the app's calls name them. Not in the manifest (the device serves it); a run registers it for the authority.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

public class StandInCalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, calendar_displayName TEXT, account_name TEXT,"
                + " account_type TEXT, ownerAccount TEXT, sync_events INTEGER, visible INTEGER)");
        db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT, description TEXT,"
                + " dtstart INTEGER, dtend INTEGER, allDay INTEGER, eventTimezone TEXT, uid2445 TEXT)");
        return true;
    }

    /** The table a uri names: calendars or events. */
    private static String table(Uri uri) {
        String path = uri.getPathSegments().get(0);
        if (path.equals("calendars")) return "Calendars";
        if (path.equals("events")) return "Events";
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    /** The selection, narrowed to the row a uri with an id names. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) return selection;
        return "_id = " + ContentUris.parseId(uri) + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        return ContentUris.withAppendedId(table(uri).equals("Calendars") ? CalendarContract.Calendars.CONTENT_URI : CalendarContract.Events.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
