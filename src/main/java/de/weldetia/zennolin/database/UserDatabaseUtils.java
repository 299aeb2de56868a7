/*
 * Caches users and user groups in an SQLCipher database and reads them back as User and Group
 * objects. Reading entry points use getOpenDatabase and closeDatabase. Writing entry points use
 * getOpenDatabaseInstance and releaseDatabase and do their work inside a transaction, writing only
 * when isEncryptionEnabled holds. Users are written with replace and read through a fixed column
 * list whose order the cursor readers depend on by index. Groups are stored per company, and
 * members live in a separate group-user link table that is edited from each change model's added
 * and removed ids.
 */
package de.weldetia.zennolin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.util.Log;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.change_models.GroupChangeModel;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.account.Status;
import de.weldetia.zennolin_api.model.user.Group;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;

public class UserDatabaseUtils extends BaseDatabaseUtils {

    /**
     * tbl_user_group holds one row per group and tbl_group_users one row per group member, as the
     * writes below show.
     */
    private static final String TABLE_USERS = "tbl_users";
    private static final String TABLE_USER_GROUP = "tbl_user_group";
    private static final String TABLE_GROUP_USERS = "tbl_group_users";

    private static final String USERS_USER_ID = "user_id";
    private static final String USERS_MANAGES = "manager";
    private static final String USERS_FIRST_NAME = "first_name";
    private static final String USERS_LAST_NAME = "last_name";
    private static final String USERS_PREVIEW = "preview";
    private static final String USERS_JOINED = "joined";
    private static final String USERS_ACTIVE = "active";
    private static final String USERS_ONLINE = "online_state";
    private static final String USERS_STATUS = "status";
    private static final String USERS_DELETED = "deleted";
    private static final String USERS_ALLOWS_VOIP_CALLS = "allows_voip_calls";
    private static final String USERS_IS_USER_STATUS_KNOWN = "is_user_status_known";
    private static final String USERS_PUBLIC_KEY_CRC = "public_key_crc";

    /**
     * Columns of tbl_user_group; group_id together with user_id also makes up each row of
     * tbl_group_users.
     */
    private static final String USER_GROUP_ID = "group_id";
    private static final String COMPANY_ID = "company_id";
    private static final String GROUP_NAME = "group_name";
    private static final String GROUP_DESCRIPTION = "group_description";
    private static final String MEMBERS_COUNT = "members_count";
    private static final String CHANGE_TIME = "change_time";
    private static final String CHILDREN_CHANGE_TIME = "children_change_time";

    public UserDatabaseUtils(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return null;
    }

    @Override
    public List<String> getColumnNames() {
        return null;
    }

    /**
     * Column list without a table prefix; its order fixes the cursor indices 0 to 11 that
     * readUsers and readUser read.
     */
    static String getUserColumns(){
        return buildUserColumns(null);
    }

    /**
     * With a table name each column gets that prefix, so "u" gives "u.user_id, u.manager, ...";
     * with null the bare names are used. public_key_crc is selected last, at index 12, but neither
     * reader looks at it.
     */
    static private String buildUserColumns(@Nullable String table) {
        String constraint = (table != null ) ? table+"." : "";
        return constraint +
                USERS_USER_ID + ", " +
                constraint + USERS_MANAGES + ", "
                + constraint + USERS_FIRST_NAME + ", " + constraint + USERS_LAST_NAME + ", " +
                constraint + USERS_PREVIEW + ", "
                + constraint + USERS_JOINED + ", " + constraint + USERS_ACTIVE + ", " +
                constraint + USERS_ONLINE + ", "
                + constraint + USERS_STATUS + ", " + constraint + USERS_DELETED + ", " +
                constraint + USERS_ALLOWS_VOIP_CALLS + ", " + constraint + USERS_IS_USER_STATUS_KNOWN + ", " +
                constraint + USERS_PUBLIC_KEY_CRC;
    }

    /**
     * Returns an empty list when the database cannot be opened, and closes the database in every
     * case.
     */
    public ArrayList<User> getAllUsers() {

        ArrayList<User> users = new ArrayList<>();
        try {
            users = readAllUsers(getOpenDatabase());
        } catch (SQLiteCantOpenDatabaseException e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            closeDatabase();
        }
        return users;

    }

    /**
     * Any exception during the query is logged and an empty list is returned.
     */
    private ArrayList<User> readAllUsers(SQLiteDatabase db) {
        ArrayList<User> users = new ArrayList<>();
        String query = "SELECT " + getUserColumns() + " FROM " + TABLE_USERS;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            users = readUsers(cursor);
        } catch (Exception e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return users;
    }

