/*
 * Stores and loads chat messages and chat activity entries in a SQLCipher database, split over
 * tbl_messages and tbl_chat_activity. Reads build a SELECT from the shared buildColumns list and
 * pass the cursor to readMessages, which maps columns by position into Message objects and fills
 * in files, tags and seen users through helper utils. Saves run through saveMessageInternal with a
 * reusable MessageUpdateStatements bundle, either one message per call in storeMessage or a batch
 * on a thread pool in saveMessagesInTransaction. insertMessage writes an outgoing message with an
 * id computed in SQL, and setMessageSent later replaces that row with the server's copy. Most
 * public methods open the database, wrap writes in a transaction, log exceptions instead of
 * throwing them, and release or close the database in finally.
 */
package de.weldetia.zennolin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.common.collect.Lists;

import de.weldetia.zennolin.cloud.repository.CloudRepository;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin.settings.CompanySettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.messages.ReplyMessageModel;
import de.weldetia.zennolin_api.model.user.Location;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Gives the base class the tbl_messages name and column list, and relies on its inherited
 * statement builders and database open, release and close helpers.
 */
public class MessageDatabaseUtils extends BaseDatabaseUtils {

    private SeenDatabaseUtils seenDatabaseUtils;
    private TagsDatabaseUtils tagsDatabaseUtils;
    private ToDoSendFilesDatabaseUtils toDoSendFilesDatabaseUtils;


    public MessageDatabaseUtils(Context context) {
        super(context);
    }
    /* -------------------------------------------------------------------------------------- */
    // Allgemeine Hilfsfunktionen für Messages
    /* -------------------------------------------------------------------------------------- */

