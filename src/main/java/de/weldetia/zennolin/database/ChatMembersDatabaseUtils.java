/*
 * Keeps the member user ids of each chat as rows of (chat_id, chat_type, member_id), with the chat
 * type stored as its enum ordinal. The package methods work on a database handle opened by the
 * caller and leave transactions and closing to it. getMemberIds reads ids in cursor order.
 * applyChanges inserts added users and deletes removed ones with reused prepared statements.
 * saveMembers replaces a chat's rows with its full member list and logs how many inserts
 * succeeded.
 */
package de.weldetia.zennolin.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.common.collect.Lists;

import de.weldetia.zennolin.model.change_models.ChatChangeModel;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ChatMembersDatabaseUtils extends BaseDatabaseUtils {

    ChatMembersDatabaseUtils(Context context) {
        super(context);
    }

    /**
     * Binds chat id, chat type and user id in positions 1 to 3, assuming the insert statement's
     * column order matches getColumnNames; groupID carries the chat id. Bindings are cleared for
     * the next reuse, and -1 is returned when the insert fails.
     */
    private long insertMember(final SupportSQLiteStatement statement, int chatTypeID,
                              long groupID, long userID) {
        statement.bindLong(1, groupID);
        statement.bindLong(2, chatTypeID);
        statement.bindLong(3, userID);

        long insertID = statement.executeInsert();
        statement.clearBindings();
        return insertID;
    }

    @Override
    public List<String> getColumnNames() {
        return Lists.newArrayList("chat_id",
                                  "chat_type",
                                  "member_id");
    }

    @Override
    protected String getTableName() {
        return "tbl_chat_members";
    }

    /**
     * Unlike the manager lookup, this returns a list, so row order and any duplicate member ids
     * are kept. On an exception the error is logged and the ids read so far are returned.
     */
    ArrayList<Long> getMemberIds(SQLiteDatabase db, BaseChat chat) {
        final ArrayList<Long> userIDs = new ArrayList<>();

        final String selectQuery = "SELECT member_id FROM " + getTableName() +
                                   " WHERE chat_type=" + chat.getChatType().ordinal() +
                                   " AND chat_id=" + chat.getId();

        LogUtils.logQuery(logTag, selectQuery);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                // Pre-sizes the list to the row count so adding one id per row does not trigger
                // repeated growth.
                userIDs.ensureCapacity(cursor.getCount());
                do {
                    userIDs.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return userIDs;
    }

    /**
     * Both getAddedUserIds and getRemovedUserIds must be non-null here: size() is called on them
     * directly, so null throws a NullPointerException, while empty skips that step.
     */
    void applyChanges(SQLiteDatabase db, ChatChangeModel changes) {
        final BaseChat chat = changes.getChat();
        final Collection<Long> added = changes.getAddedUserIds();
        final Collection<Long> removed = changes.getRemovedUserIds();

        long count = 0;

        if (added.size() > 0) {
            final SupportSQLiteStatement insertStatement = createInsertStatement(db);
            try {
                for (long userID : added) {
                    final long insertedID = insertMember(insertStatement,
                                                         chat.getChatType().ordinal(),
                                                         chat.getId(), userID);
                    // Only inserts that produced a row id are counted for the log line.
                    if (insertedID != -1) {
                        count++;
                    }
                }
            } finally {
                try {
                    insertStatement.close();
                } catch (IOException e) {
                    LogUtils.i(logTag, "failed to close insert statement", e);
                }
            }
            LogUtils.d(logTag, " %d neue Member für Chat: %s - %s wurden hinzugefügt.", count,
                       chat.getChatType(), chat.getName());
        }
        if (removed.size() > 0) {
            // Reset so the removal log reports only this step.
            count = 0;

            final SupportSQLiteStatement deleteStatement = createDeleteStatement(db,
                                                                                 "chat_id=? AND chat_type=? AND member_id=?");
            try {
                for (long removedID : removed) {
                    // All three parameters are rebound for each id because clearBindings empties
                    // them after every execution.
                    deleteStatement.bindLong(1, chat.getId());
                    deleteStatement.bindLong(2, chat.getChatType().ordinal());
                    deleteStatement.bindLong(3, removedID);
                    final long deletedCount = deleteStatement.executeUpdateDelete();
                    deleteStatement.clearBindings();
                    if (deletedCount != -1) {
                        count++;
                    }
                }
            } finally {
                try {
                    deleteStatement.close();
                } catch (IOException e) {
                    LogUtils.i(logTag, "failed to close delete statement", e);
                }
            }

            LogUtils.d(logTag, " %d Member für Chat: %s - %s wurden entfehrnt.", count,
                       chat.getChatType(), chat.getName());
        }
    }

    /**
     * Deletes all rows for this chat id and type, then inserts each listed id. An empty list skips
     * both steps and leaves the stored members untouched. A duplicate id in the list is simply
     * attempted a second time.
     */
    void saveMembers(SQLiteDatabase db, BaseChat chat) {
        final List<Long> userIDs = chat.getMemberIds();

        if (userIDs.size() > 0) {
            // Chat type is passed as the decimal string of its ordinal, matching the value bound
            // on insert.
            db.delete(getTableName(), "chat_id=? AND chat_type=?",
                      new String[]{Long.toString(chat.getId()),
                                   Long.toString(
                                           chat.getChatType()
                                                   .ordinal())});
            long count = 0;
            final SupportSQLiteStatement insertStatement = createInsertStatement(db);
            try {
                for (Long id : userIDs) {
                    // The count includes only inserts that returned a row id; for example, if 5
                    // ids are given and one insert fails, 4 is logged.
                    if (insertMember(insertStatement,
                                     chat.getChatType().ordinal(), chat.getId(), id) != -1) {
                        count++;
                    }
                }
            } finally {
                try {
                    insertStatement.close();
                } catch (IOException e) {
                    LogUtils.i(logTag, "failed to close insert statement", e);
                }
            }
            LogUtils.d(logTag, " %d neue Member für Chat: %s - %s wurden hinzugefügt.", count,
                       chat.getChatType(), chat.getName());
        }
    }
}
