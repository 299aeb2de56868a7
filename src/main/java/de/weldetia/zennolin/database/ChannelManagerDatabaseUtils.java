/*
 * Keeps the manager user ids of each chat as rows of (chat_id, chat_type, member_id), with the
 * chat type stored as its enum ordinal. Every package method works on a database handle the caller
 * has already opened; none starts a transaction or closes the database itself. getManagerIds reads
 * the set, applyChanges inserts the added ids and deletes the removed ones, and saveManagers
 * replaces a chat's rows with the channel's full manager set. Inserts and deletes reuse one
 * prepared statement per call, which is closed in a finally block.
 */
package de.weldetia.zennolin.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.common.collect.Lists;

import de.weldetia.zennolin.model.change_models.ChatChangeModel;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ChannelManagerDatabaseUtils extends BaseDatabaseUtils {

    ChannelManagerDatabaseUtils(Context context) {
        super(context);
    }

    /**
     * Binds chat id, chat type and user id in positions 1 to 3, assuming the insert statement
     * lists columns as getColumnNames does. The parameter named groupID carries the chat id.
     * Bindings are cleared so the reused statement starts empty for the next row, and -1 is
     * returned when the insert fails.
     */
    private long insertManager(final SupportSQLiteStatement statement, int chatTypeID,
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
        return "tbl_channel_managers";
    }

    /**
     * Returns a HashSet, so duplicate member_id rows collapse to one entry. On any exception the
     * error is logged and whatever was read before it is returned, possibly an empty set.
     */
    HashSet<Long> getManagerIds(SQLiteDatabase db, BaseChat chat) {
        final HashSet<Long> userIDs = new HashSet<>();

        // Chat type ordinal and chat id are numeric, so they are concatenated straight into the
        // query text.
        final String selectQuery = "SELECT member_id FROM " + getTableName()
                                   + " WHERE chat_type=" + chat.getChatType().ordinal()
                                   + " AND chat_id=" + chat.getId();

        LogUtils.logQuery(logTag, selectQuery);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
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
     * Ids from getAddedGroupIds become member_id rows for the chat. A null or empty added or
     * removed collection skips that step.
     */
    void applyChanges(SQLiteDatabase db, ChatChangeModel changes) {
        final BaseChat chat = changes.getChat();
        final Collection<Long> added = changes.getAddedGroupIds();
        final Collection<Long> removed = changes.getRemovedGroupIds();

        long count = 0;
        if (added != null && added.size() > 0) {
            final SupportSQLiteStatement insertStatement = createInsertStatement(db);

            try {
                for (long groupID : added) {
                    final long insertedID = insertManager(insertStatement, chat.getChatType()
                            .ordinal(), chat.getId(), groupID);
                    // Only inserts that produced a row id count toward the logged total.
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

            LogUtils.d(logTag, " %d neue Manager für Chat: %s - %s wurden hinzugefügt.", count,
                       chat.getChatType(), chat.getName());
        }

        if (removed != null && removed.size() > 0) {
            // The counter is reset so the removal log reports deletes separately from the earlier
            // inserts.
            count = 0;
            final SupportSQLiteStatement deleteStatement =
                    createDeleteStatement(db, "chat_id=? AND chat_type=? AND member_id=?");

            try {
                for (Long removedID : removed) {
                    // All three parameters are bound again for every id because clearBindings
                    // below empties them after each execution.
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

            LogUtils.d(logTag, " %d Manager für Chat: %s - %s wurden entfehrnt.", count,
                       chat.getChatType(), chat.getName());
        }
    }

    /**
     * Replaces the stored managers with the channel's current set: all rows for this chat id and
     * type are deleted, then each id is inserted. An empty set skips both steps, so the existing
     * rows stay as they are.
     */
    void saveManagers(SQLiteDatabase db, Channel channel) {
        final HashSet<Long> userIDs = channel.getManagerIds();

        if (userIDs.size() > 0) {
            // Chat type is passed as the decimal string of its ordinal, matching how it is written
            // on insert.
            db.delete(getTableName(), "chat_id=? AND chat_type=?",
                      new String[]{Long.toString(channel.getId()),
                                   Long.toString(
                                           channel.getChatType()
                                                   .ordinal())});
            final SupportSQLiteStatement insertStatement = createInsertStatement(db);
            try {
                for (Long id : userIDs) {
                    insertManager(insertStatement, channel.getChatType().ordinal(), channel.getId(), id);
                }
            } finally {
                try {
                    insertStatement.close();
                } catch (IOException e) {
                    LogUtils.i(logTag, "failed to close insert statement", e);
                }
            }
        }
    }
}