    /**
     * Adds one link row per added id, then deletes the link for each removed id, so an id listed
     * in both ends up removed. Returns -1 on every path, and upsertGroup ignores the value.
     */
    private long applyGroupUserChanges(@NonNull SQLiteDatabase db, @Nullable GroupChangeModel groupChange) {
        if (groupChange == null) return -1;
        Group group = groupChange.getGroup();
        long group_id = group.getId();

        ContentValues valuesUsers = new ContentValues();
        for (long id : groupChange.getAddedUserIds()) {

            valuesUsers.put(USER_GROUP_ID, group_id);
            valuesUsers.put(USERS_USER_ID, id);
            db.insert(TABLE_GROUP_USERS, null, valuesUsers);
        }
        for (long id : groupChange.getRemovedUserIds()) {
            String where = USER_GROUP_ID + "=? AND " + USERS_USER_ID + "=?";
            String[] whereArgs = new String[]{Long.toString(group_id), Long.toString(id)};
            db.delete(TABLE_GROUP_USERS, where, whereArgs);
        }
        return -1;
    }

    /**
     * Applies the member changes before the group row itself is written. If updateRows reports -1
     * the row is inserted and its row id returned, otherwise -1.
     */
    private long upsertGroup(@NonNull SQLiteDatabase db, long company_id, @NonNull GroupChangeModel groupChange) {
        Group group = groupChange.getGroup();
        ContentValues values = new ContentValues();
        values.put(USER_GROUP_ID, group.getId());
        values.put(COMPANY_ID, company_id);
        values.put(GROUP_NAME, group.getName());
        values.put(GROUP_DESCRIPTION, group.getDescription());
        values.put(MEMBERS_COUNT, group.getCount());
        // change_time comes from getChangeDate and children_change_time from getDate;
        // getGroupsForCompany reads them back into the same two setters.
        values.put(CHANGE_TIME, dateToMillis(group.getChangeDate()));
        values.put(CHILDREN_CHANGE_TIME, dateToMillis(group.getDate()));

        applyGroupUserChanges(db, groupChange);

        long res_update = updateRows(db, TABLE_USER_GROUP, USER_GROUP_ID, Long.toString(group.getId()), values);
        return (res_update == -1) ? db.insert(TABLE_USER_GROUP, null, values) : -1;

    }

    /**
     * SQLite's replace inserts the row and, on a uniqueness conflict, removes the old row first,
     * so a stored user is overwritten as a whole. Returns the row id or -1. public_key_crc is not
     * set here.
     */
    private long upsertUser(@NonNull SQLiteDatabase db, @NonNull User user) {
        ContentValues values = new ContentValues();
        values.put(USERS_USER_ID, user.getId());
        // The manager flag is stored as the text true or false and parsed back from that text by
        // the readers.
        values.put(USERS_MANAGES, Boolean.toString(user.isManager()));
        values.put(USERS_FIRST_NAME, user.getFirstName());
        values.put(USERS_LAST_NAME, user.getLastName());
        values.put(USERS_PREVIEW, user.getImage());
        values.put(USERS_JOINED, dateToMillis(user.getTimeJoined()));
        values.put(USERS_ACTIVE, dateToMillis(user.getActive()));
        values.put(USERS_ONLINE, booleanToLong(user.isOnline()));
        // Status is stored as JSON text, or as an empty string when absent; the readers turn
        // empty, null and the text null back into no status.
        values.put(USERS_STATUS, (user.getUserStatus() != null) ? new Status(user.getUserStatus()).toJson() : "");
        values.put(USERS_DELETED, dateToMillis(user.getDeleted()));
        values.put(USERS_ALLOWS_VOIP_CALLS, user.getAllowsVoipCalls());
        values.put(USERS_IS_USER_STATUS_KNOWN, booleanToLong(user.isUserStatusSet()));
        return db.replace(TABLE_USERS, null, values);
    }

    /**
     * Returns 0 without writing when encryption is not enabled, and the finally block still marks
     * the open transaction successful and ends it.
     */
    private long upsertUsers(@NonNull SQLiteDatabase db, @NonNull List<User> users) {
        try {
            long count = 0;
            db.beginTransaction();
            if (!isEncryptionEnabled(db)) return 0;

            int size = users.size();
            for (int i = 0; i < size; i++) {
                User user = users.get(i);
                if(user != null){
                    long success = upsertUser(db, user);
                    // A null entry is skipped but still advances i for the batch check below.
                    count += (success != -1) ? 1 : 0;
                }
                // commit in batches of 500 users
                if (i % 500 == 0 && i < size - 1) {
                    // With 1200 users, commits happen after i=0, 500 and 1000, and the rest is
                    // committed in finally. Because 0 % 500 is 0, the first commit holds a single
                    // user.
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.beginTransaction();
                }

            }
            return count;
        } finally {
            if (db != null) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }

    }

