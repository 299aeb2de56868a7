/*
 * Loads and replaces the rows of tbl_status, each holding a status id, company id, creation time,
 * notification flag and name. loadStatuses reads the whole table from an opened database and
 * closes it afterwards. replaceStatuses empties the table and writes the given statuses through
 * saveStatus inside one transaction, so an exception partway through rolls back to the previous
 * contents.
 */
package de.weldetia.zennolin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.util.Log;

import de.weldetia.zennolin_api.model.account.Status;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class StatusDatabaseUtils extends BaseDatabaseUtils {

    public StatusDatabaseUtils(Context context) {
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

    public ArrayList<Status> loadStatuses() {

        //final query.
        String query = "SELECT status_id, company_id, created, notificated, name FROM tbl_status";

        ArrayList<Status> fields = new ArrayList<>();
        Cursor c = null;
        // try execute query .
        try {
            c = getOpenDatabase().rawQuery(query, null);
            if (c.moveToFirst()) {
                fields.ensureCapacity(c.getCount());
                do {
                    Status status = new Status();
                    // Column indexes 0 to 4 follow the SELECT list, so notificated is read at
                    // index 3 through readBoolean and name at index 4.
                    status.setId(c.getLong(0));
                    status.setCompanyId(c.getLong(1));
                    status.setCreated(readDate(c, 2));
                    status.setNotifications(readBoolean(c, 3));
                    status.setName(c.getString(4));
                    fields.add(status);
                } while (c.moveToNext());
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            if (c != null) {
                c.close();
            }
            // closeDatabase runs even after an open failure, in which case the returned list is
            // empty.
            closeDatabase();
        }
        return fields;
    }

    public long saveStatus(SQLiteDatabase db, Status status) {

        ContentValues values = new ContentValues();
        values.put("status_id", status.getId());
        values.put("company_id", status.getCompanyId());
        values.put("created", dateToMillis(status.getCreated()));
        values.put("notificated", booleanToLong(status.isNotifications()));
        values.put("name", status.getName());

        // A -1 from updateRows leads to an insert whose row id, or -1, is returned. Any other
        // result triggers a second update limited to both status_id and name, which returns its
        // changed-row count.
        if (updateRows(db, "tbl_status", "status_id", Long.toString(status.getId()), values) == -1) {
            return db.insert("tbl_status", null, values);
        } else {
            String whereClause = "status_id=? AND name=? ";
            String[] whereArgs = {Long.toString(status.getId()), status.getName()};

            return db.update("tbl_status", values, whereClause, whereArgs);
        }
    }

    /**
     * Replace all statuses in the local database with the given ones.
     *
     * @param statuses the list of statuses to save
     * @return the number of saved statuses
     */
    public long replaceStatuses(List<Status> statuses) {
        long savedCount = 0;
        try {
            SQLiteDatabase db = getOpenDatabaseInstance();
            if (!isEncryptionEnabled(db)) {
                return 0;
            }
            db.beginTransaction();
            try {
                // Deleting every row first means saveStatus works against an empty table inside
                // this transaction.
                db.delete("tbl_status", null, new String[0]);
                for (Status status : statuses) {
                    long status_id = saveStatus(db, status);
                    if (status_id != -1) {
                        savedCount++;
                    }
                }

                // Reached only if every save ran without throwing. The inner finally ends the
                // transaction, which commits here or rolls back both the delete and the inserts
                // after an exception.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            // Any exception resets the count to 0 even if some saves had succeeded. Without one, 3
            // statuses with a single save returning -1 give 2.
            savedCount = 0;
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
        return savedCount;
    }

}
