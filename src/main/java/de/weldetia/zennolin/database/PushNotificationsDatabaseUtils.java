/*
 * Records which push notifications are stored, keyed by notification id and type, in
 * tbl_push_notifications of the encrypted database. Each method opens the database and returns its
 * default result at once when isEncryptionEnabled reports false for it. Otherwise it runs its
 * statement inside a transaction and logs any exception instead of rethrowing it. The writers and
 * deletes pair getOpenDatabaseInstance with releaseDatabase in a finally block, while the two
 * counting queries pair getOpenDatabase with closeDatabase. Callers can insert a notification,
 * delete one or all, count the entries of a type, or test for one exact id and type pair.
 */
package de.weldetia.zennolin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.List;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

public class PushNotificationsDatabaseUtils extends BaseDatabaseUtils {
    private static final String TAG = "PushNotificationsDatabaseUtils";

    public PushNotificationsDatabaseUtils(Context context) {
        super(context);
    }

    @Override
    public List<String> getColumnNames() {
        return null;
    }

    @Override
    protected String getTableName() {
        return null;
    }

    /**
     * Deletes all notifications from Database.
     */
    public void deleteAll() {
        LogUtils.info(TAG, "Deleting all push notifications...");

        // An empty argument array goes with the null where clause, which makes delete remove every
        // row; the number of removed rows is then logged.
        String[] nothing = {};
        try {
            SQLiteDatabase db = getOpenDatabaseInstance();
            if (!isEncryptionEnabled(db)) {
                return;
            }

            // start transaction
            db.beginTransaction();

            // delete rows
            int deleted = db.delete("tbl_push_notifications", null, nothing);

            LogUtils.infoFormat(TAG, "Deleted %d rows", deleted);

            // commit everything
            db.setTransactionSuccessful();
            // Ending the transaction after it was marked successful commits the delete.
            db.endTransaction();
        } catch (Exception e) {
            LogUtils.exception(TAG, "", e);
        } finally {
            // Runs on every path, including the early return when encryption is off, so the handle
            // opened above is always handed back.
            releaseDatabase();
        }
    }

    /**
     * Delete a single notification from database.
     *
     * @param notification_id the notification id.
     */
    public void deleteById(int notification_id) {
        LogUtils.infoFormat(TAG, "Deleting push notification [ %d ] from DB...", notification_id);

        SQLiteDatabase db;
        try {
            db = getOpenDatabaseInstance();
            if (!isEncryptionEnabled(db)) {
                return;
            }

            db.beginTransaction();

            // The id is bound through the single placeholder as a string, so notification_id 42
            // gives push_notification_id = ? with the argument "42"; deleted is 0 when no row
            // matches.
            int deleted = db.delete(
                    "tbl_push_notifications",
                    String.format("%s = ?", "push_notification_id"),
                    new String[]{Integer.toString(notification_id)}
            );

            LogUtils.infoFormat(TAG, "Deleted %d rows", deleted);

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            LogUtils.exception(TAG, "", e);
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Get a count of stored notifications by type.
     *
     * @param type the notification type.
     * @return the number of notifications stored.
     */
    public int countByType(int type) {
        LogUtils.info(TAG, "Getting push notification count...");

        SQLiteDatabase db;
        int notification_count = 0;
        try {
            db = getOpenDatabase();
            if (!isEncryptionEnabled(db)) {
                return notification_count;
            }

            // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale, and because type
            // is an int only digits reach the SQL; type 3 gives ... WHERE push_notification_type =
            // 3.
            String query = String.format(
                    Locale.ENGLISH,
                    "SELECT COUNT ( %s ) AS notification_count FROM %s WHERE %s = %d",
                    "push_notification_id",
                    "tbl_push_notifications",
                    "push_notification_type",
                    type
            );

            db.beginTransaction();

            Cursor cursor = db.rawQuery(query, null);
            // COUNT yields a single row, so the loop runs once, and an exception before it leaves
            // the count at 0.
            while (cursor.moveToNext()) {
                notification_count = cursor.getInt(0);
            }

            // A count above 0 logs that the summary notification should not be deleted, and a
            // count of 0 logs that it should.
            LogUtils.infoFormat(TAG, "Received push notification count [ %d ] for type [ %d ], summary notification %s be deleted.", notification_count, type, notification_count > 0 ? "should not" : "should");

            cursor.close();
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            LogUtils.exception(TAG, "Error occurred", e);
        } finally {
            // closeDatabase is the counterpart of getOpenDatabase used above, not of
            // releaseDatabase.
            closeDatabase();
        }
        return notification_count;
    }

    /**
     * Insert a notification into the database.
     * If the SQL query fails, no update is performed and no error is thrown.
     *
     * @param notification the notification.
     */
    public void insertNotification(@NonNull DBPushNotification notification) {
        LogUtils.infoFormat(TAG, "Inserting push notification [id : %d][type : %d] into DB...", notification.getId(), notification.getType());

        SQLiteDatabase db;
        try {
            db = getOpenDatabaseInstance();
            db.beginTransaction();
            if (isEncryptionEnabled(db)) {
                ContentValues values = new ContentValues();
                values.put("push_notification_id", notification.getId());
                values.put("push_notification_type", notification.getType());

                // replace inserts the row or, on a key conflict, replaces the existing one, and
                // returns -1 on failure.
                long ID = db.replace("tbl_push_notifications", null, values);
                if (ID == -1) {
                    LogUtils.error(TAG, "Inserting push notification into DB has failed.");
                } else {
                    LogUtils.info(TAG, "Inserting push notification into DB has succeeded.");
                    // Only a successful replace marks the transaction, so the endTransaction below
                    // rolls the write back after a -1.
                    db.setTransactionSuccessful();
                }
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtils.exception(TAG, "SQLite exception occurred", e);
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Check if a notification is stored.
     *
     * @param notificationId the notification ID.
     * @param type           the notification type.
     * @return <code>true</code> if the notification is stored, <code>false</code> otherwise.
     */
    public boolean hasNotification(int notificationId, int type) {
        SQLiteDatabase db;
        int notification_count = 0;
        try {
            db = getOpenDatabase();

            if (!isEncryptionEnabled(db)) {
                return false;
            }

            // Both id and type must match; id 7 with type 2 gives WHERE push_notification_id = 7
            // AND push_notification_type = 2.
            String query = String.format(
                    Locale.ENGLISH,
                    "SELECT COUNT (%s) AS notification_count FROM %s WHERE %s = %d AND %s = %d",
                    "push_notification_id",
                    "tbl_push_notifications",
                    "push_notification_id",
                    notificationId,
                    "push_notification_type",
                    type
            );

            db.beginTransaction();
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                notification_count = cursor.getInt(0);
            }
            cursor.close();
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            LogUtils.exception(TAG, "Error occurred", e);
        } finally {
            closeDatabase();
        }

        // Any exception leaves notification_count at 0, so an error reads as the notification not
        // being stored.
        return notification_count > 0;
    }
}