    /**
     * The caller owns the cursor and must close it. Columns must come in getUserColumns order, and
     * an empty cursor gives an empty list.
     */
    public ArrayList<User> readUsers(Cursor cursor) {

        ArrayList<User> users = new ArrayList<>();

        if (cursor.moveToFirst()) {
            users.ensureCapacity(cursor.getColumnCount());
            do {
                User user = new User();
                user.setId(cursor.getLong(0));
                user.setManager(Boolean.parseBoolean(cursor.getString(1)));
                user.setFirstName(cursor.getString(2));
                user.setLastName(cursor.getString(3));
                user.setImage(cursor.getString(4));
                user.setTimeJoined(readDate(cursor, 5));
                user.setActive(readDate(cursor, 6));
                user.setOnline(readBoolean(cursor, 7));
                try {
                    String status = cursor.getString(8);
                    // A status that fails to parse is logged and leaves the status unset, and the
                    // user is still added.
                    Status userStatus = (status != null && !status.isEmpty() && !status.equalsIgnoreCase("null")) ? new Status(status) : null;
                    user.setUserStatus(userStatus);
                } catch (JSONException e) {
                    LogUtils.logException(logTag, "status json creation", e);
                }
                long deleted = cursor.getLong(9);
                // A stored -1 means not deleted and reads back as null.
                APIDate deleted_date = (deleted != -1) ? new APIDate(deleted) : null;
                user.setDeleted(deleted_date);
                byte allowsVoIPCalls = (byte) cursor.getInt(10);
                user.setAllowsVoipCalls(allowsVoIPCalls);
                // Only the value 1 counts as a known status; 0 or any other number reads as false.
                user.setUserStatusSet(cursor.getInt(11) == 1);
                users.add(user);
            } while (cursor.moveToNext());
        }

        return users;
    }

