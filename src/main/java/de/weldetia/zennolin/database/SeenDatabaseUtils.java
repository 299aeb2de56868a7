/*
 * Stores per-message read receipts, one row per user and message in tbl_seen, and reads them back.
 * prepareStatements compiles insert, update and delete statements against a caller's database and
 * bundles them in SeenUpdateStatements. saveSeen then reuses that bundle for one message: it
 * deletes the message's rows and upserts each Seen by trying the update before the insert.
 * getSeenUsers queries the same table through a database the caller passes in and leaves that
 * database open. The compiled statements in a bundle are released with closeAll.
 */
package de.weldetia.zennolin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.common.collect.Lists;

import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin_api.model.messages.Seen;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SeenDatabaseUtils extends BaseDatabaseUtils {

    public SeenDatabaseUtils(Context context) {
        super(context);
    }

    /**
     * Positions 1 to 6 follow the getColumnNames order, with both dates stored as milliseconds.
     * Extra args are bound from position 7, so the update's message_id=? AND user_id=? receives
     * the message id at 7 and the user id at 8.
     */
    private void bindSeen(SupportSQLiteStatement statement, long messageId, Seen seen, String[] args) {
        statement.bindLong(1, seen.getUserId());
        statement.bindLong(2, messageId);
        statement.bindString(3, seen.getFirstName());
        statement.bindString(4, seen.getLastName());
        statement.bindLong(5, dateToMillis(seen.getTime()));
        statement.bindLong(6, dateToMillis(seen.getChangeDate()));

        if (args != null) {
            int i = 7;
            for (String arg: args) {
                statement.bindString(i++, arg);
            }
        }
    }

    private void deleteSeen(SupportSQLiteStatement deleteStatement, long messageId) {
        deleteStatement.bindLong(1, messageId);
        deleteStatement.executeUpdateDelete();
    }

    private long upsertSeen(SupportSQLiteStatement insertStatement, SupportSQLiteStatement updateStatement, Seen seen, long message_id) {
        // Passing the two ids as args fills the update's where placeholders; executeUpdateDelete
        // returns the number of rows changed.
        bindSeen(updateStatement, message_id, seen, new String[] {Long.toString(message_id), Long.toString(seen.getUserId())});
        long result = updateStatement.executeUpdateDelete();
        // Clearing the bindings after each run keeps one Seen's values from lingering on the
        // reused statement into the next call.
        updateStatement.clearBindings();
        // Zero changed rows means no row exists yet for this message and user, so the insert runs
        // and its row id, or -1 on failure, becomes the result.
        if (result == 0) {
            bindSeen(insertStatement, message_id, seen, null);
            result = insertStatement.executeInsert();
            insertStatement.clearBindings();
        }
        return result;
    }

    @Override
    public List<String> getColumnNames() {
        return Lists.newArrayList(
                "user_id",
                "message_id",
                "first_name",
                "last_name",
                "timestamp",
                "change_time");
    }

    @Override
    protected String getTableName() {
        return "tbl_seen";
    }

    public SeenUpdateStatements prepareStatements(SQLiteDatabase dbInstance) {
        // The update where clause takes the message id first and the user id second, the same
        // order upsertSeen passes them in.
        return new SeenUpdateStatements(
            createInsertStatement(dbInstance),
            createUpdateStatement(dbInstance, "message_id=? AND user_id=? "),
            createDeleteStatement(dbInstance, "message_id=?")
        );
    }

    /**
     * Get a list of (distinct) users that saw a message (stored in the LocalDatabase).
     *
     * @param message_id the message ID.
     * @return all users have seen that specific the message.
     */
    public ArrayList<Seen> getSeenUsers(SQLiteDatabase database, long message_id) {
        ArrayList<Seen> seenArrayList = new ArrayList<>();

        // final query
        String query = "SELECT user_id, " +
                "first_name, " +
                "last_name, " +
                "timestamp, " +
                "change_time FROM ";

        // GROUP BY user_id collapses repeated rows of one user into a single result; SQLite takes
        // the other selected columns from one of that user's rows.
        query += "tbl_seen WHERE message_id=? GROUP BY user_id";
        // prepare arguments array
        String[] selectionArgs = {Long.toString(message_id)};

        LogUtils.debug(logTag, query);
        Cursor c = null;
        try {
            // get all read users for a message
            c = database.rawQuery(query, selectionArgs);
            seenArrayList.ensureCapacity(c.getCount());
            // create a list of all results : seen fields and add them to list and return it.

            while (c.moveToNext()) {
                Seen seen = new Seen();
                long user_id = c.getLong(0);
                String firstName, lastName, device;

                // A user known to UserDataManager supplies its current names and, as device, its
                // image value. Otherwise the names stored with the receipt are used and device is
                // left empty.
                User user = UserDataManager.getInstance().getUser(user_id);

                if (user != null) {
                    firstName = user.getFirstName();
                    lastName = user.getLastName();
                    device = user.getImage();
                } else {
                    firstName = c.getString(1);
                    lastName = c.getString(2);
                    device = "";
                }

                seen.setUserId(user_id);
                seen.setFirstName(firstName);
                seen.setLastName(lastName);
                seen.setDevice(device);
                seen.setTime(readDate(c, 3));
                seen.setChangeDate(readDate(c, 4));

                seenArrayList.add(seen);
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return seenArrayList;
    }

    /**
     * Save the list of seen information of a message to the database.
     *
     * @param message_id the message consisting the read users.
     * @param users      list of read users to insert.
     * @param statements bundle of prepared statements for corresponding message
     * @return the number of successfully updated or inserted users
     */
    long saveSeen(long message_id, List<Seen> users, SeenDatabaseUtils.SeenUpdateStatements statements) {
        long savedCount = 0;
        // The delete clears every receipt of the message first, so the update in upsertSeen only
        // matches rows written earlier in this loop, such as a second entry for the same user.
        deleteSeen(statements.getDeleteStatement(), message_id);
        for (Seen user : users) {
            // Any result other than -1 counts, whether it is an update's row count or an insert's
            // row id, so three users saved give 3.
            if (upsertSeen(statements.getInsertStatement(), statements.getUpdateStatement(), user, message_id) != -1) {
                savedCount++;
            }
        }
        return savedCount;
    }

    /**
     * Inner class, so closeAll can log through the enclosing instance's logTag; each bundle
     * belongs to the database it was prepared on.
     */
    public class SeenUpdateStatements {

        SupportSQLiteStatement insertStatement, updateStatement, deleteStatement;

        SeenUpdateStatements(SupportSQLiteStatement insertStatement, SupportSQLiteStatement updateStatement, SupportSQLiteStatement deleteStatement) {
            this.insertStatement = insertStatement;
            this.updateStatement = updateStatement;
            this.deleteStatement = deleteStatement;
        }

        void closeAll() {
            // Each close has its own try, so a failure on one statement still lets the other two
            // close.
            try {
                insertStatement.close();
            } catch (IOException e) {
                LogUtils.exception(logTag, "failed to close insert Statement", e);
            }
            try {
                updateStatement.close();
            } catch (IOException e) {
                LogUtils.exception(logTag, "failed to close update Statement", e);
            }
            try {
                deleteStatement.close();
            } catch (IOException e) {
                LogUtils.exception(logTag, "failed to close delete Statement", e);
            }
        }

        public SupportSQLiteStatement getDeleteStatement() {
            return deleteStatement;
        }

        public SupportSQLiteStatement getInsertStatement() {
            return insertStatement;
        }

        public SupportSQLiteStatement getUpdateStatement() {
            return updateStatement;
        }
    }

}
