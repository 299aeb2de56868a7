/*
 * Defines the chat activity table, with one row per message or action under an autoincrement p_id,
 * plus an index on chat_id and chat_type for per-chat lookups. applyVersionUpgrade brings a table
 * from version 21 or later up to the current column set by falling through switch cases. For
 * versions 40 to 46 it also fills the new chat columns from the older conversation and channel id
 * columns.
 */
package de.weldetia.zennolin.database.creators;

import de.weldetia.zennolin_api.model.enums.ChatType;

import net.sqlcipher.database.SQLiteDatabase;

public class ChatActivityTableCreator extends BaseTableCreator {
    public ChatActivityTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " +
                getTableName() +
                " ( p_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "message_id INTEGER , " +
                "kind TEXT , " +
                "chat_id INTEGER  DEFAULT -1, " +
                "chat_type INTEGER  DEFAULT -1, " +
                "sender_id INTEGER  DEFAULT -1, " +
                "text TEXT , " +
                "longitude REAL , " +
                "latitude REAL , " +
                "location TEXT , " +
                "visible TEXT , " +
                "send_state INTEGER  DEFAULT 0, " +
                "send_timestamp INTEGER , " +
                "timestamp INTEGER , " +
                "microtime REAL , " +
                "deleted INTEGER  DEFAULT -1, " +
                "notificated INTEGER  DEFAULT 1, " +
                "hash TEXT , " +
                "seen_id INTEGER , " +
                "liked INTEGER , " +
                "liked_id INTEGER , " +
                "tag_id INTEGER , " +
                "tagged INTEGER , " +
                "encrypted INTEGER  DEFAULT 0, " +
                " was_encrypted INTEGER  DEFAULT 0, " +
                "key TEXT , " +
                "iv TEXT , " +
                "content_type TEXT , " +
                "unread INTEGER  DEFAULT 0, " +
                "change_time INTEGER  DEFAULT -1, " +
                "random_identifier INTEGER  DEFAULT -1, " +
                "links_json_string TEXT , " +
                "verification TEXT , " +
                "reply_model_json TEXT " +
                ") ";
    }

    @Override
    String getTableName() {
        return "tbl_chat_activity";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    void createIndexes() {
        super.createIndexes();
        // Same index name as the one created during upgrade, so IF NOT EXISTS keeps the two paths
        // from clashing.
        database.execSQL("CREATE INDEX IF NOT EXISTS " +
                            "idx_chat_action_messages_chat_id_chat_type" +
                            " ON " + getTableName() +
                            " (chat_id,chat_type" +
                            ")");
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {

        // Cases have no break, so execution starts at the case for oldVersion and runs every later
        // step. For example, 45 adds chat_id and chat_type, builds the index, fills both columns,
        // then adds verification, location and reply_model_json. Versions 56 and above match no
        // case and change nothing. A new column needs both a case here and an entry in
        // getCreateStatement.
        switch (oldVersion) {
            case 21:
                addColumn("content_type", " TEXT ");
            case 22:
            case 23:
            case 24:
            case 25:
                addColumnWithDefault("unread", " INTEGER ", "0");
            case 26:
            case 27:
                addColumnWithDefault("change_time", " INTEGER ", "-1");
            case 28:
                addColumnWithDefault("microtime", " REAL ", "0");
            case 29:
            case 30:
            case 31:
            case 32:
                addColumnWithDefault("random_identifier", " INTEGER ", "-1");
            case 33:
                addColumn("links_json_string", " TEXT ");
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                addColumnWithDefault("deleted", " INTEGER ", "-1");
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
                addColumnWithDefault("chat_id", " INTEGER ", "-1");
                addColumnWithDefault("chat_type", " INTEGER ", "-1");
                // The index is built here as well, because upgradeTable does not call
                // createIndexes.
                database.execSQL("CREATE INDEX IF NOT EXISTS " +
                        "idx_chat_action_messages_chat_id_chat_type" +
                        " ON " + getTableName() +
                        " (chat_id,chat_type" +
                        ")");
                // update chat id + chat type
                database.execSQL("UPDATE " + getTableName() + " SET " +
                        "chat_id = conversation_id, " +
                        "chat_type = " + ChatType.CONVERSATION.ordinal() +
                        " WHERE conversation_id != -1");
                // Rows with a channel id get chat_type CHANNEL. The enum's ordinal is stored, so
                // reordering ChatType would change what stored values mean. A row with both ids
                // set ends up as a channel, because this update runs second.
                database.execSQL("UPDATE " + getTableName() + " SET " +
                        "chat_id = chan_id, " +
                        "chat_type = " + ChatType.CHANNEL.ordinal() +
                        " WHERE chan_id != -1");
            case 47:
            case 48:
            case 49:
            case 50:
                addColumn("verification", " TEXT ");
            case 51:
            case 52:
                addColumn("location", " TEXT ");
            case 53:
            case 54:
            case 55:
                addColumn("reply_model_json", " TEXT ");
        }
    }
}