    /**
     * group_id is written into the SQL text as a number. Any error is logged and yields an empty
     * or partial list.
     */
    private ArrayList<Long> getGroupUserIds(SQLiteDatabase db, long group_id) {
        ArrayList<Long> user_ids = new ArrayList<>();
        String query = "SELECT " + USERS_USER_ID + " FROM " + TABLE_GROUP_USERS + " WHERE " + USER_GROUP_ID + "=" + group_id;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                user_ids.ensureCapacity(cursor.getCount());
                do {
                    user_ids.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
            // der Cursor muss immer geschlossen werden wenn er nicht mehr benötigt wird!
        } catch (Exception e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user_ids;
    }


    /**
     * Returns null when the user is not stored or the database cannot be opened.
     */
    public User getUser(long user_id) {
        SQLiteDatabase db;
        User user = null;
        try {
            db = getOpenDatabase();
            user = queryUser(db, user_id);
        } catch (SQLiteCantOpenDatabaseException e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            closeDatabase();
        }
        return user;
    }

    public User queryUser(SQLiteDatabase db, long user_id) {
        User user = null;
        String query = "SELECT " + getUserColumns() + " FROM " + TABLE_USERS + " WHERE " +
                        USERS_USER_ID +
                      "=" + user_id;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            // der Cursor muss immer geschlossen werden wenn er nicht mehr benötigt wird!
            user = readUser(cursor);
        } catch (SQLiteCantOpenDatabaseException e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
            // Just return no datasets
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * Walks every row and keeps the last one, so a query by user_id gives that user, or null for
     * an empty cursor. The mapping matches readUsers except that the manager flag is parsed with
     * Boolean.valueOf.
     */
    private User readUser(Cursor cursor) {
        User user = null;
        if(cursor.moveToFirst()) {
            do {
                user = new User();

                user.setId(cursor.getLong(0));
                user.setManager(Boolean.valueOf(cursor.getString(1)));
                user.setFirstName(cursor.getString(2));
                user.setLastName(cursor.getString(3));
                user.setImage(cursor.getString(4));
                user.setTimeJoined(readDate(cursor, 5));
                user.setActive(readDate(cursor, 6));
                user.setOnline(readBoolean(cursor, 7));
                try {
                    String status = cursor.getString(8);
                    Status userStatus = (status != null && !status.isEmpty() && !status.equalsIgnoreCase("null")) ? new Status(status) : null;
                    user.setUserStatus(userStatus);
                } catch (JSONException e) {
                    LogUtils.logException(logTag, "status json creation", e);
                }
                long delet = cursor.getLong(9);
                APIDate date = (delet != -1) ? new APIDate(delet) : null;
                user.setDeleted(date);
                byte allowsVoIPCalls = (byte) cursor.getInt(10);
                user.setAllowsVoipCalls(allowsVoIPCalls);
                user.setUserStatusSet(cursor.getInt(11) == 1);
            } while(cursor.moveToNext());
        }
        return user;
    }

    /**
     * Each group's members come from a second query on the same open database while the group
     * cursor is still open. Query failures are logged by the inner catch, so the outer catch only
     * sees open errors, and the database is closed in both cases.
     */
    public ArrayList<Group> getGroupsForCompany(long company_id) {
        ArrayList<Group> userGroups = new ArrayList<>();
        String query = "SELECT " + USER_GROUP_ID + ", " + GROUP_NAME + ", " + GROUP_DESCRIPTION + ", " + MEMBERS_COUNT + ", " +
                       CHANGE_TIME + ", " + CHILDREN_CHANGE_TIME + " FROM " + TABLE_USER_GROUP +
                       " WHERE " + COMPANY_ID + "=" + company_id;

        SQLiteDatabase db;
        try {
            db = getOpenDatabase();
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    userGroups.ensureCapacity(cursor.getCount());
                    do {
                        Group group = new Group();
                        group.setId(cursor.getLong(0));
                        group.setMembers(getGroupUserIds(db, group.getId()));
                        group.setName(cursor.getString(1));
                        group.setDescription(cursor.getString(2));
                        group.setCount(cursor.getInt(3));
                        group.setChangeDate(readDate(cursor, 4));
                        group.setDate(readDate(cursor, 5));
                        userGroups.add(group);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                LogUtils.logError(logTag, Log.getStackTraceString(e));
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            closeDatabase();
        }
        return userGroups;
    }

    /**
     * All groups are written in one transaction. Because the finally block marks it successful
     * even after an exception, groups written before the failure are kept. When encryption is not
     * enabled the early return still runs finally, which ends the transaction.
     */
    public void updateGroups(long company_id, List<GroupChangeModel> groups) {
        SQLiteDatabase db = null;
        try {
            db = getOpenDatabaseInstance();
            db.beginTransaction();
            if (!isEncryptionEnabled(db)) return;
            for (GroupChangeModel group : groups) {
                upsertGroup(db, company_id, group);
            }
        } catch (Exception e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            if (db != null) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
            releaseDatabase();
        }
    }

    public void deleteUserGroups(final List<Group> groups, long companyID) {
        try {
            SQLiteDatabase db = getOpenDatabaseInstance();
            // Encryption is checked before the transaction begins, so returning here leaves no
            // transaction open.
            if (!isEncryptionEnabled(db)) return;
            db.beginTransaction();
            StringBuilder ids = new StringBuilder();
            ids.append("(");

            // Builds the id list inline: groups with ids 4 and 7 give "group_id IN (4, 7) AND
            // company_id = ?", with the company id bound as the only argument.
            for (int i = 0; i < groups.size(); i++) {
                ids.append(groups.get(i).getId());
                if (i < groups.size() - 1) {
                    ids.append(", ");
                }
            }
            ids.append(")");

            String idColumnParameter = "%s IN %s AND %s = ?";
            String[] whereArgs = new String[]{
                    Long.toString(companyID)
            };

            int rows = db.delete(TABLE_USER_GROUP,
                    String.format(idColumnParameter, USER_GROUP_ID, ids.toString(), COMPANY_ID),
                    whereArgs
            );
            LogUtils.d(logTag, "Deleted %d rows", rows);
            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (Exception e) {
            LogUtils.i(logTag, "", e);
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Returns 0 when opening or writing throws. The error is logged and the database is released
     * in every case.
     */
    public long insertOrUpdateUsers(List<User> users) {
        LogUtils.logTrace(logTag, "insertOrUpdateUsers beginn");
        SQLiteDatabase db = null;
        long count = 0;
        try {
            db = getOpenDatabaseInstance();
            count = upsertUsers(db, users);
        } catch (Exception e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
        LogUtils.logTrace(logTag, "insertOrUpdateUsers ende");
        // Returns the number of users upsertUsers stored, or 0 when nothing was stored.
        return count;
    }
}
