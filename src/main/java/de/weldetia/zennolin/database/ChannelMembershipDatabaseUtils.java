/*
 * Stores one membership row per chat, identified by chat_id and chat_type, holding three dates and
 * three flag bytes. getMembership opens the database, checks encryption, reads inside a
 * transaction and closes again. saveMembership takes a database instance, updates the existing row
 * or inserts one, and releases the instance. The read column list leaves out the key columns, so
 * readMembership starts at position 0 with joined.
 */
package de.weldetia.zennolin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.util.Log;

import com.google.common.collect.Lists;

import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Membership;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class ChannelMembershipDatabaseUtils extends BaseDatabaseUtils {

    ChannelMembershipDatabaseUtils(Context context) {
        super(context);
    }

    /**
     * Walks every matching row and keeps the last one read; null is returned when nothing matches.
     * Only SQLiteCantOpenDatabaseException is handled here. Other exceptions reach the caller
     * after the cursor is closed.
     */
    private Membership queryMembership(SQLiteDatabase db, String query) {
        Cursor cursor = null;
        Membership membership = null;
        try {
            cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    membership = readMembership(db, cursor);
                } while (cursor.moveToNext());
            }

        } catch (SQLiteCantOpenDatabaseException e) {
            LogUtils.logError(getClass().getSimpleName(), Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return membership;
    }

    private String getSelectColumns() {
        return getColumnList(null);
    }

    /**
     * Positions 0 to 5 follow getColumnNames. Flag columns are read as ints and narrowed to bytes.
     */
    private Membership readMembership(SQLiteDatabase db, android.database.Cursor cursor) {
        int currentIndex = 0;
        final Membership membership = new Membership();
        membership.setJoined(readDate(cursor, currentIndex++));
        membership.setConfirmation(readDate(cursor, currentIndex++));
        membership.setMuted(readDate(cursor, currentIndex++));
        membership.setWriteFlag((byte) cursor.getInt(currentIndex++));
        membership.setManageFlag((byte) cursor.getInt(currentIndex++));
        membership.setMemberFlag((byte) cursor.getInt(currentIndex));

        return membership;
    }

    /**
     * Includes chat_id and chat_type so the same values serve both insert and update; the update
     * rewrites the key columns with their existing values.
     */
    public static ContentValues toContentValues(Membership membership, BaseChat chat) {
        final ContentValues cv = new ContentValues();
        cv.put("chat_id", chat.getId());
        cv.put("chat_type", chat.getChatType().ordinal());
        cv.put("joined", dateToMillis(membership.getJoined()));
        cv.put("confirmation", dateToMillis(membership.getConfirmation()));
        cv.put("muted", dateToMillis(membership.getMuted()));
        cv.put("is_writeable", membership.getWriteFlag());
        cv.put("may_manage", membership.getManageFlag());
        cv.put("is_member", membership.getMemberFlag());
        return cv;
    }

    @Override
    public List<String> getColumnNames() {
        // chat_id and chat_type are left out, so the selected columns are only the six data fields
        // readMembership expects.
        return Lists.newArrayList("joined",
                                  "confirmation",
                                  "muted",
                                  "is_writeable",
                                  "may_manage",
                                  "is_member");
    }

    @Override
    protected String getTableName() {
        return "tbl_channel_membership";
    }

    /**
     * Returns null when the encryption check fails, no row matches, or any exception occurs. The
     * database is closed on every path, including the early return.
     */
    public Membership getMembership(long id, ChatType chatType) {
        SQLiteDatabase db = null;
        Membership membership = null;
        try {
            db = getOpenDatabase();
            if (!isEncryptionEnabled(db)) return null;
            db.beginTransaction(); // BEGIN TRANSACTION

            // The id and chat type ordinal are numbers concatenated into the WHERE clause.
            final String selectQuery = "SELECT " + getSelectColumns()
                                       + " FROM " + getTableName()
                                       + " WHERE chat_id=" + id
                                       + " AND chat_type=" + chatType.ordinal();

            try {
                membership = queryMembership(db, selectQuery);

                db.setTransactionSuccessful(); // COMMIT
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            closeDatabase();
        }

        return membership;
    }

    /**
     * Tries an update first and inserts only when no row matched. It returns the new row id from
     * the insert (or -1 if the insert fails), and -1 when an existing row was updated. For
     * example, with one matching row, update returns 1 and the method returns -1.
     */
    long insertOrUpdateMembership(SQLiteDatabase db, Membership membership, BaseChat chat) {
        final ContentValues cv = toContentValues(membership, chat);
        if (db.update(getTableName(), cv, "chat_id=? AND chat_type=?",
                      new String[]{Long.toString(chat.getId()), Integer.toString(chat.getChatType().ordinal())}) <= 0) {
            return db.insert("tbl_channel_membership", null, cv);
        }
        return -1;
    }

    /**
     * Returns false for null arguments, a failed encryption check or an exception, and true once
     * the transaction has ended without throwing.
     */
    public boolean saveMembership(Membership membership, BaseChat chat) {
        if (membership == null || chat == null) return false;
        SQLiteDatabase db = null;
        try {
            db = getOpenDatabaseInstance();
            if (!isEncryptionEnabled(db)) return false;
            db.beginTransaction(); // BEGIN TRANSACTION
            try {
                insertOrUpdateMembership(db, membership, chat);

                db.setTransactionSuccessful(); // COMMIT
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
            return false;
        } finally {
            // releaseDatabase pairs with getOpenDatabaseInstance and runs on every return path
            // after the try begins.
            releaseDatabase();
        }
        return true;

    }
}
