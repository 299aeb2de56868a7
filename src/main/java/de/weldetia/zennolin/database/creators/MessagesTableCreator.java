/*
 * Defines the messages table, its indexes and the long chain of upgrade steps. The most involved
 * step moves the separate chan_id and conversation_id references into a combined chat_id plus
 * chat_type pair. Each upgrade case falls through into the next, so a database at any version from
 * 21 to 55 runs every later step in order. createIndexes adds the chat index that the upgrade path
 * also creates, so new and upgraded databases end up with the same index.
 */
package de.weldetia.zennolin.database.creators;

import de.weldetia.zennolin_api.model.enums.ChatType;

import net.sqlcipher.database.SQLiteDatabase;

public class MessagesTableCreator extends BaseTableCreator {

    public MessagesTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getTableName() {
        return "tbl_messages";
    }

    @Override
    String getColumnNames() {
        return "message_id,kind,chan_id,conversation_id,sender_id,text,longitude,latitude,visible,send_state,send_timestamp,timestamp,microtime, notificated,hash,seen_id,liked,liked_id,tag_id,tagged,encrypted,was_encrypted,key,iv,content_type,unread";
    }


    @Override
    String getCreateStatement() {
        // PRIMARY KEY(message_id) ON CONFLICT IGNORE means that inserting a message id that is
        // already stored is silently dropped, and the existing row is kept. chat_id, chat_type and
        // sender_id default to -1 when left out.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " ( message_id INTEGER  NOT NULL" +
                ", kind TEXT " +
                ", chat_id INTEGER  DEFAULT -1" +
                ", chat_type INTEGER  DEFAULT -1" +
                ", sender_id INTEGER  DEFAULT -1" +

                ", text TEXT " +
                ", longitude REAL " +
                ", latitude REAL " +
                ", location TEXT " +
                ", visible TEXT " +
                ", send_state INTEGER  DEFAULT 0" +
                ", send_timestamp INTEGER " +
                // START TIMESTAMP SECTION
                ", microtime REAL " +
                ", timestamp INTEGER " +
                // END TIMESTAMP SECTION
                ", deleted INTEGER  DEFAULT -1" +

                // START SEEN AND LIKE SECTION
                ", notificated INTEGER  DEFAULT 1" +
                ", hash TEXT " +
                ", seen_id INTEGER " +
                ", liked INTEGER " +
                ", liked_id INTEGER " +
                ", tag_id INTEGER " +
                ", tagged INTEGER " +
                // END SEEN AND LIKE SECTION

                // START ENCRYPTED SECTION
                ", encrypted INTEGER  DEFAULT 0" +
                ",  was_encrypted INTEGER  DEFAULT 0" +
                ", key TEXT " +
                ", iv TEXT " +
                // END ENCRYPTED SECTION

                ", content_type TEXT " +
                ", unread INTEGER  DEFAULT 0" +
                ", change_time INTEGER  DEFAULT -1" +
                ", random_identifier INTEGER  DEFAULT -1" +
                ", links_json_string TEXT " +
                ", verification TEXT " +
                ", reply_model_json TEXT " +

                ", PRIMARY KEY(message_id) ON CONFLICT IGNORE " +
                ");";
    }

    @Override
    void createIndexes() {
        // The base indexes are created first. Because of IF NOT EXISTS, adding the chat index is
        // harmless when the upgrade path has already created it.
        super.createIndexes();
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_messages_chat_id_chat_type ON " +
                getTableName() + " (chat_id,chat_type)");
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {

        // cases fall through so every later upgrade step is applied as well
        switch (oldVersion) {
            // For example, oldVersion 28 adds microtime, calls recreateTable, and then keeps going
            // down to reply_model_json. Versions below 21 or above 55 match no case.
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
                addColumnWithDefault("microtime", " REAL ", "-1");
            case 29:
                // Execution continues after recreateTable, so every column added at version 30 or
                // later is still added afterwards.
                recreateTable();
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
                // These indexes on the older reference columns are dropped again in the next step,
                // so they only last until that step runs.
                database.execSQL("CREATE INDEX IF NOT EXISTS idx_messages_con_id ON " + getTableName() + " (chan_id)");
                database.execSQL("CREATE INDEX IF NOT EXISTS idx_messages_cha_id ON " + getTableName() + " (conversation_id)");
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
                // move chan_id / conversation_id into the combined chat_id / chat_type columns
                addColumnWithDefault("chat_id", " INTEGER ", "-1");
                addColumnWithDefault("chat_type", " INTEGER ", "-1");
                // The new index is created before the two old indexes are dropped, so chat lookups
                // keep an index throughout.
                database.execSQL("CREATE INDEX IF NOT EXISTS idx_messages_chat_id_chat_type ON " +
                        getTableName() + " (chat_id,chat_type)");

                database.execSQL("DROP INDEX IF EXISTS idx_messages_con_id");
                database.execSQL("DROP INDEX IF EXISTS idx_messages_cha_id");

                // The conversation update runs before the channel update. A row with both chan_id
                // and conversation_id set is overwritten by the second statement and ends up with
                // chat_type CHANNEL. chat_type stores the enum ordinal, so reordering the ChatType
                // constants would change what stored rows mean.
                database.execSQL("UPDATE " + getTableName() + " SET chat_id = conversation_id, chat_type = " +
                        ChatType.CONVERSATION.ordinal() + " WHERE conversation_id != -1");
                database.execSQL("UPDATE " + getTableName() + " SET chat_id = chan_id, chat_type = " +
                        ChatType.CHANNEL.ordinal() + " WHERE chan_id != -1");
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
                // The break ends the chain. Versions from 56 upward match no case.
                break;
        }
    }
}