    private ArrayList<Message> readMessages(SQLiteDatabase database, Cursor cursor) {
        // Column positions 0 to 25 follow the order produced by buildColumns, so a column added
        // there needs a matching read here at the same index. The list is pre-sized from the
        // cursor's row count.
        ArrayList<Message> lMessages = new ArrayList<>(cursor.getCount());

        try {
            while (cursor.moveToNext()) {
                Message message = new Message();

                // The server id read here is also the key for the file, tag and seen lookups
                // further down.
                long id = cursor.getLong(0);
                message.setId(id);
                message.setText(cursor.getString(1));
                message.setTime(readDate(cursor, 2));
                message.setSenderId(cursor.getLong(3));
                message.setKindByKey(cursor.getString(4));
                message.setSendState(SendState.findByKey(cursor.getInt(5)));
                message.setHash(cursor.getString(6));

                Location loc = null;
                // The JSON in the location column (24) takes priority; the separate latitude and
                // longitude columns (7 and 8) are only a fallback when it is NULL or empty.
                if (!cursor.isNull(24)) {
                    String modelJsonString = cursor.getString(24);
                    if (modelJsonString != null && !modelJsonString.isEmpty()) {
                        loc = new Location(new ServerJsonObject(modelJsonString));
                    }
                }

                if (loc == null) {
                    // Both coordinates must be non-NULL to be used. For example, latitude 52.5
                    // with a NULL longitude gives NaN for both, so a half-filled pair never
                    // becomes a location.
                    loc = new Location(!cursor.isNull(7) && !cursor.isNull(8) ? cursor.getDouble(7) : Double.NaN,
                            !cursor.isNull(7) && !cursor.isNull(8) ? cursor.getDouble(8) : Double.NaN);
                }

                message.setLocation(loc);
                message.setEncrypted(readBoolean(cursor, 9));
                message.setLiked(readBoolean(cursor, 10));
                message.setLikes(cursor.getInt(11));
                // chat_type is stored as the enum ordinal and read back by indexing
                // ChatType.values(), so the enum order has to stay stable for stored rows to map
                // back correctly.
                message.setTarget(cursor.getLong(12), ChatType.values()[cursor.getInt(13)]);
                message.setContentType(ContentType.findByKey(cursor.getString(14)));
                message.setLastModified(cursor.getLong(15));
                message.setIv(cursor.getString(16));
                message.setUnreadState((byte) cursor.getInt(17));

                // A stored microtime of 0 is replaced by the message time in milliseconds times
                // 1000. For example, 1,700,000 ms becomes 1,700,000,000. If dateToMillis yields
                // -1, the fallback is 0.
                double microTime = cursor.getDouble(18);
                long timestamp = dateToMillis(message.getTime());
                double micro2 = timestamp != -1 ? timestamp * 1000.0 : 0;

                if (microTime == 0) {
                    microTime = micro2;
                }

                message.setMicroTime(microTime);

                message.setLocalId(cursor.getLong(19));
                message.setLinksJson(cursor.getString(20));
                message.setDecrypted(readBoolean(cursor, 21));
                message.setDeletedAtMillis(cursor.getLong(22));
                message.setVerification(cursor.getString(23));

                String replyMessageJson = cursor.getString(25);
                if (replyMessageJson != null && !replyMessageJson.isEmpty()) {
                    ReplyMessageModel replyTo = new ServerJsonObject(replyMessageJson).getObject(ReplyMessageModel.class);
                    message.setReplyTo(replyTo);
                }
                // Messages still SENDING or FAILED keep their attachments in the to-do send table,
                // keyed by send timestamp and local id. All other messages get them from
                // CloudRepository by message id.
                boolean isSending = message.getSendState() == SendState.SENDING;
                boolean isFailed = message.getSendState() == SendState.FAILED;

                message.setFiles(File_Room.toApiFiles(isSending || isFailed
                        ? new ToDoSendFilesDatabaseUtils(context).getFilesToSend(database, message.getLastModified(), message.getLocalId())
                        : CloudRepository.getFilesOfMessage(id)));

                // Tags and seen users are read through the same open database handle that the
                // caller passed in.
                message.setTags(tagsDatabase(context).getTagsForMessage(database, id));
                message.setSeen(seenDatabase(context).getSeenUsers(database, id));
                
                lMessages.add(message);
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            // The cursor is closed here, so callers hand over ownership of it and must not read
            // from it afterwards.
            cursor.close();
        }
        return lMessages;
    }

    // Liste aller Spalten der Messagetabelle liefern für selects
    private String defaultColumns() {
        return buildColumns(null);
    }
    // Liste aller Spalten der Messagetabelle liefern für selects
    private String buildColumns(@Nullable String prefixString) {
        // With the prefix "t1", the result starts "t1.message_id,t1.text,t1.timestamp". With null
        // there is no qualifier. The order must stay aligned with the indexes read in
        // readMessages.
        String prefix = prefixString != null ? prefixString + "." : "";
        String sep = "," + prefix;
        return prefix + "message_id" + sep +
                "text" + sep +
                "timestamp" + sep +
                "sender_id" + sep +
                "kind" + sep +
                "send_state" + sep +
                "hash" + sep +
                "latitude" + sep +
                "longitude" + sep +
                "encrypted" + sep +
                "liked" + sep +
                "liked_id" + sep +
                "chat_id" + sep +
                "chat_type" + sep +
                "content_type" + sep +
                "send_timestamp" + sep +
                "iv" + sep +
                "unread" + sep +
                "microtime" + sep +
                "random_identifier" + sep +
                "links_json_string" + sep +
                "was_encrypted" + sep +
                "deleted" + sep +
                "verification" + sep +
                "location" + sep +
                "reply_model_json";
    }

    /**
     * Synchronized on this object, so concurrent callers get one shared instance instead of each
     * creating its own.
     */
    private synchronized SeenDatabaseUtils seenDatabase(Context context) {
        if (seenDatabaseUtils == null) {
            seenDatabaseUtils = new SeenDatabaseUtils(context);
        }
        return seenDatabaseUtils;
    }

    private synchronized TagsDatabaseUtils tagsDatabase(Context context) {
        if (tagsDatabaseUtils == null) {
            tagsDatabaseUtils = new TagsDatabaseUtils(context);
        }
        return tagsDatabaseUtils;
    }

    private synchronized ToDoSendFilesDatabaseUtils toDoSendFilesDatabase(Context context) {
        if (toDoSendFilesDatabaseUtils == null) {
            toDoSendFilesDatabaseUtils = new ToDoSendFilesDatabaseUtils(context);
        }
        return toDoSendFilesDatabaseUtils;
    }

    /**
     * Writes a row with a non-positive id into tbl_chat_activity. It fills the shared
     * ContentValues, looks for an existing row that matches on chat, type, timestamp, microtime,
     * sender and kind, and then inserts or updates. Returns the insert row id, the number of rows
     * changed by the update, or -1 when isEncryptionEnabled is false.
     */
    private long insertActivity(SQLiteDatabase database, Message message, boolean notificated, ContentValues values) {
        values.put("message_id", message.getId());
        values.put("chat_id", message.getTargetId());
        values.put("chat_type", message.getChatType().ordinal());
        values.put("kind", message.getKind().getText());
        values.put("hash", message.getHash());
        values.put("timestamp", dateToMillis(message.getTime()));
        values.put("text", message.getText());
        values.put("sender_id", message.getSenderId());
        values.put("notificated", booleanToLong(notificated));

        Location location = message.getLocation();

        // Missing coordinates are stored as SQL NULL here, while bindMessageValues writes NaN for
        // the same case.
        values.put("latitude", location.hasCoordinates() ? location.getLatitude() : null);
        values.put("longitude", location.hasCoordinates() ? location.getLongitude() : null);
        values.put("location", location.toString());
        values.put("encrypted", booleanToLong(message.isEncrypted()));
        values.put("liked", booleanToLong(message.isLiked()));
        values.put("liked_id", message.getLikes());
        // Activity rows are always written as read.
        values.put("unread", 0);
        values.put("microtime", message.getMicroTime());
        values.put("random_identifier", message.getLocalId());
        values.put("links_json_string", message.getLinksJson());
        values.put("was_encrypted", booleanToLong(message.isDecrypted()));
        values.put("content_type", message.getContentType().getText());

        // The label lets the isEncryptionEnabled check break out to the final return -1 without
        // nesting the insert and update logic.
        TABLE_ACTIVITY:
        {
            String table = "tbl_chat_activity";
            String[] tagCheckColumns = new String[]{
                    "chat_id",
                    "chat_type",
                    "timestamp",
                    "microtime",
                    "sender_id",
                    "kind"
            };
            // The lookup runs before the isEncryptionEnabled check, so it also happens when
            // nothing is written afterwards.
            long l = findIdByValues(database, table, tagCheckColumns, values);
            if (!isEncryptionEnabled(database)) break TABLE_ACTIVITY;

            long iId;
            if (l == -1) {
                LogUtils.debug(logTag, "Activity inserted");
                iId = database.insert(table, null, values);
            } else {
                // The update branch returns the affected row count, not a row id.
                iId = database.update(table, values, "message_id=?", new String[]{Long.toString(l)});
            }
            return iId;
        }
        return -1;
    }

	/**
	 * Wrapper that supplies fresh ContentValues. The caller must already hold the database and any
	 * surrounding transaction.
	 */
	private long saveMessage(SQLiteDatabase database, Message message, boolean notificated) {
        ContentValues values = new ContentValues();
        return saveMessageWithValues(database, message, notificated, values);
    }

    /**
     * The statements are prepared for this single call and closed in finally, even when saving
     * throws. Batch saves instead share one bundle in saveMessagesInTransaction.
     */
    private long saveMessageWithValues(SQLiteDatabase database, Message message, boolean notificated, ContentValues values) {
        MessageUpdateStatements statements;
        statements = createUpdateStatements(database);
        try {
            return saveMessageInternal(database, message, notificated, values, statements);
        } finally {
            statements.close();
        }
    }

    /**
     * The checks run in a fixed order. A non-positive id goes to insertActivity. Retention dates
     * from CompanySettings may then skip or delete the message, and SENDING or FAILED messages are
     * skipped. Only after that are tags, seen users, the row itself and its files written. Returns
     * the row id from an insert, and -1 otherwise.
     */
    private long saveMessageInternal(SQLiteDatabase database, Message message,
                                     boolean notificated, ContentValues values,
                                     MessageUpdateStatements statements) {
        if (message.getId() <= 0) return insertActivity(database, message, notificated, values);
        long iId = -1;

        boolean hasTags = message.getTags() != null && message.getTags().size() > 0;

        CompanySettings companySettings = Settings.getInstance().getCompanySettings();
        // Tagged messages older than the marked-data cutoff are simply not saved. Untagged
        // messages older than the general cutoff are also deleted. For example, with a cutoff on
        // day 10, a message with microtime on day 5 is skipped and, if untagged, deleted by id.
        if (hasTags) {
            Date date = companySettings.getDeleteMarkedDataAfterDate();
            if (date != null && message.getMicroTimeDate().before(date)) {
                return iId;
            }
        } else {
            Date date = companySettings.getDeleteDataAfterDate();
            if (date != null && message.getMicroTimeDate().before(date)) {
                // deleteMessage opens the database and starts its own transaction through the base
                // helpers instead of using the handle passed in here.
                deleteMessage(message.getId());
                return iId;
            }
        }
        // Local outgoing states are skipped, so an incoming copy never overwrites a row that is
        // being sent or is marked failed.
        if (message.getSendState() == SendState.SENDING || message.getSendState() == SendState.FAILED)
            return iId;

        // Replaces the stored tag set for this id with the message's current tags, which may be
        // empty.
        tagsDatabase(context).replaceMessageTags(database, message.getId(), message.getTags());

        SeenDatabaseUtils.SeenUpdateStatements seenStatements;
        // Seen users are saved through the bundle's prepared seen statements, and only when there
        // is at least one entry.
        if (message.getSeen().size() > 0) {
            seenStatements = statements.getSeenStatements();
            seenDatabase(context).saveSeen(message.getId(), message.getSeen(), seenStatements);
        }

        long id;
        // An update by message_id is tried first. updateMessage returns -1 when no row matched,
        // and that falls through to the insert below.
        if (message.getId() != 0)
            id = updateMessage(statements.getUpdateStatement(), message, notificated);
        else id = queryExistingId(statements.getUpdateDistinctStatement(), message);

        if (id == -1) {
            // Uses the same binding as the update, because both statements take the 26 values in
            // getColumnNames order. Clearing the bindings afterwards lets the bundle be reused for
            // the next message.
            bindMessageValues(statements.getInsertStatement(), message, notificated);
            iId = statements.getInsertStatement().executeInsert();
            statements.getInsertStatement().clearBindings();
        }
        // Runs after both the update path and the insert path, passing false to CloudRepository.
        CloudRepository.insertMessageFilesWithQuota(message, false);

        return iId;
    }

    /**
     * Saves every message in one transaction with one statement bundle and one ContentValues.
     * insertActivity puts the same keys on each call, so earlier values are overwritten rather
     * than mixed. Nothing is saved when isEncryptionEnabled is false, and exceptions are only
     * logged.
     */
    private void saveMessagesInTransaction(Collection<Message> messages) {
        MessageUpdateStatements statements = null;
        try {
            SQLiteDatabase db = getOpenDatabaseInstance();

            if (isEncryptionEnabled(db)) {
                long startTime = System.currentTimeMillis();
                db.beginTransaction();
                try {
                    ContentValues values = new ContentValues();

                    statements = createUpdateStatements(db);
                    for (Message m : messages) {
                        saveMessageInternal(db, m, false, values, statements);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                long needed = System.currentTimeMillis() - startTime;
                LogUtils.v(logTag, "needed time for %d inserts: %d", messages.size(), needed);
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            // statements stays null when the check fails or preparing the statements throws, hence
            // the null test before closing.
            if (statements != null) {
                statements.close();
            }

            releaseDatabase();
        }
    }

    /**
     * Matches on send_timestamp alone, so every tbl_messages row with that timestamp is set to
     * FAILED. Returns the number of rows changed.
     */
    private int markSendFailed(SQLiteDatabase database, Message message) {
        ContentValues values = new ContentValues();
        values.put("send_state", SendState.FAILED.getIndex());
        return database.update("tbl_messages", values, "send_timestamp=?", new String[]{Long.toString(message.getLastModified())});
    }

    /**
     * Binds 26 values from index 1 in the column order of getColumnNames and returns the next free
     * index, 27. updateMessage uses that index for its message_id placeholder.
     */
    private int bindMessageValues(SupportSQLiteStatement stmt, Message message, boolean notificated) {
        int index = 1; // first index for the stmt = 1, not 0
        stmt.bindLong(index++, message.getId());
        stmt.bindLong(index++, message.getTargetId()); // chat id
        stmt.bindLong(index++, message.getChatType().ordinal()); // chat type
        stmt.bindString(index++, message.getKind().getText());
        stmt.bindString(index++, message.getHash());
        stmt.bindLong(index++, dateToMillis(message.getTime()));
        stmt.bindString(index++, message.getText());
        stmt.bindLong(index++, message.getSenderId()); // sender id
        stmt.bindString(index++, message.getIv());
        stmt.bindLong(index++, booleanToLong(notificated));

        Location location = message.getLocation();
        // Without coordinates, both columns get NaN.
        stmt.bindDouble(index++, location.hasCoordinates() ? location.getLatitude() : Double.NaN);
        stmt.bindDouble(index++, location.hasCoordinates() ? location.getLongitude() : Double.NaN);
        stmt.bindString(index++, location.toString());
        stmt.bindLong(index++, booleanToLong(message.isEncrypted()));
        stmt.bindLong(index++, booleanToLong(message.isLiked()));
        stmt.bindLong(index++, message.getLikes());
        stmt.bindString(index++, message.getContentType().getText());
        stmt.bindLong(index++, message.getSendState().getIndex());
        stmt.bindLong(index++, message.getUnreadState());
        stmt.bindDouble(index++, message.getMicroTime());
        stmt.bindLong(index++, message.getLocalId());
        stmt.bindString(index++, message.getLinksJson());
        stmt.bindLong(index++, booleanToLong(message.isDecrypted()));
        stmt.bindLong(index++, message.getDeletedTime());
        String verification = message.getVerification();
        // A null verification is written as SQL NULL instead of going through bindString.
        if (verification != null) {
            stmt.bindString(index++, message.getVerification());
        } else {
            stmt.bindNull(index++);
        }
        stmt.bindString(index++, message.getReplyToText());

        return index;
    }

    /* -------------------------------------------------------------------------------------- */
    // Delete
	/* -------------------------------------------------------------------------------------- */

    public void deleteChatMessages(Collection<? extends BaseChat> chats) {
        // Returns early for an empty collection, so an empty IN list is never built.
        if (chats.size() == 0) return;

        // Groups chat ids by type and grows a matching placeholder string for each type. For
        // example, chats 4 and 9 of one type and chat 7 of another give ["4","9"] with "?,?" and
        // ["7"] with "?".
        Map<ChatType, ArrayList<String>> arrayList = new HashMap<>();
        Map<ChatType, String> sqlList = new HashMap<>();
        for (BaseChat chat : chats) {
            ChatType type = chat.getChatType();
            ArrayList<String> chatIds = arrayList.get(type);
            if (chatIds == null) {
                chatIds = new ArrayList<>();
                arrayList.put(type, chatIds);
            }
            chatIds.add(Long.toString(chat.getId()));

            String s = sqlList.get(type);
            s = s != null ? s + ",?" : "?";
            sqlList.put(type, s);
        }

        try {
            SQLiteDatabase database = getOpenDatabaseInstance();

            if (isEncryptionEnabled(database)) {
                database.beginTransaction();
                try {
                    for (Map.Entry<ChatType, ArrayList<String>> entry : arrayList.entrySet()) {
                        ChatType type = entry.getKey();
                        ArrayList<String> chatIds = entry.getValue();

                        String[] chatIdsArray = chatIds.toArray(new String[0]);
                        String sql = sqlList.get(type);

                        // The type ordinal is written into the clause while the ids are bound. The
                        // same clause and arguments delete from both tables inside one
                        // transaction.
                        String sql2 = "chat_id IN (" + sql + ") AND chat_type=" + type.ordinal();

                        database.delete("tbl_messages", sql2, chatIdsArray);
                        database.delete("tbl_chat_activity", sql2, chatIdsArray);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
    }

    /**
     * A message counts as tagged when it has at least one row in tbl_messages_tag. The cutoff is
     * written into the SQL as milliseconds, and only tbl_messages is touched.
     */
    public void deleteTaggedMessagesBefore(Date date) {
        try {
            SQLiteDatabase database = getOpenDatabaseInstance();
            if (isEncryptionEnabled(database)) {
                String sLastTagged = "DELETE FROM tbl_messages WHERE timestamp < " + dateToMillis(date) + " AND " +
                        "(SELECT COUNT(*) FROM tbl_messages_tag WHERE tbl_messages.message_id=tbl_messages_tag.message_id) > 0";
                LogUtils.debug(logTag, sLastTagged);

                database.beginTransaction();
                try {
                    database.execSQL(sLastTagged);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
    }

    /**
     * The counterpart of deleteTaggedMessagesBefore: it removes older messages with no tag rows
     * and leaves tagged messages and all activity rows in place.
     */
    public void deleteUntaggedMessagesBefore(Date date) {
        try {
            SQLiteDatabase database = getOpenDatabaseInstance();
            if (isEncryptionEnabled(database)) {
                String sSimple = "DELETE FROM tbl_messages WHERE timestamp < " + dateToMillis(date) + " AND " +
                        "(SELECT COUNT(*) FROM tbl_messages_tag WHERE tbl_messages.message_id=tbl_messages_tag.message_id) = 0";
                LogUtils.debug(logTag, sSimple);

                database.beginTransaction();
                try {
                    database.execSQL(sSimple);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
    }


    /* -------------------------------------------------------------------------------------- */
    // Select
    /* -------------------------------------------------------------------------------------- */

    public SupportSQLiteStatement createTimestampStatement(SQLiteDatabase database) {
        // These four columns set the binding order that queryExistingId follows: id, timestamp,
        // microtime, sender.
        List<String> columns = Lists.newArrayList("message_id", "timestamp", "microtime", "sender_id");
        return super.createCountStatement(database, columns);
    }

    /**
     * Prepares every statement one save run needs. The caller owns the bundle and must call close
     * on it, as saveMessageWithValues and saveMessagesInTransaction do.
     */
    public MessageUpdateStatements createUpdateStatements(SQLiteDatabase database) {
        return new MessageUpdateStatements(
                createInsertStatement(database),
                createUpdateByIdStatement(database),
                createTimestampStatement(database),
                seenDatabase(context).prepareStatements(database)
        );
    }

    public SupportSQLiteStatement createUpdateByIdStatement(SQLiteDatabase database) {
        // The WHERE placeholder comes after the SET values, which is why updateMessage binds the
        // id at the index returned by bindMessageValues.
        return super.createUpdateStatement(database, "message_id=?");
    }


    @Nullable
    public Message getLatestMessage(long chatId, ChatType chatType) {
        try {
            return queryLatestMessage(getOpenDatabase(), chatId, chatType);
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            closeDatabase();
        }

        return null;
    }

    /**
     * Uses the caller's database and does not close it. Returns a fresh empty Message when nothing
     * matches, so callers cannot test the result for null.
     */
    public Message queryLatestMessage(SQLiteDatabase database, long chatId, ChatType chatType) {
        Message m = new Message();

        // Only rows of kind 'message' count, and the row with the highest microtime is taken.
        String sQuery = "SELECT " + buildColumns("tbl_messages") +
                " FROM tbl_messages" +
                " WHERE chat_id=" + chatId +
                " AND chat_type=" + chatType.ordinal() +
                " AND kind= 'message' "
                + " ORDER BY tbl_messages.microtime DESC LIMIT 1";

        try (Cursor cursor = database.rawQuery(sQuery, null)) {
            ArrayList<Message> aRet = readMessages(database, cursor);

            if (aRet.size() > 0) {
                m = aRet.get(0);
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        }

        return m;
    }

    public ArrayList<Message> getLatestMessagesPerChat() {
        ArrayList<Message> aMessages = new ArrayList<>();

        try {
            SQLiteDatabase db = getOpenDatabase();
            // The CTE relies on SQLite's rule that a bare column next to MAX() comes from the row
            // holding the maximum, which gives one message_id per chat. The outer query keeps that
            // row only if its kind is 'message', so a chat whose newest row has another kind is
            // left out.
            String sQuery = "With MaxDates as(\n" +
                    "\tSELECT message_id, MAX(microtime) MaxDate\n" +
                    "\tFROM tbl_messages\n" +
                    "\tGROUP BY chat_id, chat_type\n" +
                    ")";
            String sQuery2 = "SELECT " + buildColumns("t1") +
                    " from tbl_messages t1  \n" +
                    "INNER JOIN MaxDates as t2 on t1.message_id = t2.message_id\n" +
                    "WHERE t1.kind='message'\n" +
                    "Group By t1.chat_id, t1.chat_type";


            sQuery += "\n" + sQuery2;

            LogUtils.debug(logTag, sQuery);

            // There is no explicit close here because readMessages closes the cursor.
            Cursor c = db.rawQuery(sQuery, null);
            aMessages = readMessages(db, c);
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            closeDatabase();
        }

        return aMessages;
    }

    @Nullable
    public Message getMessageById(long id) {
        LogUtils.trace(logTag, "Startet messages get");
        Message message = null;

        try {
            SQLiteDatabase database = getOpenDatabase();

            // The id is concatenated into the SQL as a number, and the first matching row is
            // returned.
            String sQuery = "SELECT " + defaultColumns() +
                    " FROM tbl_messages" +
                    " WHERE message_id=" + id;
            LogUtils.debug(logTag, "sQuery: " + sQuery);

            ArrayList<Message> aMessages = readMessages(database, database.rawQuery(sQuery, null));
            if (!aMessages.isEmpty()) {
                message = aMessages.get(0);
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            closeDatabase();
        }
        LogUtils.trace(logTag, "Finished messages get");
        return message;
    }

    @Nullable
    public Message getMessageByHash(String hash) {
        LogUtils.trace(logTag, "Startet messages get");
        Message message = null;

        try {
            SQLiteDatabase database = getOpenDatabase();

            String sQuery = "SELECT " + defaultColumns() +
                    " FROM tbl_messages" +
                    " WHERE hash=?";
            LogUtils.debug(logTag, "sQuery: " + sQuery);

            // String.valueOf turns a null hash into the text "null", which is then matched
            // literally.
            ArrayList<Message> aMessages = readMessages(database, database.rawQuery(sQuery, new String[]{String.valueOf(hash)}));
            if (!aMessages.isEmpty()) {
                message = aMessages.get(0);
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            closeDatabase();
        }
        LogUtils.trace(logTag, "Finished messages get");
        return message;
    }

    /**
     * Returns at most one message, the oldest SENDING row by send_timestamp, because of LIMIT 1.
     * Columns are read by their own positions 0 to 14, not the readMessages layout, and only the
     * fields needed to resend are filled.
     */
    public ArrayList<Message> getPendingSendingMessages() {
        ArrayList<Message> aMessages = new ArrayList<>();
        String sQuery = "SELECT " + "chat_id" + "," + "chat_type" + "," + "text" + "," +
                "send_state" + "," + "send_timestamp" + "," + "latitude" + "," + "longitude" + "," +
                "iv" + "," + "content_type" + "," + "encrypted" + "," + "random_identifier" + "," + "links_json_string" + "," +
                "verification" + "," + "location" + "," + "reply_model_json" +
                " FROM tbl_messages" +
                " WHERE send_state=" + SendState.SENDING.getIndex() +
                " ORDER BY send_timestamp ASC LIMIT 1";

        Cursor c = null;

        try {
            SQLiteDatabase database = getOpenDatabase();
            c = database.rawQuery(sQuery, null);

            if (c.moveToFirst()) {
                aMessages.ensureCapacity(c.getCount());

                LogUtils.debug(logTag, "Cursor - Count: " + c.getCount());

                // moveToFirst has already positioned the cursor, so the loop reads first and
                // advances at the end of each pass.
                for (int i = 0; i < c.getCount(); i++) {
                    Message m = new Message();
                    m.setTarget(c.getLong(0), ChatType.values()[c.getInt(1)]);
                    m.setText(c.getString(2));
                    m.setSendState(SendState.findByKey(c.getInt(3)));
                    // send_timestamp is used both as the message time and as the last-modified
                    // key. The to-do file table is keyed on the latter.
                    m.setTime(readDate(c, 4));
                    m.setLastModified(c.getLong(4));

                    Location loc = null;
                    if (!c.isNull(13)) {
                        String modelJsonString = c.getString(13);
                        if (modelJsonString != null && !modelJsonString.isEmpty()) {
                            loc = new Location(new ServerJsonObject(modelJsonString));
                        }
                    }

                    if (loc == null) {
                        loc = new Location(!c.isNull(5) && !c.isNull(6) ? c.getDouble(5) : Double.NaN,
                                !c.isNull(5) && !c.isNull(6) ? c.getDouble(6) : Double.NaN);
                    }

                    // The location is kept unless both coordinates are exactly 0. NaN never equals
                    // 0, so a location with NaN coordinates is still set.
                    if (loc.getLatitude() != 0 || loc.getLongitude() != 0)
                        m.setLocation(loc);
                    m.setIv(c.getString(7));
                    m.setContentType(ContentType.findByKey(c.getString(8)));
                    m.setEncrypted(readBoolean(c, 9));
                    m.setLocalId(c.getLong(10));
                    m.setLinksJson(c.getString(11));
                    m.setVerification(c.getString(12));

                    String replyMessageJson = c.getString(14);
                    if (replyMessageJson != null && !replyMessageJson.isEmpty()) {
                        ReplyMessageModel replyTo = new ServerJsonObject(replyMessageJson).getObject(ReplyMessageModel.class);
                        m.setReplyTo(replyTo);
                    }

                    // Attachments come from the to-do send table in resolved form, keyed by send
                    // timestamp and local id.
                    m.setFiles(File_Room.toApiFiles(toDoSendFilesDatabase(context).getFilesToSendResolved(database,
                            m.getLastModified(), m.getLocalId())));

                    aMessages.add(m);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            if (c != null) c.close();
            closeDatabase();
        }
        return aMessages;
    }

    /**
     * Merges messages and activities into one list ordered newest microtime first and returns one
     * page of it. For example, limit 20 and offset 40 return the 41st to 60th newest entries.
     * UNION ALL keeps duplicates, and all six arguments, including limit and offset, are bound as
     * strings.
     */
    public ArrayList<Message> getMessagesPage(long chatId, ChatType chatType, long limit, long offset) {
        LogUtils.debug(logTag, "Startet messages get");
        ArrayList<Message> aMessages = new ArrayList<>();

        LogUtils.debugFormatted(logTag, "pos: %d", offset + limit);

        try {
            SQLiteDatabase database = getOpenDatabase();
            String select1 = "SELECT " + defaultColumns();
            String select2 = "SELECT " + defaultColumns();

            String sQuery = select1 + " FROM tbl_messages WHERE chat_id=? AND chat_type=?";
            String sQuery2 = select2 + " FROM tbl_chat_activity WHERE chat_id=? AND chat_type=?";

            sQuery += " UNION ALL " + sQuery2;

            sQuery += " ORDER BY microtime DESC LIMIT ? OFFSET ?";

            String[] pArgs = {
                    Long.toString(chatId),
                    Long.toString(chatType.ordinal()),
                    Long.toString(chatId),
                    Long.toString(chatType.ordinal()),
                    Long.toString(limit),
                    Long.toString(offset)
            };
            LogUtils.debug(logTag, "sQuery: " + sQuery);

            aMessages = readMessages(database, database.rawQuery(sQuery, pArgs));
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            closeDatabase();
        }

        LogUtils.debug(logTag, "Finished messages get");
        return aMessages;
    }

    /**
     * Builds a literal list such as "(3,5,8)" from the ids. An empty collection leaves only ")",
     * so the query fails and is logged. The method then returns an empty list rather than null.
     */
    @Nullable
    public ArrayList<Message> getMessagesByIds(Collection<Long> ids) {
        LogUtils.trace(logTag, "Startet messages get");
        ArrayList<Message> messages = new ArrayList<>();

        try {
            SQLiteDatabase database = getOpenDatabase();

            StringBuilder builder = new StringBuilder();
            builder.append('(');
            for (Long id : ids) {
                builder.append(id).append(",");
            }
            builder.deleteCharAt(builder.length() - 1).append(")");

            String sQuery = "SELECT " + defaultColumns() +
                    " FROM tbl_messages" +
                    " WHERE message_id IN " + builder.toString();
            LogUtils.debug(logTag, "sQuery: " + sQuery);

            messages = readMessages(database, database.rawQuery(sQuery, null));
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            closeDatabase();
        }
        LogUtils.trace(logTag, "Finished messages get");
        return messages;
    }

    /**
     * Returns up to 15 entries older than pos, newest first, unless bNewOnly is set, followed by
     * every entry at or after pos, oldest first. Each half merges tbl_messages and
     * tbl_chat_activity with UNION, which drops rows that match in every selected column. For
     * example, with pos at noon you get the 15 entries just before noon in falling order, then
     * everything from noon on in rising order.
     */
    public ArrayList<Message> getMessagesAroundDate(long chatId, ChatType chatType, Date pos, boolean bNewOnly) {
        ArrayList<Message> aMessages = new ArrayList<>();

        String sQuery = "";
        LogUtils.debug(logTag, "sQuery: " + sQuery);

        try {
            SQLiteDatabase database = getOpenDatabase();
            String select = "SELECT " + defaultColumns();

            String sQuery1 = select + " FROM tbl_messages"
                    + " WHERE chat_id=" + chatId
                    + " AND chat_type=" + chatType.ordinal()
                    + " AND timestamp < " + dateToMillis(pos);
            String sQuery2 = select + " FROM tbl_chat_activity"
                    + " WHERE chat_id=" + chatId
                    + " AND chat_type=" + chatType.ordinal()
                    + " AND timestamp < " + dateToMillis(pos);

            sQuery = sQuery1 + " UNION " + sQuery2;
            sQuery += " ORDER BY microtime DESC LIMIT 15";
            LogUtils.debug(logTag, "sQuery: " + sQuery);

            if (!bNewOnly) {
                aMessages = readMessages(database, database.rawQuery(sQuery, null));
            }

            String sQuery3 = "SELECT " + defaultColumns() + " FROM tbl_messages"
                    + " WHERE chat_id=" + chatId
                    + " AND chat_type=" + chatType.ordinal()
                    + " AND timestamp >= " + dateToMillis(pos);
            String sQuery4 = "SELECT " + defaultColumns() + " FROM tbl_chat_activity"
                    + " WHERE chat_id=" + chatId
                    + " AND chat_type=" + chatType.ordinal()
                    + " AND timestamp >= " + dateToMillis(pos);

            String sQuery5 = sQuery3 + " UNION " + sQuery4 + " ORDER BY microtime ASC";
            LogUtils.debug(logTag, "sQuery: " + sQuery5);

            aMessages.addAll(readMessages(database, database.rawQuery(sQuery5, null)));
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            closeDatabase();
        }
        return aMessages;
    }

    /**
     * Returns every tbl_messages row, oldest first by timestamp. Activity rows are not included.
     */
    public ArrayList<Message> getAllMessages() {
        ArrayList<Message> aMessages = new ArrayList<>();

        String sQuery = "SELECT " + defaultColumns() +
                " FROM tbl_messages" +
                " ORDER BY timestamp ASC ";

        Cursor c = null;

        LogUtils.debug(logTag, sQuery);
        try {
            SQLiteDatabase database = getOpenDatabase();
            c = database.rawQuery(sQuery, null);

            aMessages = readMessages(database, c);
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            if (c != null) c.close();
            closeDatabase();
        }

        return aMessages;
    }

    /**
     * Returns the ids of unread tbl_messages rows for one chat, newest microtime first. A limit of
     * 0 or less drops the LIMIT clause: limit 5 gives at most five ids, while limit 0 gives all of
     * them.
     */
    public ArrayList<Long> getUnreadMessageIds(long chatId, ChatType chatType, int limit) {
        ArrayList<Long> aIds = new ArrayList<>();

        try {
            SQLiteDatabase database = getOpenDatabase();
            if (limit > 0) {
                final String sql = String.format(Locale.ENGLISH,
                        "SELECT %s FROM %s WHERE %s = %d AND %s = %d AND %s = %d ORDER BY %s DESC LIMIT %d",
                        "message_id", "tbl_messages",
                        "chat_id", chatId,
                        "chat_type", chatType.ordinal(),
                        "unread", 1,
                        "microtime", limit);

                try (Cursor c = database.rawQuery(sql, null)) {
                    while (c.moveToNext()) {
                        aIds.add(c.getLong(0));
                    }
                } catch (Exception e) {
                    LogUtils.error(logTag, Log.getStackTraceString(e));
                }
            } else {
                final String sql = String.format(Locale.ENGLISH,
                        "SELECT %s FROM %s WHERE %s = %d AND %s = %d AND %s = %d ORDER BY %s DESC",
                        "message_id", "tbl_messages",
                        "chat_id", chatId,
                        "chat_type", chatType.ordinal(),
                        "unread", 1,
                        "microtime");

                try (Cursor c = database.rawQuery(sql, null)) {
                    while (c.moveToNext()) {
                        aIds.add(c.getLong(0));
                    }
                } catch (Exception e) {
                    LogUtils.error(logTag, Log.getStackTraceString(e));
                }
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            closeDatabase();
        }
        return aIds;
    }

    /**
     * Uses the same filter, order and limit rule as getUnreadMessageIds, but maps full rows
     * through readMessages.
     */
    public ArrayList<Message> getUnreadMessages(long chatId, ChatType chatType, int limit) {
        ArrayList<Message> aMessages = new ArrayList<>();
        try {
            SQLiteDatabase database = getOpenDatabase();
            String sQuery;
            if (limit > 0) {
                sQuery = String.format(Locale.ENGLISH,
                        "SELECT %s FROM %s WHERE %s = %d AND %s = %d AND %s = %d ORDER BY %s DESC LIMIT %d",
                        defaultColumns(), "tbl_messages",
                        "chat_id", chatId,
                        "chat_type", chatType.ordinal(),
                        "unread", 1,
                        "microtime", limit);

            } else {
                sQuery = String.format(Locale.ENGLISH,
                        "SELECT %s FROM %s WHERE %s = %d AND %s = %d AND %s = %d ORDER BY %s DESC",
                        defaultColumns(), "tbl_messages",
                        "chat_id", chatId,
                        "chat_type", chatType.ordinal(),
                        "unread", 1,
                        "microtime");
            }
            aMessages = readMessages(database, database.rawQuery(sQuery, null));
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            closeDatabase();
        }
        return aMessages;
    }

    /* -------------------------------------------------------------------------------------- */
    // Insert et al
    /* -------------------------------------------------------------------------------------- */

    public void storeMessage(final Message message, final boolean notificated) {
        SQLiteDatabase database = null;
        try {
            database = getOpenDatabaseInstance();
            if (isEncryptionEnabled(database)) {
                database.beginTransaction();
                try {
                    saveMessage(database, message, notificated);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Returns at once. The save runs later on the default executor, so the caller gets no result
     * or error back and should not change the collection afterwards.
     */
    public void storeMessages(final Collection<Message> messages) {
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            saveMessagesInTransaction(messages);
        });
    }

    /* -------------------------------------------------------------------------------------- */
    // Update
    /* -------------------------------------------------------------------------------------- */

    @Override
    public List<String> getColumnNames() {
        // bindMessageValues binds in exactly this order. Unlike buildColumns, this list includes
        // notificated and leaves out send_timestamp.
        return Lists.newArrayList("message_id",
                "chat_id",
                "chat_type",
                "kind",
                "hash",
                "timestamp",
                "text",
                "sender_id",
                "iv",
                "notificated",
                "latitude",
                "longitude",
                "location",
                "encrypted",
                "liked",
                "liked_id",
                "content_type",
                "send_state",
                "unread",
                "microtime",
                "random_identifier",
                "links_json_string",
                "was_encrypted",
                "deleted",
                "verification",
                "reply_model_json");
    }

    /**
     * Chooses the table by kind: MESSAGE rows are in tbl_messages, and every other kind is in
     * tbl_chat_activity. Unlike most writes here, it does not check isEncryptionEnabled.
     */
    public void markMessageAsRead(MessageKind kind, long messageId) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);

        SQLiteDatabase database = null;

        try {
            database = getOpenDatabaseInstance();
            database.beginTransaction();
            try {
                database.update(kind == MessageKind.MESSAGE ? "tbl_messages" : "tbl_chat_activity",
                        values, "message_id=?", new String[]{Long.toString(messageId)});
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
    }

    public void markMessageAsRead(Message message) {
        markMessageAsRead(message.getKind(), message.getId());
    }

    /**
     * All updates share one transaction, so if any update throws, none of them is committed.
     */
    public void markMessagesAsRead(Collection<Message> messages) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);

        SQLiteDatabase database = null;

        try {
            database = getOpenDatabaseInstance();

            database.beginTransaction();
            try {
                for (Message message : messages) {
                    database.update(message.getKind() == MessageKind.MESSAGE ? "tbl_messages" : "tbl_chat_activity",
                            values, "message_id=?", new String[]{Long.toString(message.getId())});
                }

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Only tbl_messages is updated, whatever kind of row the id belongs to.
     */
    public void markMessageIdsAsRead(Collection<Long> messageIds) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);

        SQLiteDatabase database = null;

        try {
            database = getOpenDatabaseInstance();

            database.beginTransaction();
            try {
                for (Long messageId : messageIds) {
                    database.update("tbl_messages",
                            values, "message_id=?", new String[]{Long.toString(messageId)});
                }

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Returns null when isEncryptionEnabled is false. Otherwise it returns the same message, with
     * its state set to FAILED only if at least one row was updated. After an exception the message
     * comes back unchanged.
     */
    public Message markAsFailed(Message message) {
        ContentValues values = new ContentValues();
        values.put("send_state", SendState.FAILED.getIndex());

        int iRetVal = 0;

        SQLiteDatabase database = null;
        try {
            database = getOpenDatabaseInstance();

            if (isEncryptionEnabled(database)) {
                database.beginTransaction();
                try {
                    iRetVal = markSendFailed(database, message);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } else {
                // Returning from inside try still runs the finally block, so the database is
                // released on this path too.
                return null;
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
        if (iRetVal > 0) {
            message.setSendState(SendState.FAILED);
        }
        return message;
    }

    /**
     * Swaps the local outgoing row for the server's version in one transaction. The SENDING row is
     * found by send timestamp, state and local id and deleted, then the new message goes through
     * saveMessage and its files are passed to CloudRepository.
     */
    public void setMessageSent(Message oldMessage, Message newMessage) {
        ContentValues values = new ContentValues();
        values.put("send_state", SendState.TRANSMITTED.getIndex());
        values.put("message_id", newMessage.getId());
        double microTime = newMessage.getMicroTime();
        values.put("timestamp", dateToMillis(newMessage.getTime()));
        values.put("microtime", microTime);
        values.put("text", newMessage.getText());
        values.put("sender_id", newMessage.getSenderId());

        SQLiteDatabase database = null;

        try {
            database = getOpenDatabaseInstance();

            if (isEncryptionEnabled(database)) {
                database.beginTransaction();
                try {
                    // Matching on all three keys leaves other outgoing rows that share the same
                    // send timestamp untouched.
                    int iResults = database.delete("tbl_messages",
                            "send_timestamp=? AND send_state=? AND random_identifier=?",
                            new String[]{
                                    Long.toString(oldMessage.getLastModified()),
                                    Long.toString(SendState.SENDING.getIndex()),
                                    Long.toString(oldMessage.getLocalId())});
                    saveMessage(database, newMessage, false);
                    CloudRepository.insertMessageFiles(newMessage);

                    // When no SENDING row matched, the pending files for the old send key are
                    // removed and warnings are logged. The new message has already been saved by
                    // this point.
                    if (iResults == 0) {
                        toDoSendFilesDatabase(context).deleteFiles(database, oldMessage.getLastModified(), oldMessage.getLocalId());
                        LogUtils.warn(logTag, "SendTimestamp: " + oldMessage.getLastModified());
                        LogUtils.warn(logTag, "ContentValues: " + values.toString());
                        LogUtils.warn(logTag, "setMessageSent - results: " + iResults);
                        LogUtils.warn(logTag, "setMessageSent - message was deleted, because update was blocked, e.g. because message_id was same");
                    }

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
    }

    @Override
    protected String getTableName() {
        return "tbl_messages";
    }

    // Zu sendende Nachricht mit temporärer negativer ID einfügen
    public void insertMessage(Message m) {
        String sQuery = "";

        // The 19 bound values fill the placeholders on either side of the message_id subquery, 9
        // before and 10 after, in the order of pArgs2.
        String sInsert = "INSERT INTO tbl_messages(text, sender_id, chat_id, chat_type, send_timestamp, microtime, timestamp, send_state, kind, message_id, longitude, latitude, location, iv, content_type, encrypted, random_identifier, links_json_string, verification, reply_model_json)  VALUES(?,?,?,?,?,?,?,?,?, " +
                "((SELECT CASE  WHEN MIN(message_id) IS NULL THEN 0  ELSE MIN(message_id) END  FROM tbl_messages) - 1)" +
                ", ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";

        Location location = m.getLocation();
        boolean encrypted = m.isEncrypted();
        // Last-modified is written to both send_timestamp and timestamp, and the read-back query
        // below relies on the two being equal.
        Object[] pArgs2 = new Object[]{
                m.getText(),
                m.getSenderId(),
                m.getTargetId(),
                m.getConversationType().ordinal(),
                m.getLastModified(),
                m.getMicroTime(),
                m.getLastModified(),
                m.getSendState().getIndex(),
                "message",
                location.getLongitude(),
                location.getLatitude(),
                location.toString(),
                m.getIv(),
                m.getContentType().getText(),
                booleanToLong(encrypted),
                m.getLocalId(),
                m.getLinksJson(),
                m.getVerification(),
                m.getReplyToText()
        };

        Cursor c = null;
        try {
            SQLiteDatabase database = getOpenDatabaseInstance();

            if (isEncryptionEnabled(database)) {
                database.beginTransaction();
                try {
                    database.execSQL(sInsert, pArgs2);

                    // Pending files are stored under the same send timestamp and local id that
                    // getPendingSendingMessages and setMessageSent later use to find them.
                    if (m.getFiles().size() > 0)
                        toDoSendFilesDatabase(context).insertFiles(database, m.getLastModified(), m.getLocalId(), m.getFiles());

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                // Runs after the transaction and picks the smallest message_id whose timestamp
                // equals both send_timestamp and the given value. Each insert takes an id below
                // every existing one, so this is the latest row insertMessage created for that
                // timestamp.
                sQuery = "SELECT tbl_messages.message_id" +
                        " FROM tbl_messages" +
                        " WHERE timestamp=send_timestamp" +
                        " AND timestamp= ?" + " ORDER BY message_id ASC LIMIT 1";

                c = database.rawQuery(sQuery, new Object[]{m.getLastModified()});

                if (c.moveToFirst()) {
                    m.setId(c.getLong(0));
                }
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Binds id, time, microtime and sender in the column order of createTimestampStatement and
     * reads a single long result. Clearing the bindings lets the statement be reused.
     */
    long queryExistingId(SupportSQLiteStatement stmt, Message message) {
        stmt.bindLong(1, message.getId());
        stmt.bindLong(2, dateToMillis(message.getTime()));
        stmt.bindDouble(3, message.getMicroTime());
        stmt.bindLong(4, message.getSenderId());
        long iId = stmt.simpleQueryForLong();
        stmt.clearBindings();
        return iId;
    }

    /**
     * Returns the number of changed rows, or -1 when nothing matched, so callers treat -1 as "row
     * not present".
     */
    int updateMessage(SupportSQLiteStatement stmt, Message message, boolean notificated) {
        int index = bindMessageValues(stmt, message, notificated);
        stmt.bindLong(index, message.getId());
        int iRetVal = stmt.executeUpdateDelete();
        stmt.clearBindings();
        if (iRetVal <= 0)
            return -1;
        return iRetVal;
    }

    /* -------------------------------------------------------------------------------------- */
    // Delete
    /* -------------------------------------------------------------------------------------- */

    public void deleteMessage(long messageId) {
        SQLiteDatabase database = null;
        try {
            database = getOpenDatabaseInstance();

            if (isEncryptionEnabled(database)) {
                database.beginTransaction();
                try {
                    database.delete("tbl_messages",
                            "message_id=?",
                            new String[]{Long.toString(messageId)});
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Removes the outgoing row by its send key, the timestamp plus the local id, whatever its send
     * state.
     */
    public void deleteSentMessage(long iSendTimeStamp, long randomIdentifier) {
        SQLiteDatabase database = null;
        try {
            database = getOpenDatabaseInstance();

            if (isEncryptionEnabled(database)) {
                database.beginTransaction();
                try {
                    database.delete("tbl_messages",
                            "send_timestamp=? AND random_identifier=?",
                            new String[]{Long.toString(iSendTimeStamp), Long.toString(randomIdentifier)});
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Clears both tables for one chat in a single transaction.
     */
    public void deleteChatHistory(long chatId, ChatType chatType) {
        SQLiteDatabase database = null;
        try {
            database = getOpenDatabaseInstance();
            if (isEncryptionEnabled(database)) {
                database.beginTransaction();
                try {
                    database.delete("tbl_chat_activity", "chat_id=? AND chat_type=?",
                            new String[]{Long.toString(chatId), Integer.toString(chatType.ordinal())});
                    database.delete("tbl_messages",
                            "chat_id=? AND chat_type=?",
                            new String[]{Long.toString(chatId), Integer.toString(chatType.ordinal())});
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Bundle of prepared statements reused across many saves. It is an inner class so that close
     * can log with the outer logTag.
     */
    public class MessageUpdateStatements {

        SeenDatabaseUtils.SeenUpdateStatements seenStatements;
        SupportSQLiteStatement insertStatement;
        SupportSQLiteStatement updateStatement;
        SupportSQLiteStatement updateDistinctStatement;

        MessageUpdateStatements(SupportSQLiteStatement insertStmt, SupportSQLiteStatement updateStmt, SupportSQLiteStatement updateDistinctStatement, SeenDatabaseUtils.SeenUpdateStatements stmts) {
            this.insertStatement = insertStmt;
            this.updateStatement = updateStmt;
            this.updateDistinctStatement = updateDistinctStatement;
            this.seenStatements = stmts;
        }

        /**
         * Each statement is closed in its own try, so one IOException does not leave the others
         * open. The seen statements are closed last.
         */
        void close() {
            try {
                this.insertStatement.close();
            } catch (IOException e) {
                LogUtils.i(logTag, "failed to close insert Statement", e);
            }
            try {
                this.updateStatement.close();
            } catch (IOException e) {
                LogUtils.i(logTag, "failed to close update Statement", e);
            }
            try {
                this.updateDistinctStatement.close();
            } catch (IOException e) {
                LogUtils.i(logTag, "failed to close update distinct Statement", e);
            }

            seenStatements.closeAll();
        }

        public SupportSQLiteStatement getInsertStatement() {
            return insertStatement;
        }

        public SeenDatabaseUtils.SeenUpdateStatements getSeenStatements() {
            return seenStatements;
        }

        public SupportSQLiteStatement getUpdateDistinctStatement() {
            return updateDistinctStatement;
        }

        public SupportSQLiteStatement getUpdateStatement() {
            return updateStatement;
        }
    }

}
